/*
 * Wraps Android's SQLiteOpenHelper so callers can read and write one SQLite database through the
 * IDatabaseConnection methods, building schema and migrations from the IDbAdapter list that a
 * Database object supplies. The constructor records the name, version, local path and adapters,
 * then opens the database once, so a missing file is created and onCreate runs. onCreate executes
 * each adapter's table script and then each adapter's initial data process. onUpgrade and
 * onDowngrade either run adapter update processes or refuse a lower version, storing the outcome
 * as a boolean in default shared preferences. Data methods fetch the helper's writable or readable
 * database on each call and convert RalririoContentValues to ContentValues before insert and
 * update.
 */
package org.ralririo.database.android;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ralririo.database.RalririoContentValues;
import org.ralririo.database.exceptions.SQLUpdateException;
import org.ralririo.database.interfaces.Database;
import org.ralririo.database.interfaces.IDatabaseConnection;
import org.ralririo.database.interfaces.IDbAdapter;

/**
 * Android DataBase Connection. Implements the IDatabaseConnection interface to a unified format.
 */
public class AndroidDatabaseConnection extends SQLiteOpenHelper implements IDatabaseConnection {

    /**
     * Source of name, version, path and adapters, set once in the constructor.
     */
    private Database    mDatabase       = null;

    /**
     * Adapters in the order in which onCreate and onUpgrade visit them.
     */
    private List<IDbAdapter> dbAdapterList;

    /**
     * Directory prefix joined directly to the database name in existDatabase, so it must end with
     * a path separator.
     */
    private String      LOCAL_BD_PATH   = "";

    /**
     * Passed to every adapter call so adapters can build package-specific SQL.
     */
    private String      APP_PACKAGE_NAME   = "";
    
    private static final String TAG = "Android Database Connection";
    /**
     * Shared preferences key recording whether the last version change was refused.
     */
    private static final String WRONG_UPGRADE = "WRONG_UPGRADE";

    /**
     * Static, so all instances share it; the context of the most recently constructed connection
     * is the one setWrongUpdateFlag uses.
     */
    public static Context mContext;

    public AndroidDatabaseConnection( Context context, Database database ) {
        // The helper needs name and version before any open; a stored version that differs from
        // this one makes the first open call onUpgrade or onDowngrade.
        super( context, database.getDatabaseName(), null, database.getDatabaseVersion() );

        mContext = context;   

        mDatabase = database;
        LOCAL_BD_PATH = mDatabase.getLocalPath();
        APP_PACKAGE_NAME = context.getPackageName();

        this.dbAdapterList = mDatabase.getAdapters(); 

        try {
            // Opening here forces creation at construction time instead of on the first query; the
            // IOException branch only logs.
            this.createDataBase();
        } catch (IOException ioe) {
            Log.e("Opening Database", "Problem when opening database");
        }
    }

    /**
     * Verifica la existencia de la base de datos y si es no es creada.
     * @throws IOException
     */
    private void createDataBase() throws IOException {

        // getReadableDatabase makes SQLiteOpenHelper create the file and call onCreate when it
        // does not exist yet.
        if (!existDatabase()) {
            /* Llamada por la clase padre del helper */
            this.getReadableDatabase();
        } 
    }

    /**
     * Valida la existencia de la base de datos
     * @return
     */
    private boolean existDatabase() {
        SQLiteDatabase checkDB = null;
        boolean result;

        try {
            // Plain concatenation: a path "/data/x/" and a name "app.db" give "/data/x/app.db".
            String myPath = LOCAL_BD_PATH + mDatabase.getDatabaseName(); 
            // A read-only open throws SQLiteException when the file is missing, which leaves
            // checkDB null.
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                                                  SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            Log.e("Android Database", "DataBase doesn't exist... yet");
        }

        if (checkDB != null) {
            // The probe handle is closed at once; only whether it was obtained decides the result.
            checkDB.close();
        }
        result = (checkDB != null ? true : false);
        return result;
    }


    /**
     * Every value is stored in its string form, so SQLite column affinity decides the stored type,
     * and a null value becomes an empty string rather than SQL NULL; for example an Integer 5 is
     * put as "5".
     */
    public static ContentValues fromRalririoContentValuesToContentValues(RalririoContentValues fvalues){
        ContentValues values = new ContentValues();
        Object value;
        Set<Map.Entry<String, Object>> s=fvalues.valueSet();
        for (Map.Entry<String,Object> entry:s) {
            if(entry!=null){
                String columnName=entry.getKey().toString();
                value=entry.getValue();
                if(value!=null){
                    values.put(columnName, value.toString());
                }
                else{
                    values.put(columnName, "");
                }
            }
            else{
                values.put(entry.getKey().toString(), "");
            }
        }
        return values;
    }

    private static String getNow(){
        String now="";
        Calendar calendar = Calendar.getInstance();
        // Local time formatted as year-month-day hour:minute:second, passed to adapters as the
        // current date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        now= simpleDateFormat.format(calendar.getTime());
        return now;
    }

	private void setWrongUpdateFlag(boolean isWrong) {
		// commit writes synchronously, so the flag is stored before onUpgrade returns.
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(mContext).edit();		
		edit.putBoolean(WRONG_UPGRADE, isWrong);
		edit.commit();
	}
	
    public void beginTransaction() {
        // Opens a transaction on the helper's cached writable database; commitTransaction or
        // endTransaction must then close it on the same connection.
        getWritableDatabase().beginTransaction();        
    }

