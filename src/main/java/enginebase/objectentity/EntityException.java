/*
 * Unchecked exception thrown by the entity classes when a call breaks their preconditions.
 */
package enginebase.objectentity;

public class EntityException extends RuntimeException {
	public EntityException(String message) {
		super(message);
	}
}
