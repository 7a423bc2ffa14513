package org.ralririo.database.interfaces;

import android.database.Cursor;

import org.ralririo.database.RalririoContentValues;

/**
 * Row operations that the Android connection implements.
 */
public interface IDatabaseConnection{


    /**
     * Deletes a row in a DataBase
     * 
     * @param tableName Name of the database's table for delete.
     * @param numberData Delete where the idData is such a numberData
     */
    public boolean deleteRow(String tableName, String idData, long numberData);

    public boolean deleteAll(String tableName);

    public Cursor execRawSQL(String sql);

    public void execSQL(String sql);
    
    public Database getDatabase();

    public long insertRow(String tableName, RalririoContentValues values);

    /**
     * Updates the rows where the column idData equals numberData.
     */
    public boolean updateRow(String tableName, RalririoContentValues values, String idData, String numberData);


}
