/*
 * Creates and drops the two address tables and builds DaoSessions over one open database.
 * Registering each DAO class in the constructor fills the config map that newSession hands on. Its
 * open helpers tie table creation and upgrade to SCHEMA_VERSION.
 */
package com.solrerix.mapapp.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): opens the database and creates sessions, in the shape
 * greenDAO 3.3.0 generates.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * When a database file is opened with a lower stored version than this, the helper calls
     * onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database tables using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AddressHistoryDao.createTable(db, ifNotExists);
        AddressListEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database tables using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AddressHistoryDao.dropTable(db, ifExists);
        AddressListEntityDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Both DAO classes must be registered here, or DaoSession gets no config for them and fails
     * when it looks them up.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AddressHistoryDao.class);
        registerDaoClass(AddressListEntityDao.class);
    }

    public DaoSession newSession() {
        // Session scope keeps one object per key for the life of the session, so loading the same
        // row twice gives the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Calls createAllTables when the database is first created. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // A database being created has no tables yet, so creating them without IF NOT EXISTS
            // is enough.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Any version increase loses every row in both tables, because they are dropped and
            // recreated empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
