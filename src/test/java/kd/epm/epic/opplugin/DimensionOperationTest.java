/*
 * Runs the epic_dimension save and delete operations on a fresh database for each test. Saving
 * must number dseq after the stored dimensions, create for each new dimension a group view, a view
 * and a root member, and refuse empty or already stored numbers; deleting must take views and
 * members with it and refuse a dimension of model 7.
 */
package kd.epm.epic.opplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.operate.OperationResult;

class DimensionOperationTest extends OperationTestBase {

    @Test
    void dimensionSaveSetsDseqAndMakesDefaultViewsAndRoot() {
        // Two new dimensions in one run get dseq 1 and 2, so the count runs on within the batch
        // and not only from the stored rows.
        DynamicObject[] saved = run("epic_dimension", "save", object("epic_dimension", "number", "D1", "name", "Dim 1", "model", 0L),
                object("epic_dimension", "number", "D2", "name", "Dim 2", "model", 0L)).getDataEntities();
        DynamicObject d1 = saved[0];
        // Saved alone afterwards, D3 continues from the stored maximum, giving 3.
        long d3 = save(object("epic_dimension", "number", "D3", "name", "Dim 3", "model", 0L));
        assertEquals(Arrays.asList(1, 2), Arrays.asList(d1.getInt("dseq"), saved[1].getInt("dseq")));
        assertEquals(3, query("epic_dimension", "dseq", "id", d3).get(0).getInt("dseq"));

        // The default views are found by number: D1_GP is the group view at the top, with parent
        // 0, and D1 is the plain view under it, bound to the dimension.
        DynamicObject group = query("epic_dimension_view", "id,isgroup,parent", "number", "D1_GP").get(0);
        DynamicObject view = query("epic_dimension_view", "id,isgroup,parent,dimension", "number", "D1").get(0);
        assertTrue(group.getBoolean("isgroup"));
        assertEquals(0L, group.getLong("parent"));
        assertFalse(view.getBoolean("isgroup"));
        assertEquals(group.getLong("id"), view.getLong("parent"));
        assertEquals(d1.getLong("id"), view.getLong("dimension"));
        // The root member takes the dimension's number and sits in that view at level 1, dseq 1,
        // as an enabled leaf.
        DynamicObject root = query("epic_member", "view,level,dseq,isleaf,enable", "number", "D1").get(0);
        assertEquals(view.getLong("id"), root.getLong("view"));
        assertEquals(Arrays.asList(1, 1, true, true), Arrays.asList(root.getInt("level"), root.getInt("dseq"),
                root.getBoolean("isleaf"), root.getBoolean("enable")));

        // Saving the stored dimension again must not add views, so the count stays at 2.
        assertTrue(run("epic_dimension", "save", d1).isSuccess());
        assertEquals(2, query("epic_dimension_view", "id", "dimension", d1.getLong("id")).size());
    }

    @Test
    void dimensionSaveRefusesEmptyAndStoredNumbers() {
        save(object("epic_dimension", "number", "D1"));
        // Both rows fail, one for its empty number and one for clashing with the D1 saved above;
        // messages come in row order, prefixed with the number when there is one.
        OperationResult result = run("epic_dimension", "save", object("epic_dimension", "number", ""),
                object("epic_dimension", "number", "D1"));
        assertFalse(result.isSuccess());
        assertEquals(Arrays.asList("编码不能为空。", "D1: 编码已存在。"), result.getMessages());
        // Only the first D1 is stored, so a refused row writes nothing.
        assertEquals(1, query("epic_dimension", "id", "number", "D1").size());
    }

    @Test
    void dimensionDeleteRemovesViewsAndMembersAndRefusesOtherModels() {
        long d1 = save(object("epic_dimension", "number", "D1"));
        long d7 = save(object("epic_dimension", "number", "D7", "model", 7L));

        // Deleting D1 must also remove every view and member that points to it.
        assertTrue(run("epic_dimension", "delete", object("epic_dimension", "id", d1)).isSuccess());
        for (String entity : new String[]{"epic_dimension_view", "epic_member"}) {
            assertTrue(query(entity, "id", "dimension", d1).isEmpty());
        }
        assertTrue(query("epic_dimension", "id", "id", d1).isEmpty());

        // D7 has model 7, so its delete is refused and its row and both views stay.
        OperationResult refused = run("epic_dimension", "delete", object("epic_dimension", "id", d7));
        assertEquals(Arrays.asList("D7: 当前体系的维度不允许删除。"), refused.getMessages());
        assertEquals(1, query("epic_dimension", "id", "id", d7).size());
        DynamicObjectCollection views = query("epic_dimension_view", "id", "dimension", d7);
        assertEquals(2, views.size());
    }
}
