/*
 * Turns one reflected entity field into an SQL literal, writing Comerciante references itself and
 * passing every other type to SqlTypes.sqlValueOf.
 */
package unnamed;

import es.vellelix.ganga.entities.Comerciante;

import java.lang.reflect.Field;

public final class FieldValueExtractor extends SqlTypes {

	public static String getFieldValue(Field field, Object entity) throws ValidationException {
		  try {
			Object value = field.get(entity);
			  if (value != null) {
				  if (field.getType() == Comerciante.class) {
					  // Writes the id in single quotes with embedded quotes doubled, so an id of
					  // O'Neil becomes 'O''Neil'.
					  return "'" + ((Comerciante)value).getIdComerciante().replace("'", "''") + "'";
				  } else {
					  return SqlTypes.sqlValueOf(field, entity);
				  }
			  } else if (field.getType() == Comerciante.class) {
					  throw new ValidationException(new StringBuilder(field.getName()).append(" cannot be null ").toString());			  
			  } else {
				  return SqlTypes.sqlValueOf(field, entity);				  
			  }
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		  return null;
	}

}
