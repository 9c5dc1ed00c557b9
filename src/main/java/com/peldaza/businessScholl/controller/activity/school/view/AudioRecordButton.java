/*
 * Turns a press-and-hold on a button into a voice clip. onTouchEvent drives the flow: down calls
 * startRecording, moves switch the label between the recording and cancel hints, and up or cancel
 * call stopRecording with whether to send. A non-null mRecorder marks a recording in progress;
 * only startRecording sets it and only stopRecording clears it. The max-time runnable is posted on
 * start and removed on stop, and detaching from the window discards any recording.
 */
package com.peldaza.businessScholl.controller.activity.school.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import com.peldaza.businessScholl.controller.activity.base.IApp;

import java.io.File;
import java.io.IOException;

/**
 * 说明：按住说话的录音按钮
 * <p>
 * Press to record with MediaRecorder into a new file in IApp.getRecorderFile(), release to
 * finish: the listener gets the length in seconds and the file path. A recording shorter than a
 * second, or one released with the finger moved off the button, is thrown away. Recording stops
 * by itself after 60 seconds. Without the RECORD_AUDIO grant a press asks for it instead.
 */
public class AudioRecordButton extends AppCompatButton {

    private static final int REQUEST_RECORD_AUDIO = 0x52;
    private static final float MIN_SECONDS = 1f;
    /**
     * Also caps the length reported to the listener.
     */
    private static final long MAX_MILLIS = 60 * 1000;

    private static final String TEXT_NORMAL = "按住 说话";
    private static final String TEXT_RECORDING = "松开 结束";
    private static final String TEXT_WANT_CANCEL = "松开手指，取消发送";

    private AudioFinishRecorderListener mListener;
    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;
    /**
     * 50 dp in pixels: at density 3 that is 150 px of slack above and below the button.
     */
    private final int mCancelDistance;

    /**
     * Hitting the limit stops with send true, so a full-length clip is delivered.
     */
    private final Runnable mMaxTimeRunnable = () -> stopRecording(true);

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCancelDistance = (int) (50 * context.getResources().getDisplayMetrics().density);
        setText(TEXT_NORMAL);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super keeps the pressed look and click handling. Returning true on every event keeps the
        // move and up events coming after down.
        super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mRecorder != null) {
                    // The label only changes while recording, so a refused press keeps its normal
                    // text.
                    setText(isOutside((int) event.getX(), (int) event.getY()) ? TEXT_WANT_CANCEL : TEXT_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
                stopRecording(!isOutside((int) event.getX(), (int) event.getY()));
                break;
            case MotionEvent.ACTION_CANCEL:
                stopRecording(false);
                break;
        }
        return true;
    }

    private boolean isOutside(int x, int y) {
        // Sideways only the button's own bounds count; vertically the slack is added. With height
        // 120 and slack 150, y from -150 to 270 is inside.
        return x < 0 || x > getWidth() || y < -mCancelDistance || y > getHeight() + mCancelDistance;
    }

    private void startRecording() {
        // A second down while recording is ignored.
        if (mRecorder != null) {
            return;
        }
        // The press that triggers the prompt records nothing; the user must press again once the
        // permission is granted.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            Activity activity = findActivity();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            }
            return;
        }
        mFile = new File(IApp.getRecorderFile(), System.currentTimeMillis() + ".m4a");
        MediaRecorder recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, format, encoder, output file, prepare, start.
        try {
            mFile.createNewFile();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(mFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            mFile.delete();
            Toast.makeText(getContext(), "录音失败", Toast.LENGTH_SHORT).show();
            return;
        }
        mRecorder = recorder;
        mStartTime = SystemClock.elapsedRealtime();
        setText(TEXT_RECORDING);
        postDelayed(mMaxTimeRunnable, MAX_MILLIS);
    }

    /**
     * Ends the recording in progress; it reaches the listener only when send is true and it is
     * long enough.
     */
    private void stopRecording(boolean send) {
        if (mRecorder == null) {
            return;
        }
        removeCallbacks(mMaxTimeRunnable);
        // Elapsed time, capped at 60 s: 850 ms gives 0.85, which is too short; 61,200 ms gives
        // 60.0.
        float seconds = Math.min(SystemClock.elapsedRealtime() - mStartTime, MAX_MILLIS) / 1000f;
        boolean recorded = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no audio was captured.
            recorded = false;
        }
        mRecorder.release();
        mRecorder = null;
        setText(TEXT_NORMAL);
        // A stop failure with send true also shows the too-short toast; a cancelled clip is
        // deleted silently.
        if (send && recorded && seconds >= MIN_SECONDS) {
            if (mListener != null) {
                mListener.onFinish(seconds, mFile.getAbsolutePath());
            }
        } else {
            mFile.delete();
            if (send) {
                Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Discards rather than sends, so the recorder is released when the view goes away.
        stopRecording(false);
        super.onDetachedFromWindow();
    }

    /**
     * Unwraps ContextWrapper layers, such as a theme wrapper, until an Activity turns up; returns
     * null if none does.
     */
    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public interface AudioFinishRecorderListener {
        void onFinish(float seconds, String filePath);
    }
}
