/*
 * Opens the app's SQLite database once at process start and keeps a single DAO session for the
 * whole process behind a static accessor. It then initialises MyBleManger with the Application
 * itself.
 */
package com.solrerix.mapapp;

import android.app.Application;

import com.solrerix.mapapp.greendao.DaoMaster;
import com.solrerix.mapapp.greendao.DaoSession;

import org.greenrobot.greendao.database.Database;

/**
 * The application: opens the database once and initialises the HUD connection manager.
 */
public class MyApp extends Application {
    private static MyApp instance;
    private DaoSession daoSession;

    public static MyApp getInstances() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the database and MyBleManger init, so code they run can already reach
        // getInstances; before onCreate runs, getInstances returns null.
        instance = this;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "mapapp.db");
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
        MyBleManger.getInstance().init(this);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
