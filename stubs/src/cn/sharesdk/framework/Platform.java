/* Stand-in for ShareSDK's Platform (WeChat sign-in and share, a service not served by any
 * registry and not rebuilt): showUser answers, on a new thread, with an identity made once per
 * install and kept in SharedPreferences (unionid, nickname, headimgurl); share keeps the shared
 * page as the last one handed on and answers onComplete on a new thread. */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    private static final String PREFS = "sharesdk_stand_in";

    private final String name;
    private PlatformActionListener listener;
    private boolean ssoEnabled = true;
    private boolean authorized;
    /** The last page shared. */
    private ShareParams shared;

    Platform(String name) {
        this.name = name;
    }

    public void removeAccount(boolean removeCookie) {
        authorized = false;
    }

    public void SSOSetting(boolean disabled) {
        ssoEnabled = !disabled;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        final PlatformActionListener l = listener;
        new Thread(() -> {
            Context context = MobSDK.getContext() != null ? MobSDK.getContext() : ShareSDK.getActivity();
            if (context == null) {
                if (l != null) {
                    l.onError(this, ACTION_USER_INFOR, new IllegalStateException("MobSDK.init was not called"));
                }
                return;
            }
            HashMap<String, Object> user = identity(context);
            authorized = true;
            if (l != null) {
                l.onComplete(this, ACTION_USER_INFOR, user);
            }
        }).start();
    }

    public void share(ShareParams params) {
        shared = params;
        final PlatformActionListener l = listener;
        new Thread(() -> {
            if (l != null) {
                l.onComplete(this, ACTION_SHARE, new HashMap<>());
            }
        }).start();
    }

    /** The install's WeChat identity, made on first use. */
    private static synchronized HashMap<String, Object> identity(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String unionid = prefs.getString("unionid", null);
        if (unionid == null) {
            unionid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("unionid", unionid)
                    .putString("nickname", "微信用户" + unionid.substring(0, 4)).commit();
        }
        HashMap<String, Object> user = new HashMap<>();
        user.put("unionid", unionid);
        user.put("nickname", prefs.getString("nickname", ""));
        user.put("headimgurl", "");
        return user;
    }

    public static class ShareParams {
        private int shareType;
        private String imageUrl;
        private String title;
        private String text;
        private String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
