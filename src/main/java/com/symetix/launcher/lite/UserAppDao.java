/*
 * Maps UserApp objects to rows of the USER_APP table for greenDAO. The Properties ordinals, the
 * column order in createTable, the 1-based bind indices and the cursor offsets all follow one
 * order: the column at ordinal n is bound at index n+1 and read at offset+n, so changing one of
 * these means changing all of them. Writes go through bindValues and reads through readKey and
 * readEntity. The text key pkgActivity identifies each row.
 */
package com.symetix.launcher.lite;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_APP".
*/
public class UserAppDao extends AbstractDao<UserApp, String> {

    public static final String TABLENAME = "USER_APP";

    /**
     * Properties of entity UserApp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks PkgActivity as the primary key. The long, int and boolean properties
         * map to the INTEGER NOT NULL columns.
         */
        public final static Property PkgActivity = new Property(0, String.class, "pkgActivity", true, "PKG_ACTIVITY");
        public final static Property PackageName = new Property(1, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property LastClickTime = new Property(3, long.class, "lastClickTime", false, "LAST_CLICK_TIME");
        public final static Property ClickCount = new Property(4, int.class, "clickCount", false, "CLICK_COUNT");
        public final static Property IsHide = new Property(5, boolean.class, "isHide", false, "IS_HIDE");
        public final static Property UpdateTime = new Property(6, long.class, "updateTime", false, "UPDATE_TIME");
    }


    public UserAppDao(DaoConfig config) {
        super(config);
    }
    
    public UserAppDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "USER_APP" (...),
        // so running it against an existing table does nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_APP\" (" + //
                "\"PKG_ACTIVITY\" TEXT PRIMARY KEY NOT NULL ," + // 0: pkgActivity
                "\"PACKAGE_NAME\" TEXT," + // 1: packageName
                "\"NAME\" TEXT," + // 2: name
                "\"LAST_CLICK_TIME\" INTEGER NOT NULL ," + // 3: lastClickTime
                "\"CLICK_COUNT\" INTEGER NOT NULL ," + // 4: clickCount
                "\"IS_HIDE\" INTEGER NOT NULL ," + // 5: isHide
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 6: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this gives DROP TABLE IF EXISTS "USER_APP", which does not fail when
        // the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_APP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserApp entity) {
        // Clearing first resets every parameter to NULL. A null string field skipped below is then
        // written as NULL, not as a value left over from the previous entity. A null pkgActivity
        // therefore reaches the NOT NULL primary key and the write is rejected.
        stmt.clearBindings();
 
        String pkgActivity = entity.getPkgActivity();
        if (pkgActivity != null) {
            stmt.bindString(1, pkgActivity);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getLastClickTime());
        stmt.bindLong(5, entity.getClickCount());
        // SQLite has no boolean type, so isHide is stored as 1 or 0 and read back in readEntity as
        // nonzero meaning true.
        stmt.bindLong(6, entity.getIsHide() ? 1L: 0L);
        stmt.bindLong(7, entity.getUpdateTime());
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the raw Android statement; the two
     * overloads must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserApp entity) {
        stmt.clearBindings();
 
        String pkgActivity = entity.getPkgActivity();
        if (pkgActivity != null) {
            stmt.bindString(1, pkgActivity);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getLastClickTime());
        stmt.bindLong(5, entity.getClickCount());
        stmt.bindLong(6, entity.getIsHide() ? 1L: 0L);
        stmt.bindLong(7, entity.getUpdateTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns. The offset lets the entity start partway
        // into a wider cursor row; for example, offset 7 reads the key from column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserApp readEntity(Cursor cursor, int offset) {
        // Builds a new entity in constructor order. The nullable text columns are checked with
        // isNull, while the NOT NULL integer columns are read directly.
        UserApp entity = new UserApp( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // pkgActivity
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // packageName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getLong(offset + 3), // lastClickTime
            cursor.getInt(offset + 4), // clickCount
            cursor.getShort(offset + 5) != 0, // isHide
            cursor.getLong(offset + 6) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserApp entity, int offset) {
        // Refills an existing entity in place instead of allocating one, using the same offsets as
        // the constructor path.
        entity.setPkgActivity(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPackageName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastClickTime(cursor.getLong(offset + 3));
        entity.setClickCount(cursor.getInt(offset + 4));
        entity.setIsHide(cursor.getShort(offset + 5) != 0);
        entity.setUpdateTime(cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(UserApp entity, long rowId) {
        // The key is the text pkgActivity set by the caller, so the SQLite rowId is not used and
        // the entity's own key is returned unchanged.
        return entity.getPkgActivity();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(UserApp entity) {
        if(entity != null) {
            return entity.getPkgActivity();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserApp entity) {
        return entity.getPkgActivity() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run UPDATE statements for this entity.
        return true;
    }
    
}
