/*
 * Maps AddressHistory objects to rows of ADDRESS_HISTORY and back for AbstractDao. The base class
 * owns the SQL for insert, update, delete and queries, and it calls into this class to bind
 * statement parameters and to read cursor columns. Column order is fixed by Properties (id,
 * address, latitude text, longitude text), and every bind and read here follows that order.
 */
package com.solrerix.mapapp.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.solrerix.mapapp.dao.AddressHistory;

/**
 * DAO for table "ADDRESS_HISTORY", in the shape greenDAO 3.3.0 generates.
 */
public class AddressHistoryDao extends AbstractDao<AddressHistory, Long> {

    public static final String TABLENAME = "ADDRESS_HISTORY";

    /** Properties of entity AddressHistory; the ordinal is the column index. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "ADDRESS");
        public final static Property StrLat = new Property(2, String.class, "strLat", false, "STR_LAT");
        public final static Property StrLon = new Property(3, String.class, "strLon", false, "STR_LON");
    }

    public AddressHistoryDao(DaoConfig config) {
        super(config);
    }

    public AddressHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if the table already exists, so only a fresh
        // database should pass false.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after the highest
        // row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ADDRESS\" TEXT," + // 1: address
                "\"STR_LAT\" TEXT," + // 2: strLat
                "\"STR_LON\" TEXT);"); // 3: strLon
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddressHistory entity) {
        // Statements are reused, so clearing first stops a field that is null now from keeping the
        // previous entity's value; an unbound parameter is NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes start at 1, one above the Properties ordinals, so id binds to 1
            // and strLon to 4; with id null, SQLite assigns the next key on insert.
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
    protected final void bindValues(SQLiteStatement stmt, AddressHistory entity) {
        // Same binding as the DatabaseStatement overload, used on the platform SQLiteStatement
        // path; the two must stay in step when a column changes.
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
        // offset is the index of this entity's first column in the cursor, so reads still line up
        // when other columns come before it, as in joined queries.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AddressHistory readEntity(Cursor cursor, int offset) {
        // With offset 0, column 0 is id and column 3 is strLon; a SQL NULL becomes a Java null
        // rather than 0 or an empty string.
        AddressHistory entity = new AddressHistory( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // address
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // strLat
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // strLon
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AddressHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStrLat(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStrLon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(AddressHistory entity, long rowId) {
        // Stores the row id SQLite returned in the entity, so after insert its id is no longer
        // null.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AddressHistory entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AddressHistory entity) {
        // A non-null id marks an entity as already stored, and a null id marks it as not yet
        // inserted; the base class uses this to tell the two apart.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
