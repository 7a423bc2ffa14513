/*
 * Base class for entities stored in SQLite. It builds CREATE, SELECT, INSERT, UPDATE and DELETE
 * statements by reflecting over the fields in getEntityMetadata, and reads rows back into those
 * fields by matching column names. Every statement that targets a row ends with getEntityId, which
 * defaults to _id and can be overridden by subclasses. save ties these together: it selects by
 * that condition, then updates or inserts, all through the shared connection from DatabaseHolder.
 */
package es.vellelix.ganga.entities;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.ralririo.database.android.AndroidDatabaseConnection;
import org.kobjects.isodate.IsoDate;

import unnamed.BaseEntity;
import unnamed.DatabaseException;
import unnamed.DatabaseHolder;
import unnamed.FieldValueExtractor;
import unnamed.SqlTypes;
import unnamed.Table;
import unnamed.Unique;
import unnamed.ValidationException;

public abstract class GangaEntity extends BaseEntity{

	/**
	 * Runs getDeleteSQL on the shared connection, so the row removed is the one matched by
	 * getEntityId.
	 */
	@Override
	public void delete() {
		AndroidDatabaseConnection c= DatabaseHolder.getConnection();
      	String sql = getDeleteSQL();
      	c.execSQL(sql);
      }

	/**
	 * Each field is filled from the column with the same name. Conversion is chosen by the field's
	 * declared type, and the first matching branch wins.
	 */
	@Override
	public void from(Cursor cursor) {
		for (Field field : getEntityMetadata().fields) {
			try {
				int index = cursor.getColumnIndexOrThrow(field.getName());

				// A primitive int takes the column value directly. An Integer field instead stays
				// null when the column is SQL NULL.
				if(field.getType()==Integer.TYPE){
					field.set(this, cursor.getInt(index));
				}else if (field.getType()==Integer.class )
				{ 
					Integer val= null;
					if(!cursor.isNull(index)){
						val= new Integer(cursor.getInt(index));
					}
					field.set(this, val);
				}
				else if(field.getType()==Boolean.TYPE || field.getType() == Boolean.class){
					if(cursor.getInt(index)==1)
						field.set(this, true);
					else
						field.set(this, false);

				}else if (field.getType()==Date.class){
					String dateString= cursor.getString(index);
					// An empty date string becomes a null Date. Any other string is parsed as an
					// ISO date.
					if (dateString.equals("")){
						field.set(this, null);
					}
					else{
						Date date=IsoDate.stringToDate(dateString, 3);
						field.set(this, date);
					}

				}else if (field.getType()==BigDecimal.class){
					field.set(this, BigDecimal.valueOf(cursor.getDouble(index)));
				}
				else if (field.getType()==Double.class){
					field.set(this, cursor.isNull(index) ? null : new Double(cursor.getDouble(index)));
				}
				else if (field.getType()==Float.class || field.getType()==Float.TYPE){
					field.set(this, new Float(cursor.getFloat(index)));
				}else if(field.getType()==List.class){
					List l = new ArrayList();
					field.set(this, l);
				}
				else if(field.getType()==Double.TYPE || field.getType() == Double.class){
					Double val= null;
					if(!cursor.isNull(index)){
						val=new Double (cursor.getDouble(index));
					}
					field.set(this, val);

				}
				else if (field.getType()==Comerciante.class){
					Comerciante comerciante = new Comerciante();
					comerciante.setIdComerciante(cursor.getString(index));
					field.set(this, comerciante);
				}
				else
					field.set(this, cursor.getString(index));
			} catch (Exception e) {
				
				// The exception is printed and the loop goes on, so a field that fails to convert
				// keeps its earlier value while the other fields are still read.
				e.printStackTrace();//TODO: Handle exception
			}
		}
	}


	@Override
	public String getDeleteSQL() {
		StringBuilder b =new StringBuilder();
		b.append("DELETE FROM ");
		b.append(getEntityMetadata().tableName);
		b.append(" WHERE ").append(getEntityId());

		return b.toString();
	}
	
	/**
	 * The default row condition uses the autoincrement key. Subclasses override it to match on a
	 * natural key.
	 */
	public String getEntityId(){
		return "_id = " + _id;
	}
	
