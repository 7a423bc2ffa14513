package org.ralririo.database.interfaces;

import java.util.List;

/**
 * Settings for one database, used by AndroidDatabaseConnection. Without setters, the version is 1,
 * the type 0, and the name, path and adapters are null.
 */
public class Database {
    
    protected Database mInstance;
    
    protected List<IDbAdapter>   mAdapters   = null;
    protected String        mLocalPath  = null;
    protected String        mName       = null;
    protected int           mVersion    = 1;
    protected int           mType       = 0;

    /**
     * Obtiene la lista de adaptadores de base de datos que pertenecen a la base de datos actual.
     * @return Lista de adaptadores.
     */
    public List<IDbAdapter> getAdapters() {
        return this.mAdapters;
    }

    /**
     * Obtiene el nombre de la base de datos actual.
     * @return Nombre de la base de datos
     */
    public String getDatabaseName() {
        return mName;
    }

    /**
     * Obtiene la version de la base de datos actual.
     * @return Versión de la base de datos.
     */
    public int getDatabaseVersion() {
        return mVersion;
    }
    
    /**
     * Obtiene la ruta de la carpeta local donde reside la base de datos.
     * @return String con la ruta de la carpeta de la base de datos.
     */
    public String getLocalPath() {
        // The path is joined directly to the name when probing for the file, so it must end with a
        // separator.
        return mLocalPath;
    }

    public int getType() {
        return mType;
    }
    
    /**
     * Each setter returns this so calls can be chained.
     */
    public Database setAdapters(List<IDbAdapter> adapters) {
        this.mAdapters = adapters;
        return this;
    }

    public Database setLocalPath(String localPath) {
        this.mLocalPath = localPath;
        return this;
    }

    public Database setName(String name) {
        this.mName = name;
        return this;
    }

    public Database setType(int type) {
       	this.mType = type;
        return this;
    }

    public Database setVersion(int version) {
        this.mVersion=version;
        return this;
    }
}
