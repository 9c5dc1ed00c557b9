/*
 * Sets up process-wide state when the app starts. onCreate stores the instance and the application
 * context in static fields, initialises SpCache, push, the greenDAO session, OkGo and analytics,
 * and records the screen size. Other code reaches these through the static getters. The directory
 * helpers create the cache, recorder, apk and DCIM/qinge folders on demand, and all of them rely
 * on onCreate having run.
 */
package com.peldaza.businessScholl.controller.activity.base;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.mob.MobSDK;
import com.peldaza.businessScholl.dao.DaoMaster;
import com.peldaza.businessScholl.dao.DaoSession;
import com.peldaza.businessScholl.dao.NoticeReadDao;
import com.peldaza.businessScholl.model.utils.ILog;
import com.peldaza.businessScholl.model.utils.SpCache;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;

/**
 * 全局变量
 */
public class IApp extends Application {

    public static final String TAG = "IApp";

    public static Context context;

    private static IApp iApp;

    public static IApp getInstance() {
        return iApp;
    }

    private NoticeReadDao noticeReadDao;
    private static DaoSession mDaoSession;
    public static final String DB_NAME = "business_scholl.db"; // 数据库名称

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed in attachBaseContext, before onCreate, so classes from secondary
        // dex files can be loaded when the SDKs initialise.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate so getInstance and the static file helpers work from the
        // earliest point.
        iApp = this;
        super.onCreate();
        context = getApplicationContext();

        MobSDK.init(this);

        //初始化Chace
        SpCache.init(this);

        //初始化JPush
        JPushInterface.setDebugMode(true);
        // SpCache is already initialised above, before the screen size is recorded below.
        JPushInterface.init(this);

        // 初始化数据库
        initGreenDao();

        // 初始化取得手机屏幕相关尺寸
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Logs, for example, phone screen : (1080,1920).
        ILog.i(TAG, "phone screen : (" + width + "," + height + ")");

        // 设置手机屏幕信息
        SpCache.record("screen_width", width);
        SpCache.record("screen_height", height);

        OkGo.init(this);

        // 设置空的VmPolicy，不对 file:// Uri 的暴露做检查
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        //友盟统计初始化
        UMConfigure.init(iApp, "YOUR_UMENG_APPKEY", "UMENG_CHANNEL", UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
    }


    private void initGreenDao() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DB_NAME);
        SQLiteDatabase db = helper.getWritableDatabase();
        // One session is created per process and shared through getDaoSession.
        mDaoSession = new DaoMaster(db).newSession();
        noticeReadDao = mDaoSession.getNoticeReadDao();
    }

    public static DaoSession getDaoSession() {
        return mDaoSession;
    }

    public NoticeReadDao getNoticeReadDao() {
        // detachAll clears the DAO's identity scope, so entities are read again from the database
        // instead of coming from cached objects.
        noticeReadDao.detachAll();
        return noticeReadDao;
    }

    /**
     * 获取缓存目录
     */
    public static File getCacheDirFile() {
        // The external cache is used when storage is mounted, or when it is built in and not
        // removable; otherwise the internal cache directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment
                .isExternalStorageRemovable()) {
            //外部储存
            return iApp.getExternalCacheDir();
        } else {
            //本地储存
            return iApp.getCacheDir();
        }
    }

    /**
     * 创建 DCIM/qinge 目录
     */
    public static File getQingeFile() {
        // DCIM is created first if absent, then the qinge folder inside it.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM");
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(file, "qinge");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getDownloadFile() {
        // Returns the same DCIM/qinge directory as getQingeFile.
        File file = getQingeFile();
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 创建录音缓存目录
     */

    public static File getRecorderFile() {

        // A recorder subfolder under whichever cache directory getCacheDirFile picks.
        File cacheDir = new File(getCacheDirFile(), "recorder");

        if (!cacheDir.exists()) {

            cacheDir.mkdirs();

        }
        return cacheDir;
    }

    /**
     * 创建下载更新apk的目录
     */
    public static File getDownloadApkFile() {
        File apkDir = new File(getCacheDirFile(), "apk");


        if (!apkDir.exists()) {

            apkDir.mkdirs();

        }


        return apkDir;

    }

}
