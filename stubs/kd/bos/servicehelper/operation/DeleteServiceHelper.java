package kd.bos.servicehelper.operation;

import java.util.ArrayList;
import java.util.List;

import kd.bos.db.DB;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

/**
 * Platform stand-in: deletes the rows that match the filters, with their entry rows.
 */
public class DeleteServiceHelper {

    public static void delete(String entity, QFilter[] filters) {
        List<Object> params = new ArrayList<>();
        String where = ORM.where(entity, filters, params);
        for (String entryTable : ORM.entryTables(entity)) {
            DB.update("DELETE FROM " + entryTable + " WHERE fid IN (SELECT fid FROM " + ORM.table(entity) + where + ")",
                    params.toArray());
        }
        DB.update("DELETE FROM " + ORM.table(entity) + where, params.toArray());
    }
}
