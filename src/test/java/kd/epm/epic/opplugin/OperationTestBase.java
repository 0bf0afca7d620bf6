/*
 * Gives the operation tests their shared steps: before each test the database is dropped and
 * rebuilt from epic.sql, operations run through OperationServiceHelper as the platform starts
 * them, objects are built from property and value pairs, and results are read back by a query on
 * one property.
 */
package kd.epm.epic.opplugin;

import java.sql.SQLException;

import org.junit.jupiter.api.BeforeEach;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.entity.operate.OperationResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;

/**
 * Runs operations as the platform does, each test on a new in-memory database.
 */
public abstract class OperationTestBase {

    @BeforeEach
    void newDatabase() throws SQLException {
        // DROP ALL OBJECTS followed by RUNSCRIPT rebuilds every table and sequence on the one
        // connection DB holds, so ids and stored rows never carry over between tests.
        DB.getConnection().createStatement().execute("DROP ALL OBJECTS; RUNSCRIPT FROM 'classpath:/epic.sql'");
    }

    protected static OperationResult run(String entity, String operation, DynamicObject... objects) {
        // Every run gets a new OperateOption with no variables set.
        return OperationServiceHelper.executeOperate(operation, entity, objects, new OperateOption());
    }

    /**
     * An object of the entity with the given property and value pairs.
     */
    protected static DynamicObject object(String entity, Object... properties) {
        DynamicObject object = new DynamicObject(entity);
        // Properties are read in pairs, so an odd count throws at the last key and a key that is
        // not a String throws a cast error.
        for (int i = 0; i < properties.length; i += 2) {
            object.set((String) properties[i], properties[i + 1]);
        }
        return object;
    }

    /**
     * Saves the object and returns its new id.
     */
    protected static long save(DynamicObject object) {
        // Reads the first returned entity, so the save must succeed: a refused save returns no
        // entities and this throws an index error.
        return run(object.getEntityName(), "save", object).getDataEntities()[0].getLong("id");
    }

    protected static DynamicObjectCollection query(String entity, String fields, String property, Object value) {
        // Matches one property by equality only; row order is whatever the query returns.
        return QueryServiceHelper.query(entity, fields, new QFilter(property, "=", value).toArray());
    }
}
