package kd.bos.dataentity.entity;

import java.util.ArrayList;

/**
 * Platform stand-in: the rows of a query, or the rows of an entry of a data object.
 */
public class DynamicObjectCollection extends ArrayList<DynamicObject> {

    private final String entityName;

    public DynamicObjectCollection(String entityName) {
        this.entityName = entityName;
    }

    public DynamicObject addNew() {
        DynamicObject row = new DynamicObject(entityName);
        add(row);
        return row;
    }
}
