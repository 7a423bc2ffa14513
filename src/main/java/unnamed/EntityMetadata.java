/*
 * Builds the description BaseEntity uses for SQL: the @Table name, which is null when absent, and
 * the ordered list of persisted fields. Those fields are the ones marked @Unique, whatever its
 * flag, and not typed List.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class EntityMetadata {
    public List<Field> fields;
    public String tableName;

    public EntityMetadata(Class<? extends BaseEntity> entityClass) {
        if (entityClass.isAnnotationPresent(Table.class)) {
            this.tableName = entityClass.getAnnotation(Table.class).name();
        }
        this.fields = new ArrayList<Field>();
        collectFields(entityClass);
    }

    // Collects annotated fields, superclasses first, up to BaseEntity.
    private void collectFields(Class<?> entityClass) {
        // Recursing first puts ancestor fields before subclass fields, and BaseEntity's own fields
        // are never scanned. Within one class the order comes from getDeclaredFields, which is
        // unspecified.
        if (entityClass.getSuperclass() != BaseEntity.class) {
            collectFields(entityClass.getSuperclass());
        }
        Field[] declaredFields = entityClass.getDeclaredFields();
        for (Field f : declaredFields) {
            if (f.isAnnotationPresent(Unique.class) && f.getType() != List.class) {
                this.fields.add(f);
            }
        }
    }
}
