package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class EntityMetadata {
    public List<Field> fields;
    public String tableName;

    public EntityMetadata(Class<? extends BaseEntity> ep) {
        if (ep.isAnnotationPresent(Table.class)) {
            this.tableName = ((Table) ep.getAnnotation(Table.class)).name();
        }
        // Order here is the column order used by every generated statement.
        this.fields = new ArrayList<Field>();
        collectFields(ep);
    }

    // Collects annotated fields, superclasses first, up to BaseEntity.
    private void collectFields(Class<?> ep) {
        // Recursion stops below BaseEntity, so its _id is never collected.
        if (ep.getSuperclass() != BaseEntity.class) {
            collectFields(ep.getSuperclass());
        }
        Field[] declaredFields = ep.getDeclaredFields();
        for (Field f : declaredFields) {
            // Fields without @Unique and all List fields are skipped.
            if (f.isAnnotationPresent(Unique.class) && f.getType() != List.class) {
                this.fields.add(f);
            }
        }
    }
}
