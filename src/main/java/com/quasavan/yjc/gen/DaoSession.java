/*
 * Builds the greenDAO session for one entity, CargoAccount. The constructor clones that entity's
 * DaoConfig from the shared map, sets the identity scope type, creates the CargoAccountDao and
 * registers it under CargoAccount.class. clear empties that identity scope.
 */
package com.quasavan.yjc.gen;

import com.quasavan.yjc.bean.CargoAccount;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cargoAccountDaoConfig;

    private final CargoAccountDao cargoAccountDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config and identity scope. A map without a
        // CargoAccountDao entry throws NullPointerException here.
        cargoAccountDaoConfig = daoConfigMap.get(CargoAccountDao.class).clone();
        cargoAccountDaoConfig.initIdentityScope(type);

        cargoAccountDao = new CargoAccountDao(cargoAccountDaoConfig, this);

        registerDao(CargoAccount.class, cargoAccountDao);
    }
    
    public void clear() {
        cargoAccountDaoConfig.clearIdentityScope();
    }

    public CargoAccountDao getCargoAccountDao() {
        return cargoAccountDao;
    }

}
