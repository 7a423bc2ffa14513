/*
 * Persists subclass entities to SQLite by building SQL text from reflected field metadata. Each
 * subclass's EntityMetadata field list drives table creation, insert, update and row loading, so
 * column names equal field names. save() probes for a row with the current _id, then either
 * updates that row or inserts one and reads the new key back. Equality and hashing rest on _id
 * alone.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.TimeZone;

import org.ralririo.database.android.AndroidDatabaseConnection;
import org.ralririo.database.interfaces.IDbAdapter;
import org.kobjects.isodate.IsoDate;

public abstract class BaseEntity implements IDbAdapter {
    /**
     * The key is -1 until an insert or setKey assigns one. It is never in the metadata field list,
     * so each statement adds it on its own.
     */
    protected long _id;

    public BaseEntity() {
        this._id = -1;
    }

    static {
        // Sets the process-wide default time zone when this class loads. Formats created
        // afterwards with the default zone use it, such as the one SqlTypes builds for each Date
        // value.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
    }

    /**
     * Both hooks run in save() just before the statement is built, so any field changes they make
     * are written by that same statement.
     */
    protected abstract void markToSyncIfNeededFromInsert();

    protected abstract void markToSyncIfNeededFromUpdate();

    /**
     * Any failure becomes an EntitySaveException carrying the cause's message, including a
     * ValidationException for a null field that has no NULL form. The cursor is closed on both
     * paths. A key with no matching row, such as -1, takes the insert path.
     */
    public void save() throws EntitySaveException {
        AndroidDatabaseConnection conn = DatabaseHolder.getConnection();
        Cursor cursor = null;
        try {
            cursor = conn.execRawSQL(getSelectSQL());
            if (cursor.getCount() > 0) {
                markToSyncIfNeededFromUpdate();
                conn.execSQL(getUpdateSQL());
            } else {
                markToSyncIfNeededFromInsert();
                conn.execSQL(getInsertSQL());
                setEntityKey(conn);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) cursor.close();
            throw new EntitySaveException(e.getMessage());
        }
    }

    // Reads the last AUTOINCREMENT value assigned to this entity's table.
    protected void setEntityKey(AndroidDatabaseConnection conn) {
        // Called right after the insert. sqlite_sequence holds each AUTOINCREMENT table's highest
        // issued key, which here is the new row's _id; it is read as an int and widened to the
        // long key.
        Cursor c = conn.execRawSQL("SELECT seq FROM sqlite_sequence WHERE name ='" + getEntityMetadata().tableName + "';");
        if (c != null && c.moveToFirst()) {
            this._id = c.getInt(c.getColumnIndexOrThrow("seq"));
        }
        c.close();
    }

    public void delete() {
        DatabaseHolder.getConnection().execSQL(getDeleteSQL());
    }

    public String getSelectSQL() {
        return "SELECT * FROM " + getEntityMetadata().tableName + " WHERE _id = " + this._id + ";";
    }

    public String getDeleteSQL() {
        return "DELETE FROM " + getEntityMetadata().tableName + " WHERE _id = " + this._id + ";";
    }

    public abstract EntityMetadata getEntityMetadata();

    @Override
    public String getGenerateTableString(String packageName) {
        // For @Table(name = "client") with fields code (String, unique) and age (int), this yields
        // CREATE TABLE IF NOT EXISTS client (_id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT
        // UNIQUE, age INTEGER);
        StringBuilder sbSql = new StringBuilder();
        sbSql.append("CREATE TABLE IF NOT EXISTS ");
        // Reads @Table from the class directly, so the annotation must be present; the other
        // builders use EntityMetadata.tableName instead.
        sbSql.append(getClass().getAnnotation(Table.class).name());
        sbSql.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        ListIterator<Field> litr = getEntityMetadata().fields.listIterator();
        while (litr.hasNext()) {
            Field f = litr.next();
            if (f.getType() != List.class) {
                sbSql.append(f.getName());
                sbSql.append(" ");
                sbSql.append(SqlTypes.sqlTypeOf(f.getType()));
                // EntityMetadata keeps only fields annotated @Unique, so the annotation is never
                // null here, and its flag alone adds the constraint.
                if (f.getAnnotation(Unique.class).unique()) {
                    sbSql.append(" UNIQUE");
                }
                if (litr.hasNext()) {
                    sbSql.append(", ");
                }
            }
        }
        sbSql.append(");");
        return sbSql.toString();
    }

    public String getInsertSQL() throws ValidationException {
        StringBuilder sbSql = new StringBuilder();
        sbSql.append("INSERT INTO ");
        sbSql.append(getEntityMetadata().tableName);
        sbSql.append(" (");
        // Both loops walk the same list, so the nth name lines up with the nth value: name = "Ann"
        // and age = 3 give INSERT INTO t (name,age) VALUES ('Ann',3);
        Iterator<Field> iterator = getEntityMetadata().fields.iterator();
        while (iterator.hasNext()) {
            sbSql.append(iterator.next().getName());
            if (iterator.hasNext()) {
                sbSql.append(",");
            }
        }
        sbSql.append(") VALUES (");
        iterator = getEntityMetadata().fields.iterator();
        while (iterator.hasNext()) {
            sbSql.append(SqlTypes.sqlValueOf(iterator.next(), this));
            if (iterator.hasNext()) {
                sbSql.append(",");
            }
        }
        sbSql.append(");");
        return sbSql.toString();
    }

    /**
     * Every metadata field is rewritten, not only the changed ones, e.g. UPDATE t SET
     * name='Ann',age=3 WHERE _id = 7;
     */
    public String getUpdateSQL() throws ValidationException {
        StringBuilder sbSql = new StringBuilder();
        sbSql.append("UPDATE ");
        sbSql.append(getEntityMetadata().tableName);
        sbSql.append(" SET ");
        Iterator<Field> iterator = getEntityMetadata().fields.iterator();
        while (iterator.hasNext()) {
            Field f = iterator.next();
            sbSql.append(f.getName());
            sbSql.append("=");
            sbSql.append(SqlTypes.sqlValueOf(f, this));
            if (iterator.hasNext()) {
                sbSql.append(",");
            }
        }
        sbSql.append(" WHERE _id = ").append(this._id).append(";");
        return sbSql.toString();
    }

    // Copies the cursor's current row into the persisted fields of this entity.
    public void from(Cursor cursor) {
        // Columns are found by field name, so the cursor must select them. A failure on one field
        // is printed and leaves that field unchanged, and the loop goes on.
        Iterator<Field> iterator = getEntityMetadata().fields.iterator();
        while (iterator.hasNext()) {
            Field f = iterator.next();
            try {
                int idx = cursor.getColumnIndexOrThrow(f.getName());
                Object value;
                if (f.getType() == Integer.TYPE || f.getType() == Integer.class) {
                    value = Integer.valueOf(cursor.getInt(idx));
                } else {
                    boolean b;
                    if (f.getType() == Boolean.TYPE || f.getType() == Boolean.class) {
                        b = false;
                        // SqlTypes stores booleans as 1 or 0; any other stored integer reads back
                        // as false.
                        if (cursor.getInt(idx) == 1) {
                            b = true;
                        }
                        value = Boolean.valueOf(b);
                    } else if (f.getType() == Date.class) {
                        String date = cursor.getString(idx);
                        // SqlTypes writes a null Date as an empty string, so an empty string maps
                        // back to null here.
                        if (date.equals("")) {
                            value = null;
                        } else {
                            value = IsoDate.stringToDate(date, 3);
                        }
                    } else if (f.getType() == BigDecimal.class) {
                        // Read as a double, so a stored 0.1 comes back as 0.1.
                        value = BigDecimal.valueOf(cursor.getDouble(idx));
                    } else if (f.getType() == Float.class || f.getType() == Float.TYPE) {
                        value = Float.valueOf(cursor.getFloat(idx));
                    } else if (f.getType() == List.class) {
                        value = new ArrayList<Object>();
                    } else {
                        value = cursor.getString(idx);
                    }
                }
                f.set(this, value);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isEmpty() {
        return this._id == -1;
    }

    @Override
    public int hashCode() {
        // Folds the long key into an int and adds 31. For example, _id 5 gives 5 ^ 0 = 5, so the
        // hash is 36; the unsaved key -1 folds to 0, so the hash is 31.
        return ((int) (this._id ^ (this._id >>> 32))) + 31;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof BaseEntity)) {
            return false;
        }
        // Compares keys only and ignores the subclass, so two unsaved entities at -1 compare
        // equal.
        return this._id == ((BaseEntity) obj)._id;
    }

    public long getKey() {
        return this._id;
    }

    public void setKey(long id) {
        this._id = id;
    }

    @Override
    public String toString() {
        return "";
    }

    @Override
    public void executeInitialDataProcess(SQLiteDatabase db, String actualDate, String packageName) {
    }

    @Override
    public void executeUpdateProcess(int version, SQLiteDatabase db, String actualDate, String packageName) {
    }
}
