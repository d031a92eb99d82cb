/*
 * Builds the greenDAO session for the UserApp entity. The constructor copies the UserAppDao config
 * from the map, gives the copy an identity scope of the requested type, creates the DAO and
 * registers it under UserApp.class so generic session calls on that class reach it. clear()
 * empties that scope.
 */
package com.symetix.launcher.lite;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userAppDaoConfig;

    private final UserAppDao userAppDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so the identity scope set up next belongs to this session alone and
        // not to the map's shared entry.
        userAppDaoConfig = daoConfigMap.get(UserAppDao.class).clone();
        userAppDaoConfig.initIdentityScope(type);

        userAppDao = new UserAppDao(userAppDaoConfig, this);

        registerDao(UserApp.class, userAppDao);
    }
    
    public void clear() {
        userAppDaoConfig.clearIdentityScope();
    }

    public UserAppDao getUserAppDao() {
        return userAppDao;
    }

}
