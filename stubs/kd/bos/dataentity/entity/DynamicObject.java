package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Platform stand-in: a data object of an entity, kept as a map of property values. A reference is
 * held as the referenced object or as its id; "x_id" reads the id of reference x.
 */
public class DynamicObject extends DataEntityBase {

    private final String entityName;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public DynamicObject(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityName() {
        return entityName;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    @Override
    public Object getPkValue() {
        return get("id");
    }

    public Object get(String property) {
        if (values.containsKey(property) || !property.endsWith("_id")) {
            return values.get(property);
        }
        Object value = values.get(property.substring(0, property.length() - 3));
        return value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value;
    }

    public void set(String property, Object value) {
        values.put(property, value);
    }

    public long getLong(String property) {
        Object value = get(property);
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).getPkValue();
        }
        if (value == null) {
            return 0L;
        }
        return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim());
    }

    public int getInt(String property) {
        return (int) getLong(property);
    }

    public String getString(String property) {
        Object value = get(property);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String property) {
        Object value = get(property);
        return value instanceof Boolean ? (Boolean) value : "1".equals(value) || "true".equals(value);
    }

    public DynamicObject getDynamicObject(String property) {
        Object value = get(property);
        return value instanceof DynamicObject ? (DynamicObject) value : null;
    }

    public DynamicObjectCollection getDynamicObjectCollection(String entry) {
        return (DynamicObjectCollection) values.computeIfAbsent(entry, DynamicObjectCollection::new);
    }

    @Override
    public String toString() {
        Map<String, Object> shown = new LinkedHashMap<>(values);
        shown.replaceAll((property, value) -> value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value);
        return shown.toString();
    }
}
