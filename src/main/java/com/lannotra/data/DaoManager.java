/*
 * Holds one process-wide greenDAO database connection and session, created lazily on the first
 * getInstance call and shared by every caller; finalize closes the database and the helper and
 * swallows any error while doing so.
 */
package com.lannotra.data;

import android.content.Context;

import com.lannotra.entity.DaoMaster;
import com.lannotra.entity.DaoSession;

public class DaoManager {
    private DaoMaster daoMaster;
    private static DaoManager instance;
    private DaoSession rootDao;
    private DaoMaster.DevOpenHelper dbHelper;

    private DaoManager(Context context) {
        // Uses the application context so the singleton keeps no reference to the passed Activity;
        // opening the writable database here can create or upgrade it on the calling thread.
        dbHelper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), "app-name-db", null);
        daoMaster = new DaoMaster(dbHelper.getWritableDatabase());
        rootDao = daoMaster.newSession();

    }

    public static synchronized DaoManager getInstance(Context context) {
        if (instance == null) {
            instance = new DaoManager(context);
        }
        return instance;
    }

    public DaoSession getRootDao() {
        return rootDao;
    }

    public DaoMaster getDaoMaster() {
        return daoMaster;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        try {
            if (instance != null)
                instance.getDaoMaster().getDatabase().close();
            instance = null;
            daoMaster = null;
            dbHelper.close();
            dbHelper = null;
        } catch (Exception ignored) {
        }
    }
}
