/*
 * Converts between AddressListEntity objects and rows of ADDRESS_LIST_ENTITY for AbstractDao. The
 * base class builds and runs the SQL, and it calls the bind methods here before executing
 * statements and the read methods after queries. Both directions rely on the same fixed column
 * order from Properties: id, address, latitude text, longitude text.
 */
package com.solrerix.mapapp.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.solrerix.mapapp.dao.AddressListEntity;

/**
 * DAO for table "ADDRESS_LIST_ENTITY", in the shape greenDAO 3.3.0 generates.
 */
public class AddressListEntityDao extends AbstractDao<AddressListEntity, Long> {

    public static final String TABLENAME = "ADDRESS_LIST_ENTITY";

    /** Properties of entity AddressListEntity; the ordinal is the column index. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "ADDRESS");
        public final static Property StrLat = new Property(2, String.class, "strLat", false, "STR_LAT");
        public final static Property StrLon = new Property(3, String.class, "strLon", false, "STR_LON");
    }

    public AddressListEntityDao(DaoConfig config) {
        super(config);
    }

    public AddressListEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Each column name matches the last argument of its Property, and the column order matches
        // the ordinals that readEntity and bindValues use.
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS_LIST_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ADDRESS\" TEXT," + // 1: address
                "\"STR_LAT\" TEXT," + // 2: strLat
                "\"STR_LON\" TEXT);"); // 3: strLon
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that was never created is not an error, which the
        // development open helper relies on.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS_LIST_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddressListEntity entity) {
        // Clearing bindings keeps values from the previously bound entity out of this statement;
        // any parameter left unbound is written as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Index 1 is column 0; a null id is left unbound so SQLite picks the key, for example
            // the next value after the highest id used so far.
            stmt.bindLong(1, id);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }
        String strLat = entity.getStrLat();
        if (strLat != null) {
            stmt.bindString(3, strLat);
        }
        String strLon = entity.getStrLon();
        if (strLon != null) {
            stmt.bindString(4, strLon);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AddressListEntity entity) {
        // Mirrors the DatabaseStatement version for the platform SQLiteStatement, so any change to
        // one must be made in the other.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }
        String strLat = entity.getStrLat();
        if (strLat != null) {
            stmt.bindString(3, strLat);
        }
        String strLon = entity.getStrLon();
        if (strLon != null) {
            stmt.bindString(4, strLon);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the entity's first column; offset shifts every read when the cursor
        // holds other columns in front.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AddressListEntity readEntity(Cursor cursor, int offset) {
        // Each column becomes null when it holds SQL NULL, so a row whose STR_LAT is NULL yields
        // an entity with strLat null.
        AddressListEntity entity = new AddressListEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // address
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // strLat
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // strLon
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AddressListEntity entity, int offset) {
        // Overwrites every field of an entity that already exists, so references held elsewhere
        // see the stored values after a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStrLat(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStrLon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(AddressListEntity entity, long rowId) {
        // Called after a successful insert with SQLite's row id, which becomes the entity's id and
        // the cache key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AddressListEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AddressListEntity entity) {
        // True when the entity has an id, meaning it already has a row; new entities have a null
        // id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
