/*
 * Runs member save, delete, disable and enable, and template member save. Each test starts from
 * one dimension D1, whose save also stores the root member D1, and builds members below it by
 * parent id and level. The checks cover dseq numbering, leaf flags kept in step with children,
 * limits on number and level, cascading disable, and the sequence count of template members.
 */
package kd.epm.epic.opplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.OperationResult;

class MemberOperationTest extends OperationTestBase {

    /**
     * Set again before every test, since each test gets a new database.
     */
    private long dimension;
    private long root;

    @BeforeEach
    void dimensionWithRoot() {
        dimension = save(object("epic_dimension", "number", "D1"));
        // The root is found by the dimension's number, as the dimension save names it.
        root = query("epic_member", "id", "number", "D1").get(0).getLong("id");
    }

    private DynamicObject member(String number, long parent, int level) {
        return object("epic_member", "number", number, "dimension", dimension, "parent", parent, "level", level);
    }

    /**
     * Reads back only the stored columns the tests compare, by id.
     */
    private DynamicObject stored(long id) {
        return query("epic_member", "dseq,isleaf,enable,shownumber", "id", id).get(0);
    }

    /**
     * Wraps each id in a member object that holds only the id, which is all delete, disable and
     * enable get here.
     */
    private OperationResult run(String operation, long... ids) {
        return run("epic_member", operation, Arrays.stream(ids).mapToObj(id -> object("epic_member", "id", id))
                .toArray(DynamicObject[]::new));
    }

    @Test
    void memberSaveSetsDseqAndParentAndRefusesBadMembers() {
        // M1 and M2 in one run get dseq 1 and 2 under the root, and M3 saved alone continues at 3.
        DynamicObject[] saved = run("epic_member", "save", member("M1", root, 2), member("M2", root, 2)).getDataEntities();
        long m3 = save(member("M3", root, 2));
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(stored(saved[0].getLong("id")).getInt("dseq"),
                stored(saved[1].getLong("id")).getInt("dseq"), stored(m3).getInt("dseq")));
        // shownumber is filled from the number when none is given.
        assertEquals("M3", stored(m3).getString("shownumber"));
        // Giving the root children turns it from leaf into non-leaf.
        assertFalse(stored(root).getBoolean("isleaf"));

        // m1 clashes with the stored M1 though the case differs, so the number check ignores case;
        // level 11 exceeds 10; a space or hyphen breaks the number pattern.
        OperationResult refused = run("epic_member", "save", member("m1", root, 2), member("M4", root, 11),
                member("M 5", root, 2), member("M-6", root, 2));
        assertEquals(Arrays.asList("m1: 编码已存在。", "M4: 层级不能大于10。", "M 5: 编码只能包含字母、数字和下划线。",
                "M-6: 编码只能包含字母、数字和下划线。"), refused.getMessages());
        // When every row fails, no row comes back as saved.
        assertEquals(0, refused.getDataEntities().length);
    }

    @Test
    void memberDeleteMakesAChildlessParentALeafAndRefusesTheRoot() {
        long a = save(member("A", root, 2));
        save(member("B", root, 2));
        long c = save(member("C", a, 3));
        assertFalse(stored(a).getBoolean("isleaf"));

        // Removing C, A's only child, makes A a leaf again; with A gone, B still sits under the
        // root, so the root stays a non-leaf.
        assertTrue(run("delete", c).isSuccess());
        assertTrue(stored(a).getBoolean("isleaf"));
        assertTrue(run("delete", a).isSuccess());
        assertFalse(stored(root).getBoolean("isleaf"));
        // The root is refused under its number D1.
        assertEquals(Arrays.asList("D1: 根节点成员不允许删除。"), run("delete", root).getMessages());
    }

    @Test
    void memberDisableReachesDescendantsAndEnableNeedsAnEnabledParent() {
        long a = save(member("A", root, 2));
        long c = save(member("C", a, 3));
        long g = save(member("G", c, 4));

        // Disabling A also disables C and G below it.
        assertTrue(run("disable", a).isSuccess());
        for (long id : new long[]{a, c, g}) {
            assertFalse(stored(id).getBoolean("enable"));
        }
        // G cannot be enabled while its parent C is disabled, and stays disabled.
        assertEquals(Arrays.asList("G: 上级成员为禁用状态，不允许启用。"), run("enable", g).getMessages());
        assertFalse(stored(g).getBoolean("enable"));
        // Enabling A and C in the same run succeeds although C's parent A was disabled before the
        // run.
        assertTrue(run("enable", a, c).isSuccess());
        assertTrue(stored(c).getBoolean("enable"));
    }

    @Test
    void templateMemberSaveCountsSequenceOnAndRefusesAUsedNumber() {
        // Stores T1 and T2 with set ids and sequences 2 and 7 in model 5 and catalog 9.
        run("epic_template_member", "save",
                object("epic_template_member", "id", 1L, "number", "T1", "model", 5L, "templatecatalog", 9L, "sequence", 2),
                object("epic_template_member", "id", 2L, "number", "T2", "model", 5L, "templatecatalog", 9L, "sequence", 7));
        // T3 and T4 come without a sequence and get 8 and 9, the stored maximum 7 counted on
        // within the batch; t1 is refused as a clash with T1 that ignores case.
        OperationResult result = run("epic_template_member", "save",
                object("epic_template_member", "number", "T3", "model", 5L, "templatecatalog", 9L),
                object("epic_template_member", "number", "T4", "model", 5L, "templatecatalog", 9L),
                object("epic_template_member", "number", "t1", "model", 5L, "templatecatalog", 9L));
        assertEquals(Arrays.asList("t1: 编码已存在。"), result.getMessages());
        assertEquals(8, query("epic_template_member", "sequence", "number", "T3").get(0).getInt("sequence"));
        assertEquals(9, query("epic_template_member", "sequence", "number", "T4").get(0).getInt("sequence"));
    }
}
