/*
 * Sets up process-wide state when the app starts. It opens the greenDAO database named "UserApp",
 * keeps one DaoSession for getDaoSession, stores itself as a static singleton for getInstance, and
 * turns on analytics debug mode.
 */
package com.symetix.launcher.lite.global;

import android.app.Application;

import com.symetix.launcher.lite.DaoMaster;
import com.symetix.launcher.lite.DaoSession;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.greendao.database.Database;

public class LauncherApplication extends Application {
    private DaoSession daoSession;

    private static LauncherApplication sLauncher;

    /**
     * Returns null until onCreate has run.
     */
    public static LauncherApplication getInstance() {
        return sLauncher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "UserApp");
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();

        sLauncher = this;

        MobclickAgent.setDebugMode(true);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

}
