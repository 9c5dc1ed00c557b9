/*
 * Gathers app-wide constants: a log switch, two server base URLs, the SharedPreferences file and
 * key names, action strings and external-storage directory paths. The PATH values are built at
 * runtime from the external storage root and an app string resource, so they are computed once,
 * when PATH is first loaded, and never change afterwards.
 */
package com.peldaza.businessScholl.model;

import android.os.Environment;

import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.IApp;

public class Const {
    public static final boolean LOG_SWITCH = true;

    public static final String SERVER_URL = "https://www.server.example/";
    public static final String SERVER_URL1 = "http://api.server.example:8020/";

    public static final class SP {
        /**
         * APP_SP names the preferences file and the KEY_ constants are keys inside it; renaming a
         * key leaves values already saved under the old name unread.
         */
        public static final String APP_SP                  = "app_sharepreference";
        public static final String KEY_LOGIN_TOKEN         = "login_token";
        public static final String KEY_LOGIN_PWD           = "login_password";
        public static final String KEY_LOGIN_WECHAT_EXPIRED= "login_wechat_expired";
        public static final String KEY_HOME_CLICK_NEWS     = "home_click_news";
        public static final String KEY_USER_INFO           = "user_info";
        public static final String KEY_SCREEN_WIDTH        = "screen_width";
        public static final String KEY_SCREEN_HEIGHT       = "screen_height";
    }

    public static final class ACTION {
        /**
         * Actions are prefixed with the package name; for example, LOGOUT is
         * "com.peldaza.businessScholl.logout".
         */
        private static final String PACKAGE          = "com.peldaza.businessScholl";
        public static final String  LOGOUT           = PACKAGE + ".logout";
        public static final String  LOGIN            = PACKAGE + ".login";
        public static final String  USER_INFO_CHANGE = PACKAGE + ".user.info.change";
    }

    public static final class PATH {
        /**
         * Evaluated at runtime when PATH is first used, so IApp.getInstance() must already return
         * the running app by then; with an app name of X, IMG_CACHE becomes the external storage
         * root followed by /X/cache/img/.
         */
        private static final String BASE      =
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + IApp.getInstance()
                                                                                        .getString(R.string.app_en_name
                                                                                        ) + "/";
        /**
         * Every path ends with a slash, so a file name can be appended directly.
         */
        private static final String CACHE     = BASE + "cache/";
        public static final  String IMG_CACHE = CACHE + "img/";
        public static final  String AVATAR    = BASE + "avatar/";
        public static final  String SER_CACHE = CACHE + "serializable/";
        public static final  String TEMP      = CACHE + "temp/";
    }
}
