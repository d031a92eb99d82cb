/*
 * Builds the greenDAO master for a schema with one table, USER_APP, and hands out sessions that
 * share its table configs. DevOpenHelper creates or rebuilds that table when the database opens.
 */
package com.symetix.launcher.lite;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Entry point to the greenDAO schema: registers UserAppDao and opens sessions on the database.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * The super call binds db and the version before registerDaoClass fills daoConfigMap, which
     * every newSession reads.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserAppDao.class);
    }

    /**
     * The Session identity scope caches loaded entities per session, so repeated loads of one key
     * return the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open, and drops and recreates them when SCHEMA_VERSION rises.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            UserAppDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // With ifExists set to true, the drop does not fail when the table is missing; all
            // stored rows are lost and the table comes back empty.
            UserAppDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
