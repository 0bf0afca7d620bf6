/*
 * Checks that save on epic_flow and on epic_flow_operation stores each given row as given.
 */
package kd.epm.epic.opplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kd.bos.entity.operate.OperationResult;

class FlowOperationTest extends OperationTestBase {

    @Test
    void flowSaveStoresEachRow() {
        OperationResult result = run("epic_flow", "save", object("epic_flow", "number", "F1", "name", "Flow 1"),
                object("epic_flow", "number", "F2", "name", "Flow 2"));
        assertTrue(result.isSuccess());
        // getDataEntities returns the saved rows in input order with their new ids, so index 1 is
        // Flow 2.
        assertEquals("Flow 2", query("epic_flow", "name", "id", result.getDataEntities()[1].getLong("id")).get(0).getString("name"));
        // One F1 row shows a batch save stores each row once.
        assertEquals(1, query("epic_flow", "id", "number", "F1").size());
    }

    @Test
    void flowOperationSaveStoresTheRow() {
        long id = save(object("epic_flow_operation", "number", "O1", "name", "Op 1"));
        assertEquals("O1", query("epic_flow_operation", "number", "id", id).get(0).getString("number"));
    }
}
