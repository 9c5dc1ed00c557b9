/*
 * Plays one voice clip at a time from static state shared by every caller. playSound releases the
 * current player and installs a new one, pause and resume toggle it through the isPause flag, and
 * release clears both. Callbacks compare their player with mMediaPlayer, so a late callback from a
 * replaced player cannot stop or release the newer one.
 */
package com.peldaza.businessScholl.controller.activity.school.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * 说明：语音播放管理（单个 MediaPlayer）
 * <p>
 * playSound replaces whatever is playing: it prepares the url asynchronously and starts when
 * ready. A failure to open or play the source is reported once through OnErrorListener and the
 * player is released.
 */
public class MediaManager {

    private static MediaPlayer mMediaPlayer;
    private static boolean isPause;

    public static void playSound(Context context, String url, MediaPlayer.OnCompletionListener onCompletionListener, OnErrorListener onErrorListener) {
        release();
        final MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(onCompletionListener);
        player.setOnErrorListener((mp, what, extra) -> {
            // Only the current player is released; the error still reaches the caller either way.
            if (mMediaPlayer == mp) {
                release();
            }
            onErrorListener.onError(new Exception("播放失败(" + what + "," + extra + ")"));
            return true;
        });
        player.setOnPreparedListener(mp -> {
            // A player replaced before it finished preparing never starts.
            if (mMediaPlayer == mp) {
                mp.start();
            }
        });
        try {
            player.setDataSource(context, Uri.parse(url));
            player.prepareAsync();
        } catch (Exception e) {
            if (mMediaPlayer == player) {
                release();
            }
            onErrorListener.onError(e);
        }
    }

    /**
     * 暂停播放（页面 onPause）
     */
    public static void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
        }
    }

    /**
     * 继续播放（页面 onResume）
     */
    public static void resume() {
        // isPause is set only by pause, so resume does not start a clip that was never paused.
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.start();
            isPause = false;
        }
    }

    /**
     * 停止并释放播放器
     */
    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Cleared even with no player, so a later resume has nothing pending.
        isPause = false;
    }

    public interface OnErrorListener {
        void onError(Exception e);
    }
}
