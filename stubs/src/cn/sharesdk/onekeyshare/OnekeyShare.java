/* Stand-in for ShareSDK's OnekeyShare (share service, not served by any registry and not
 * rebuilt): takes the share content and answers the callback's onComplete on a new thread. */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private PlatformActionListener callback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        // Nothing is sent here, unlike ShareSDK, whose show() opens its share screen and reports
        // the real outcome; this stub always calls onComplete, on a new thread, and defaults to
        // Wechat when no platform is set.
        final Platform target = ShareSDK.getPlatform(platform != null ? platform : Wechat.NAME);
        final PlatformActionListener l = callback;
        new Thread(() -> {
            if (l != null) {
                l.onComplete(target, Platform.ACTION_SHARE, new HashMap<>());
            }
        }).start();
    }
}