    public void commitTransaction() {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Success is marked and the transaction ended in finally, so it is closed even if
            // marking throws; changes since beginTransaction are committed.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
    
    @Override
    public boolean deleteAll(String tableName) {
        // A null where clause deletes every row; the result is false when the table was already
        // empty.
        return  this.getWritableDatabase().delete(tableName, null, null) > 0;
    }

    @Override
    public boolean deleteRow(String tableName, String identifier, long numberData) {
        // The condition is built as "identifier = number", e.g. "_id = 7", so identifier must be a
        // column name.
        return this.getWritableDatabase().delete(tableName, identifier + " = " + numberData, null) > 0;
    }

    public void endTransaction() {
        // Ending without setTransactionSuccessful rolls back the changes made since
        // beginTransaction.
        this.getWritableDatabase().endTransaction();
    }

    @Override
    public Cursor execRawSQL(String sql) {
    	// Returns an open Cursor that the caller must close.
    	return this.getWritableDatabase().rawQuery(sql, null);
    }

    public Cursor execRawSQL(String sql,String[] selectionArgs) {
        return this.getWritableDatabase().rawQuery(sql, selectionArgs);
    }
    
    @Override
    public void execSQL(String sql){
       this.getWritableDatabase().execSQL(sql);
    }

    public Cursor fetchSpecificData(String tableName, String[] columns, String identifier, String value) {
        // The value is bound as a selection argument, so it is compared as text with the
        // identifier column.
        return this.getReadableDatabase().query(tableName, columns, identifier + " = ?", new String[] { value }, null, null, null);
    }

    public Cursor fetchData(String tableName, String[] columns) {
        return this.getReadableDatabase().query(tableName, columns, null, null, null, null, null, null); 
    }
    
    public Cursor fetchDataByID(String tableName, String[] columns, String value) {
        // Matches on the _id column, the usual Android primary key name.
        return this.getReadableDatabase().query(tableName, columns, "_id = ?", new String[] { value }, null, null, null, null);
    }
    
    @Override
    public Database getDatabase(){
        return mDatabase;
    }

    @Override
    public long insertRow(String tableName, RalririoContentValues fvalues) {
    	ContentValues values = fromRalririoContentValuesToContentValues(fvalues);
        // insert returns the new row id, or -1 when the insert fails.
        return  this.getWritableDatabase().insert(tableName, null, values);
    }


    /**
     * When the database is created, it executes the generate table String of each DbAdapter
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    	
        // All table scripts run before any initial data process, so an adapter's initial inserts
        // can target any adapter's table.
        for (int i = 0; i < this.dbAdapterList.size(); i++) {
            /*
             * Para cada DbAdapter, se obtiene la cadena de generación.
             */
            if(dbAdapterList.get(i).getGenerateTableString(null) != null) {
            	// An adapter whose script is null for a null package name is skipped; the script
            	// printed and executed is the one built with the package name.
            	System.out.println("SQL!! " + dbAdapterList.get(i).getGenerateTableString(APP_PACKAGE_NAME));
            	db.execSQL(dbAdapterList.get(i).getGenerateTableString(APP_PACKAGE_NAME));
            }
        }
        
        
        /*
         * Para cada DbAdapter, se ejecuta el proceso inicial.
         */
        for (int i = 0; i < this.dbAdapterList.size(); i++) {
            
            // Each adapter gets a fresh timestamp from getNow.
            dbAdapterList.get(i).executeInitialDataProcess(db, getNow(), APP_PACKAGE_NAME);            
        }
        
        // Stores the configured version in the new file so later opens compare against it.
        db.setVersion(this.mDatabase.getDatabaseVersion());
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        /*
         * Si se crea la instancia de la base de datos con un número mayor de
         * versión, se ejecuta este proceso.
         * Si ocurre un downgrade, no se realizará ningún cambio.
         */
        if (oldVersion <= newVersion) {
            
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                  + newVersion + ", which will destroy all old data");                    
            // Each adapter receives the old version and chooses its own steps; a
            // SQLUpdateException from one adapter is logged and the remaining adapters still run.
            for (int i = 0; i < this.dbAdapterList.size(); i++) {
            	try {
					dbAdapterList.get(i).executeUpdateProcess(oldVersion, db, getNow(), APP_PACKAGE_NAME);
				} catch (SQLUpdateException e) {
					Log.e(TAG, e.getMessage());
					e.printStackTrace();
				}            	            	
            }
            
            // The new version and a cleared flag are written even when an adapter threw.
            db.setVersion(newVersion);	            	
            setWrongUpdateFlag(false);
        } else {
        	Log.e(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which is not permitted, nothing will be done.");
        	
        	// A true flag marks a refused version change, and resetting to oldVersion keeps the
        	// stored schema version unchanged.
        	setWrongUpdateFlag(true);        
        	db.setVersion(oldVersion);
        }        
    }

    /**
     * A lower version goes through onUpgrade too, which refuses it and sets the flag.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public boolean updateRow(String tableName, RalririoContentValues fvalues, String identifier,
                             String value) {
    	ContentValues values = fromRalririoContentValuesToContentValues(fvalues);
    	// Rows where identifier equals the value, bound as text, are updated; true when at least
    	// one row changed.
    	return this.getWritableDatabase().update(tableName, values, identifier + " = ?",
                                                      new String[] { value }) > 0;
    }
    
    /**
     * Updates a Row in a specific table with a where clause.
     * @param tableName
     * @param fvalues
     * @param whereClause
     * @param whereValue
     * @return
     */
    public boolean updateRow(String tableName, RalririoContentValues fvalues, String whereClause,
            String [] whereValue) {
    	ContentValues values = fromRalririoContentValuesToContentValues(fvalues);
    	// whereClause may hold "?" placeholders, filled in order from whereValue.
    	return this.getWritableDatabase().update(tableName, values, whereClause,
                                                      whereValue) > 0;
    }
}
