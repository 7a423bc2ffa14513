package org.ralririo.database.interfaces;

import android.database.sqlite.SQLiteDatabase;

import org.ralririo.database.exceptions.SQLUpdateException;

/**
 * Interface for use in the DbAdapters modules.
 */
public interface IDbAdapter {

    /**
     * Execute the initial data process.
     * @param db Instance of SQLiteDatabase.
     * @param actualDate String with the actual date fot DB.
     * @param packageName Application package name.
     */
    public void executeInitialDataProcess(SQLiteDatabase db, String actualDate, String packageName);
    
    /**
     * Execute instances in base to the actual version.
     * 
     * @param version DataBase version.
     * @param db Instance of SQLiteDatabase.
     * @param actualDate String with the actual date fot DB.
     * @param packageName Application package name.
     * @throws SQLUpdateException If doesn't support that update version.
     */
    public void executeUpdateProcess(int version, SQLiteDatabase db, String actualDate, String packageName) throws SQLUpdateException;
	
    /**
     * Obtain the generation table string.
     * 
     * @param packageName Application package name.
     * @return String Sql string with the proper format.
     */
	public String getGenerateTableString(String packageName);
}
