package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

/**
 * Platform stand-in: reads stored rows as flat objects keyed by the asked property names; a
 * reference gives its id.
 */
public class QueryServiceHelper {

    public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters) {
        return query(entity, selectFields, filters, null, -1);
    }

    public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters,
                                                String orderBy, int top) {
        String[] names = selectFields.replace(" ", "").split(",");
        List<String> columns = new ArrayList<>();
        for (String name : names) {
            columns.add(ORM.column(name));
        }
        List<Object> params = new ArrayList<>();
        String sql = "SELECT " + String.join(",", columns) + " FROM " + ORM.table(entity) + ORM.where(entity, filters, params);
        if (orderBy != null) {
            String[] order = orderBy.trim().split("\\s+");
            sql += " ORDER BY " + ORM.column(order[0]) + (order.length > 1 && "desc".equalsIgnoreCase(order[1]) ? " DESC" : "");
        }
        if (top > 0) {
            sql += " LIMIT " + top;
        }
        return ORM.query(entity, sql, params, names);
    }

    public static boolean exists(String entity, QFilter[] filters) {
        return !query(entity, "id", filters, null, 1).isEmpty();
    }
}
