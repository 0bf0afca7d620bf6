package kd.bos.servicehelper.operation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * Platform stand-in: stores objects. Id 0 gets a new id; a stored row is updated with the given
 * properties, otherwise a row is inserted; entry rows are replaced.
 */
public class SaveServiceHelper {

    public static DynamicObject[] save(DynamicObject[] objects) {
        for (DynamicObject object : objects) {
            String entity = object.getEntityName();
            assignIds(object);
            Object id = object.getPkValue();
            Map<String, Object> row = columns(object);
            if (QueryServiceHelper.exists(entity, new QFilter("id", "=", id).toArray())) {
                if (!row.isEmpty()) {
                    List<Object> params = new ArrayList<>(row.values());
                    params.add(id);
                    DB.update("UPDATE " + ORM.table(entity) + " SET " + String.join(" = ?, ", row.keySet())
                            + " = ? WHERE fid = ?", params.toArray());
                }
            } else {
                row.put("fid", id);
                insert(ORM.table(entity), row);
            }
            object.getValues().forEach((property, value) -> {
                if (value instanceof DynamicObjectCollection) {
                    saveEntry(ORM.table(entity + "_" + property), id, (DynamicObjectCollection) value);
                }
            });
        }
        return objects;
    }

    /**
     * Gives the object and its entry rows new ids where they have id 0.
     */
    public static void assignIds(DynamicObject object) {
        if (object.getLong("id") == 0L) {
            object.set("id", DB.genGlobalLongId());
        }
        for (Object value : object.getValues().values()) {
            if (value instanceof DynamicObjectCollection) {
                ((DynamicObjectCollection) value).forEach(SaveServiceHelper::assignIds);
            }
        }
    }

    private static void saveEntry(String table, Object id, DynamicObjectCollection rows) {
        DB.update("DELETE FROM " + table + " WHERE fid = ?", id);
        for (DynamicObject entryRow : rows) {
            Map<String, Object> row = columns(entryRow);
            row.put("fentryid", entryRow.getPkValue());
            row.put("fid", id);
            insert(table, row);
        }
    }

    private static Map<String, Object> columns(DynamicObject object) {
        Map<String, Object> row = new LinkedHashMap<>();
        object.getValues().forEach((property, value) -> {
            if (!"id".equals(property) && !(value instanceof DynamicObjectCollection)) {
                row.put(ORM.column(property), value);
            }
        });
        return row;
    }

    private static void insert(String table, Map<String, Object> row) {
        DB.update("INSERT INTO " + table + " (" + String.join(",", row.keySet()) + ") VALUES ("
                + String.join(",", Collections.nCopies(row.size(), "?")) + ")", row.values().toArray());
    }
}
