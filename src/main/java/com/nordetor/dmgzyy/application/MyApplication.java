/*
 * Initializes app-wide state at start-up. It sets up xUtils, picks the media cache folder, loads
 * the device's user id and current book into the shared user object, and creates the caching proxy
 * for media URLs. It also tracks the open activities so that finishAllActivities can close them
 * all before a restart.
 */
package com.nordetor.dmgzyy.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.nordetor.dmgzyy.util.AccountUtil;
import com.nordetor.dmgzyy.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * The application: the user of this device, the media cache folder, the caching proxy for media
 * URLs and the list of open activities.
 */
public class MyApplication extends Application {
    public static MyApplication instance;
    public static Context applicationContext;
    /**
     * Shared by every screen; onCreate fills in its device code, user id and book id.
     */
    public static NewUserInfo m_User = new NewUserInfo();
    /** Key of the request signature (the server's own key is not part of this tree). */
    public static String secretKey = "com.nordetor.dmgzyy";
    public static HttpProxyCacheServer proxy;

    /** One cache folder, read under many names, always as dir + bookId + "_" + file. */
    public static String cacheDir, audioDir, downloadPath, audioCacheDir, AUDIO_DIR, cacheRoot, cachePath,
            audioPath, audioCachePath, mediaRoot, fileDir, imageCacheDir, localFilePath, mediaDir, m_cachepath;

    public String m_DeviceID = "";
    public int screenHeight;
    public final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = getApplicationContext();
        x.Ext.init(this);
        // External storage can be unavailable and return null; the internal files folder is then
        // used instead.
        File dir = getExternalFilesDir("cache");
        if (dir == null) {
            dir = new File(getFilesDir(), "cache");
        }
        dir.mkdirs();
        // Every name gets the same absolute path ending in a slash, so dir + bookId + "_" + file
        // gives, for book 12 and a.mp3, a path ending in cache/12_a.mp3.
        cacheDir = audioDir = downloadPath = audioCacheDir = AUDIO_DIR = cacheRoot = cachePath = audioPath
                = audioCachePath = mediaRoot = fileDir = imageCacheDir = localFilePath = mediaDir = m_cachepath
                = dir.getAbsolutePath() + "/";
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        m_DeviceID = AppUtils.getDeviceUuid(this);
        m_User.deviceCode = m_DeviceID;
        // No stored user id gives 0.
        m_User.m_ID = getSharedPreferences("kaouyu", Context.MODE_PRIVATE).getInt("UserID", 0);
        String book = AccountUtil.getBookId(this);
        // An empty stored book id gives book 0.
        m_User.setBookId(book.isEmpty() ? 0 : Integer.parseInt(book));
        // Created last; each proxy getter returns null until this line has run.
        proxy = new HttpProxyCacheServer(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return applicationContext;
    }

    public static HttpProxyCacheServer getProxy() {
        return proxy;
    }

    public static HttpProxyCacheServer getHttpProxy() {
        return proxy;
    }

    public static HttpProxyCacheServer getProxyServer() {
        return proxy;
    }

    public static HttpProxyCacheServer getProxyCache() {
        return proxy;
    }

    public String getProxyUrl(String url) {
        return proxy.getProxyUrl(url);
    }

    public void finishAllActivities() {
        // Iterates over a copy, so a change to the list while activities finish does not upset the
        // loop; the list is cleared afterwards.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    public void exit() {
        finishAllActivities();
    }

    public void exitApp() {
        finishAllActivities();
    }
}
