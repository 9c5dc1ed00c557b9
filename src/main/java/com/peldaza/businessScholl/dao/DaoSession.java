/*
 * Builds a greenDAO session over one database that owns the single NoticeRead DAO. The constructor
 * copies that DAO's config from the map, gives the copy an identity scope of the requested type,
 * and registers the DAO so session-level calls for NoticeRead reach it.
 */
package com.peldaza.businessScholl.dao;

import com.peldaza.businessScholl.model.entity.NoticeRead;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig noticeReadDaoConfig;

    private final NoticeReadDao noticeReadDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<
            ?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned so the identity scope set up next belongs to this session alone and
        // not to the shared map entry.
        noticeReadDaoConfig = daoConfigMap.get(NoticeReadDao.class)
                                          .clone();
        noticeReadDaoConfig.initIdentityScope(type);

        noticeReadDao = new NoticeReadDao(noticeReadDaoConfig, this);

        registerDao(NoticeRead.class, noticeReadDao);
    }

    /**
     * Empties only the entities cached in the identity scope; rows in the database are untouched.
     */
    public void clear() {
        noticeReadDaoConfig.clearIdentityScope();
    }

    public NoticeReadDao getNoticeReadDao() {
        return noticeReadDao;
    }

}
