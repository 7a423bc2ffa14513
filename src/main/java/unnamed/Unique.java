package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field as a persisted column; unique() adds a UNIQUE constraint to it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Unique {
    // Defaults to false, so a bare @Unique field is an ordinary column.
    boolean unique() default false;
}
