/*
 * Gives one session its own DAOs for both tables. Each DAO is built on a copy of the master's
 * config, so identity caches are not shared between sessions. It also maps entity classes to DAOs
 * for the session's generic calls.
 */
package com.solrerix.mapapp.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.solrerix.mapapp.dao.AddressHistory;
import com.solrerix.mapapp.dao.AddressListEntity;

/**
 * Holds the DAOs of the schema, in the shape greenDAO 3.3.0 generates.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig addressHistoryDaoConfig;
    private final DaoConfig addressListEntityDaoConfig;

    private final AddressHistoryDao addressHistoryDao;
    private final AddressListEntityDao addressListEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone gives this session a config of its own; initIdentityScope then creates a cache of
        // the requested type, or none when the type is IdentityScopeType.None.
        addressHistoryDaoConfig = daoConfigMap.get(AddressHistoryDao.class).clone();
        addressHistoryDaoConfig.initIdentityScope(type);

        addressListEntityDaoConfig = daoConfigMap.get(AddressListEntityDao.class).clone();
        addressListEntityDaoConfig.initIdentityScope(type);

        addressHistoryDao = new AddressHistoryDao(addressHistoryDaoConfig, this);
        addressListEntityDao = new AddressListEntityDao(addressListEntityDaoConfig, this);

        // Registration lets session-level calls such as insert(entity) find the right DAO from the
        // entity's class.
        registerDao(AddressHistory.class, addressHistoryDao);
        registerDao(AddressListEntity.class, addressListEntityDao);
    }

    public void clear() {
        // Empties both identity caches, so later loads build fresh objects instead of returning
        // instances held from before.
        addressHistoryDaoConfig.clearIdentityScope();
        addressListEntityDaoConfig.clearIdentityScope();
    }

    public AddressHistoryDao getAddressHistoryDao() {
        return addressHistoryDao;
    }

    public AddressListEntityDao getAddressListEntityDao() {
        return addressListEntityDao;
    }
}
