package kd.bos.orm;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;

/**
 * Platform stand-in: maps entities to tables and properties to columns. Entity epic_x is table
 * t_epic_x; property p is column fp, a reference p is column fpid.
 */
public final class ORM {

    private static final Set<String> REFERENCES = new HashSet<>(Arrays.asList(
            "model", "dimension", "view", "parent", "creator", "modifier", "templatecatalog"));

    private ORM() {
    }

    public static String table(String entity) {
        return "t_" + entity;
    }

    public static String column(String property) {
        String name = property.endsWith("_id") ? property.substring(0, property.length() - 3) : property;
        return "f" + name + (REFERENCES.contains(name) ? "id" : "");
    }

    private static String property(String column) {
        String name = column.toLowerCase().substring(1);
        String reference = name.substring(0, name.length() - 2);
        return name.endsWith("id") && REFERENCES.contains(reference) ? reference : name;
    }

    public static String where(String entity, QFilter[] filters, List<Object> params) {
        List<String> conditions = new ArrayList<>();
        for (QFilter filter : filters) {
            conditions.add(filter.toSql(entity, params));
        }
        return conditions.isEmpty() ? "" : " WHERE " + String.join(" AND ", conditions);
    }

    /**
     * Runs a select; each row is keyed by the given names, or by the properties of its columns.
     */
    public static DynamicObjectCollection query(String entity, String sql, List<Object> params, String[] names) {
        DynamicObjectCollection rows = new DynamicObjectCollection(entity);
        try (PreparedStatement statement = DB.prepare(sql, params.toArray());
             ResultSet rs = statement.executeQuery()) {
            ResultSetMetaData meta = rs.getMetaData();
            while (rs.next()) {
                DynamicObject row = rows.addNew();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    row.set(names == null ? property(meta.getColumnLabel(i)) : names[i - 1], rs.getObject(i));
                }
            }
        } catch (SQLException e) {
            throw new KDBizException(e.getMessage());
        }
        return rows;
    }

    /**
     * The stored row with all its columns, its parent as the parent's stored row; null if none.
     */
    public static DynamicObject load(String entity, Object id) {
        List<Object> params = new ArrayList<>();
        params.add(id);
        DynamicObjectCollection rows = query(entity, "SELECT * FROM " + table(entity) + " WHERE fid = ?", params, null);
        if (rows.isEmpty()) {
            return null;
        }
        DynamicObject row = rows.get(0);
        if (row.getValues().containsKey("parent")) {
            row.set("parent", row.getLong("parent") == 0L ? null : load(entity, row.get("parent")));
        }
        return row;
    }

    /**
     * The tables of the entity's entries: t_epic_x_e with an fentryid column.
     */
    public static List<String> entryTables(String entity) {
        List<Object> params = new ArrayList<>();
        params.add((table(entity) + "\\_%").toUpperCase());
        List<String> tables = new ArrayList<>();
        for (DynamicObject row : query(entity, "SELECT table_name FROM information_schema.columns"
                + " WHERE column_name = 'FENTRYID' AND table_name LIKE ?", params, new String[]{"table"})) {
            tables.add(row.getString("table"));
        }
        return tables;
    }
}
