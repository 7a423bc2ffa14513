/*
 * EntitySaveException subtype that carries only a message.
 */
package unnamed;

/**
 * A database error while saving a GangaEntity.
 */
public class DatabaseException extends EntitySaveException {
	public DatabaseException(String message) {
		super(message);
	}
}
