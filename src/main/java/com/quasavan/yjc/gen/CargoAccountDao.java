/*
 * Maps CargoAccount objects to rows of the CARGO_ACCOUNT table for greenDAO. Properties fixes each
 * field's ordinal and column name, and createTable lays out the columns in that order. bindValues
 * writes an entity into positions 1 to 4 of a statement, and readEntity reads cursor offsets 0 to
 * 3 back. After an insert the new row id is copied into the entity, so later updates and deletes
 * can find the row by key.
 */
package com.quasavan.yjc.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.quasavan.yjc.bean.CargoAccount;

/**
 * DAO for table "CARGO_ACCOUNT".
 */
public class CargoAccountDao extends AbstractDao<CargoAccount, Long> {

    public static final String TABLENAME = "CARGO_ACCOUNT";

    /**
     * Properties of entity CargoAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 3 equal the cursor offsets and are each one less than the statement
         * bind position. The ordinal, offset and bind position must change together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Phone = new Property(1, String.class, "phone", false, "PHONE");
        public final static Property Psw = new Property(2, String.class, "psw", false, "PSW");
        public final static Property ModifyTime = new Property(3, Long.class, "modifyTime", false, "MODIFY_TIME");
    }

    public CargoAccountDao(DaoConfig config) {
        super(config);
    }

    public CargoAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE statement fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CARGO_ACCOUNT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PHONE\" TEXT," + // 1: phone
                "\"PSW\" TEXT," + // 2: psw
                "\"MODIFY_TIME\" INTEGER);"); // 3: modifyTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARGO_ACCOUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CargoAccount entity) {
        // Clearing first makes a null field stay NULL instead of keeping the previous entity's
        // value on a reused statement. For example, saving phone "a" and then an entity with a
        // null phone would otherwise write "a" again.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based: id 1, phone 2, psw 3, modifyTime 4. A null id leaves _id
            // NULL, so SQLite assigns the next key.
            stmt.bindLong(1, id);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }
        String psw = entity.getPsw();
        if (psw != null) {
            stmt.bindString(3, psw);
        }
        Long modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindLong(4, modifyTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CargoAccount entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }
        String psw = entity.getPsw();
        if (psw != null) {
            stmt.bindString(3, psw);
        }
        Long modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindLong(4, modifyTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns start in the cursor, so they can come after
        // other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CargoAccount readEntity(Cursor cursor, int offset) {
        // The isNull checks keep an SQL NULL as a Java null rather than 0 for the Long columns.
        CargoAccount entity = new CargoAccount( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phone
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // psw
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // modifyTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CargoAccount entity, int offset) {
        // Refreshes an existing object in place instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPsw(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModifyTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(CargoAccount entity, long rowId) {
        // With an INTEGER PRIMARY KEY column, SQLite's rowid equals the _id value, so this is the
        // new row's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CargoAccount entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CargoAccount entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls to rewrite existing rows.
        return true;
    }

}