	@Override
	public String getGenerateTableString(String packageName) {
		StringBuilder sb= new StringBuilder();

		sb.append("CREATE TABLE IF NOT EXISTS ").append(this.getClass().getAnnotation(Table.class).name());
		// Every table gets an autoincrement _id primary key ahead of the entity's own columns.
		sb.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		ListIterator<Field> i = getEntityMetadata().fields.listIterator();
		while (i.hasNext()) {
			final Field f= i.next();
			// List fields produce no column.
			if (f.getType()!=List.class){
				sb.append(f.getName()) 
				.append(" ");
				Class<?> t= f.getType();
				// A Comerciante reference is stored as its text id, which matches how from() reads
				// it back.
				if (t==Comerciante.class) sb.append("TEXT");
				else sb.append(SqlTypes.sqlTypeOf(t));
				// Every non-List field must carry @Unique, because unique() is called on the
				// annotation without checking it first.
				if (f.getAnnotation(Unique.class).unique()) sb.append(" UNIQUE");
				if (i.hasNext()) {
					sb.append(", ");
				}
			}
		}
		sb.append(");");
		return sb.toString();
	}


	/**
	 * Column names and values come from two passes over the same field list, so each value lines
	 * up with its column by position. The literals are formatted by FieldValueExtractor.
	 */
	@Override
	public String getInsertSQL() throws ValidationException {
		StringBuilder b =new StringBuilder();
		b.append("INSERT INTO ");
		b.append(getEntityMetadata().tableName);
		b.append(" (");

		Iterator<Field> i = getEntityMetadata().fields.iterator();
		while (i.hasNext()) {
			b.append(i.next().getName());
			if (i.hasNext()) {
				b.append(",");
			}
		}
		b.append(") VALUES (");
		i = getEntityMetadata().fields.iterator();
		while (i.hasNext()) {
			b.append(FieldValueExtractor.getFieldValue(i.next(), this));
			if (i.hasNext()) {
				b.append(",");
			}
		}
		b.append(");");


		return b.toString();
	}

	@Override
	protected void markToSyncIfNeededFromInsert() {


	}


	@Override
	protected void markToSyncIfNeededFromUpdate() {

	}

	public long getKeyFromCursor(Cursor c){
		return c.getLong(c.getColumnIndex("_id"));
	}

	@Override
	public String getSelectSQL() {
		StringBuilder b=new StringBuilder();
		b.append("SELECT * FROM ");
		b.append(getEntityMetadata().tableName);
		b.append(" WHERE ").append(getEntityId());
		return b.toString();
	}

	/**
	 * Sets every field from getEntityMetadata to its current value, then limits the update to the
	 * row matched by getEntityId.
	 */
	@Override
	public String getUpdateSQL() throws ValidationException {

		StringBuilder b=new StringBuilder();
		b.append("UPDATE ");
		b.append(getEntityMetadata().tableName);
		b.append(" SET ");

		Iterator<Field> i = getEntityMetadata().fields.iterator();
		while (i.hasNext()) {
			Field f =i.next();

			b.append(f.getName()).append("=");
			b.append(FieldValueExtractor.getFieldValue(f, this));
			if (i.hasNext()) {
				b.append(",");
			}
		}
		b.append(" WHERE ").append(getEntityId());

		return b.toString();

	}

	/**
	 * This is an upsert. If the select finds a row, its _id is adopted and the row is updated;
	 * otherwise a new row is inserted and setEntityKey is asked to fill in the key. Any failure
	 * closes the cursor and is rethrown as a DatabaseException carrying the original message.
	 */
	@Override
	public void save() throws DatabaseException {

		Cursor c = null;
		AndroidDatabaseConnection db = DatabaseHolder.getConnection();
		try {			
			// getSelectSQL matches on getEntityId. For Comerciante, that means the lookup uses
			// idComerciante and not _id.
			c = db.execRawSQL(getSelectSQL());
			if (c.getCount() > 0) { // si entity está en la bd 
				if (c.moveToFirst()) { 
					// hay al menos un registro. Obtener _id para que la entity sea actualizada en vez de insertada
					// y construir el sql para hacer el update
					_id = getKeyFromCursor(c);
					// This hook and markToSyncIfNeededFromInsert are empty in this class;
					// subclasses can override them to run just before the SQL is built.
					markToSyncIfNeededFromUpdate();				
					String updateSql = getUpdateSQL();
					db.execSQL(updateSql);
				} else {
					throw new Exception("cursor.moveToFirst()==false");
				}
			} else { // si entity no esta en la bd
				//hacer el insert e intentar obtener el _id.
				markToSyncIfNeededFromInsert();
				String insertSql = getInsertSQL();
				db.execSQL(insertSql);
				setEntityKey(db);
			}
			// The cursor is closed on the success path here, and in the catch block on failure.
			c.close();
		} catch (Exception ex){
			ex.printStackTrace();//TODO: Handle exception
			if (c != null) c.close();
			throw new DatabaseException(ex.getMessage());
		}
  	}

}
