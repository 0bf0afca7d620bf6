/*
 * Runs save and delete on indicators, indicator dimensions and indicator groups. Saving an
 * indicator must fill the ref entry and calcdatamodel as IndicatorValidator derives them and
 * report one message per failing row; deleting must be refused while another indicator's formula
 * names the number, and the other entities must keep their limits on number length and level.
 */
package kd.epm.epic.opplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.operate.OperationResult;

class IndicatorOperationTest extends OperationTestBase {

    /**
     * Builds an unsaved epic_indicator named "Ind " plus its number, with one dimlist row per
     * given dimension number, in the order given.
     */
    private static DynamicObject indicator(String number, String formula, String... dimNumbers) {
        DynamicObject indicator = object("epic_indicator", "number", number, "name", "Ind " + number, "formula", formula);
        DynamicObjectCollection dimList = indicator.getDynamicObjectCollection("dimlist");
        for (String dimNumber : dimNumbers) {
            dimList.addNew().set("dimnumber", dimNumber);
        }
        return indicator;
    }

    @Test
    void indicatorSaveFillsRefsAndCalcDataModelAndRefusesBadIndicators() {
        // A1 appears twice in the formula but gives one ref row, and dimensions D2, D1 are stored
        // as "D1,D2".
        long id = save(indicator("B1", "[A1]+[A2]*[A1]", "D2", "D1"));
        List<String> refs = new ArrayList<>();
        query("epic_indicator_ref", "refnumber", "id", id).forEach(ref -> refs.add(ref.getString("refnumber")));
        assertEquals(Arrays.asList("A1", "A2"), refs);
        assertEquals("D1,D2", query("epic_indicator", "calcdatamodel", "id", id).get(0).getString("calcdatamodel"));

        DynamicObject ratio = indicator("R1", null, "D1");
        ratio.set("datatype", "ratio");
        ratio.set("showunit", "元");
        // Each row breaks one rule: E1 has no dimension, E2 has 11, E3 repeats D1, R1 is a ratio
        // shown in 元, and A-1 has a hyphen; the messages come in row order, one per row.
        OperationResult refused = run("epic_indicator", "save", indicator("E1", null),
                indicator("E2", null, "D1", "D2", "D3", "D4", "D5", "D6", "D7", "D8", "D9", "D10", "D11"),
                indicator("E3", null, "D1", "D1"), ratio, indicator("A-1", null, "D1"));
        assertEquals(Arrays.asList("E1: 维度不能为空。", "E2: 维度不能超过10个。", "E3: 维度“D1”重复。",
                "R1: 比率类型的显示单位只能是%或‰。", "A-1: 编码只能包含字母、数字和下划线。"), refused.getMessages());
    }

    @Test
    void indicatorDeleteIsRefusedWhileAnotherFormulaNamesIt() {
        long a1 = save(indicator("A1", null, "D1"));
        long b1 = save(indicator("B1", "[A1]*2", "D1"));

        // While B1's formula refers to A1, A1's delete is refused by a message that names B1 by
        // its name and the formula field.
        OperationResult refused = run("epic_indicator", "delete", object("epic_indicator", "id", a1));
        assertEquals(Arrays.asList("A1: 名称为“Ind B1”的指标的“指标公式”字段引用了此数据，不能被删除。"), refused.getMessages());
        assertTrue(run("epic_indicator", "delete", object("epic_indicator", "id", b1)).isSuccess());
        assertTrue(query("epic_indicator", "id", "id", b1).isEmpty());
        // Deleting B1 also removes its ref rows, which is what lets A1's delete below succeed.
        assertTrue(query("epic_indicator_ref", "id", "id", b1).isEmpty());
        assertTrue(run("epic_indicator", "delete", object("epic_indicator", "id", a1)).isSuccess());
    }

    @Test
    void indicatorDimensionSaveRefusesLongNumbersAndDeleteRemovesIt() {
        // A 21-letter number is refused while ID1 in the same run is saved, so getDataEntities
        // holds only the rows that passed and index 0 is ID1.
        OperationResult result = run("epic_indicator_dimension", "save",
                object("epic_indicator_dimension", "number", "ABCDEFGHIJKLMNOPQRSTU"),
                object("epic_indicator_dimension", "number", "ID1"));
        assertEquals(Arrays.asList("ABCDEFGHIJKLMNOPQRSTU: 编码长度必须大于0且小于20。"), result.getMessages());
        long id = result.getDataEntities()[0].getLong("id");
        assertTrue(run("epic_indicator_dimension", "delete", object("epic_indicator_dimension", "id", id)).isSuccess());
        assertTrue(query("epic_indicator_dimension", "id", "number", "ID1").isEmpty());
    }

    @Test
    void indicatorGroupSaveRefusesLevelsAboveTen() {
        // Level 10 is the highest accepted: G1 at 11 is refused and not stored, while G2 keeps its
        // 10.
        OperationResult result = run("epic_indicator_group", "save", object("epic_indicator_group", "number", "G1", "level", 11),
                object("epic_indicator_group", "number", "G2", "level", 10));
        assertEquals(Arrays.asList("G1: 级别不能大于10。"), result.getMessages());
        assertEquals(10, query("epic_indicator_group", "level", "number", "G2").get(0).getInt("level"));
        assertTrue(query("epic_indicator_group", "id", "number", "G1").isEmpty());
    }
}
