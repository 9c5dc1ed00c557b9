/*
 * Maps NoticeRead entities to and from the NOTICE_READ table for greenDAO. Four places must agree
 * on column order: the Properties ordinals, the CREATE TABLE statement, the 1-based bind indices
 * and the 0-based cursor offsets counted from the given offset. The id is an auto-incremented key
 * that stays null until insert, when updateKeyAfterInsert copies the new row id back into the
 * entity.
 */
package com.peldaza.businessScholl.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.peldaza.businessScholl.model.entity.NoticeRead;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTICE_READ".
 */
public class NoticeReadDao extends AbstractDao<NoticeRead, Long> {

    public static final String TABLENAME = "NOTICE_READ";

    /**
     * Properties of entity NoticeRead.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 match the column order in createTable and the offsets in readEntity;
         * only Id is the primary key, and it is stored in the "_id" column.
         */
        public final static Property Id     = new Property(0, Long.class, "id", true, "_id");
        public final static Property Detail_id    = new Property(1, String.class, "detail_id", false, "DETAIL_ID");
        public final static Property User_id    = new Property(2, String.class, "user_id", false, "USER_ID");
        public final static Property IsPlayer         = new Property(3, boolean.class, "isPlayer", false, "IS_PLAYER");
    }

    public NoticeReadDao(DaoConfig config) {
        super(config);
    }

    public NoticeReadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTICE_READ\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + //
                "\"DETAIL_ID\" TEXT," + //
                "\"USER_ID\" TEXT," + //
                "\"IS_PLAYER\" INTEGER NOT NULL );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTICE_READ\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NoticeRead entity) {
        // Statements are reused across entities, so clearing first stops a value bound for the
        // previous entity from filling a column this entity leaves null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, which binds SQL NULL and lets the AUTOINCREMENT key pick the
        // id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String detail_id = entity.getDetail_id();
        if (detail_id != null) {
            stmt.bindString(2, detail_id);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(3, user_id);
        }

        // IS_PLAYER is NOT NULL, so this value is always bound, as 1 for true and 0 for false.
        stmt.bindLong(4, entity.getIsPlayer() ? 1L : 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload above, for the plain Android statement; a
     * change to the columns must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NoticeRead entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String detail_id = entity.getDetail_id();
        if (detail_id != null) {
            stmt.bindString(2, detail_id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(3, user_id);
        }
 
        stmt.bindLong(4, entity.getIsPlayer() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row that starts at offset; a NULL there comes back as
        // null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NoticeRead readEntity(Cursor cursor, int offset) {
        // NULL text columns come back as null, and IS_PLAYER reads true for any nonzero value, so
        // a stored 1 gives true and 0 gives false.
        return new NoticeRead( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // detail_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // user_id
            cursor.getShort(offset + 3) != 0 // isPlayer
        );
    }

    @Override
    public void readEntity(Cursor cursor, NoticeRead entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDetail_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsPlayer(cursor.getShort(offset + 3) != 0);
     }
    
    /**
     * Stores the row id SQLite assigned in the entity, so after an insert hasKey returns true and
     * later updates target that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(NoticeRead entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NoticeRead entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NoticeRead entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
