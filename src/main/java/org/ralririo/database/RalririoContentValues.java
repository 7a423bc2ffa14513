/*
 * Thin wrapper over a HashMap from column name to value. put replaces an earlier value for the
 * same column.
 */
package org.ralririo.database;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Column name to value map for insertRow/updateRow.
 */
public class RalririoContentValues {

    private final HashMap<String, Object> values = new HashMap<String, Object>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    /**
     * Returns the map's live entry set, not a copy. Its order follows HashMap, not insertion.
     */
    public Set<Map.Entry<String, Object>> valueSet() {
        return values.entrySet();
    }
}
