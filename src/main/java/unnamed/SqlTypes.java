/*
 * Maps Java field types to SQLite column types and renders field values as SQL literals for the
 * statements BaseEntity concatenates. Both methods must agree with BaseEntity.from(), which reads
 * the same forms back, such as 1 or 0 for booleans and an empty string for a missing date.
 */
package unnamed;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SqlTypes {
    /**
     * Float maps to TEXT, matching the quoted literal that sqlValueOf writes for it. Any type not
     * listed, such as long or primitive float, raises an Error.
     */
    public static <T> String sqlTypeOf(Class<T> clazz) {
        if (clazz == String.class) {
            return "TEXT";
        }
        if (clazz == Date.class) {
            return "TEXT";
        }
        if (clazz == Integer.class || clazz == Integer.TYPE) {
            return "INTEGER";
        }
        if (clazz == Boolean.class || clazz == Boolean.TYPE) {
            return "INTEGER";
        }
        if (clazz == BigDecimal.class) {
            return "REAL";
        }
        if (clazz == Float.class) {
            return "TEXT";
        }
        if (clazz == Double.class || clazz == Double.TYPE) {
            return "REAL";
        }
        throw new Error("No supported data type " + clazz.getName());
    }

    // Renders the field's value as an SQL literal.
    public static String sqlValueOf(Field field, Object o) throws ValidationException {
        try {
            Object fieldValue = field.get(o);
            // Null handling depends on the declared type. A Date becomes '', which from() reads
            // back as null. String, BigDecimal and Double become NULL. Anything else, such as a
            // null Integer or Float, fails with a ValidationException naming the field.
            if (fieldValue == null) {
                if (field.getType() == Date.class) {
                    return "''";
                }
                if (field.getType() == String.class) {
                    return "NULL";
                }
                if (field.getType() == BigDecimal.class) {
                    return "NULL";
                }
                if (field.getType() == Double.class) {
                    return "NULL";
                }
                throw new ValidationException(field.getName() + " cannot be null ");
            } else if (field.getType() == Date.class) {
                // Dates are written as quoted yyyy-MM-dd HH:mm:ss text in the default time zone.
                return "'" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(fieldValue) + "'";
            } else {
                if (field.getType() == String.class) {
                    // Single quotes are doubled for SQL, so it's becomes 'it''s'.
                    return "'" + fieldValue.toString().replace("'", "''") + "'";
                }
                if (field.getType() == Float.class) {
                    return "'" + fieldValue.toString() + "'";
                }
                if (field.getType() == Integer.class || field.getType() == Integer.TYPE) {
                    return Integer.toString(((Integer) fieldValue).intValue());
                }
                if (field.getType() == Boolean.class || field.getType() == Boolean.TYPE) {
                    return ((Boolean) fieldValue).booleanValue() ? "1" : "0";
                } else {
                    // Remaining types, such as BigDecimal and Double, are written unquoted via
                    // toString(), so 12.50 stays 12.50.
                    return fieldValue.toString();
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }
}
