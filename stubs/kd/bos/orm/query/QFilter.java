package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kd.bos.orm.ORM;

/**
 * Platform stand-in: a condition on a property ("=", "in" or another SQL comparison). A property
 * "e.p" matches the owners that have a row of entry e with that p.
 */
public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    /**
     * This condition and those joined to it, as SQL on the entity's table; the values go to params.
     */
    public String toSql(String entity, List<Object> params) {
        int dot = property.indexOf('.');
        String column = ORM.column(property.substring(dot + 1));
        String sql;
        if ("in".equalsIgnoreCase(cp)) {
            Collection<?> values = (Collection<?>) value;
            params.addAll(values);
            sql = values.isEmpty() ? "1 = 0" : column + " IN (" + String.join(",", Collections.nCopies(values.size(), "?")) + ")";
        } else {
            params.add(value);
            sql = column + " " + cp + " ?";
        }
        if (dot > 0) {
            sql = "fid IN (SELECT fid FROM " + ORM.table(entity + "_" + property.substring(0, dot)) + " WHERE " + sql + ")";
        }
        for (QFilter filter : ands) {
            sql += " AND " + filter.toSql(entity, params);
        }
        return sql;
    }
}
