/*
 * Checks the fields of an indicator and derives two stored values from it. Each validate method
 * tests one rule on values the caller passes in and returns the message text or null, so a caller
 * can gather every failing message for a row. The fill methods change the object passed in: one
 * rebuilds its ref entry from the formula, the other sets calcdatamodel from its dimension list.
 */
package kd.epm.epic.business.indicator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.epm.epbs.common.util.StringUtils;

/**
 * 指标校验: each check returns its message, or null when it passes.
 */
public class IndicatorValidator {

    /**
     * Captures the text inside one pair of square brackets that holds no bracket itself, so
     * "[A1]+[A2]" gives A1 then A2, and an empty "[]" matches nothing.
     */
    private static final Pattern REF_PATTERN = Pattern.compile("\\[([^\\[\\]]+)]");

    public static String validateNumber(String number) {
        // Null or empty numbers fail here, before the pattern check; 21 characters is refused, as
        // the tests show.
        if (StringUtils.isEmpty(number) || number.length() > 20) {
            return ResManager.loadKDString("编码长度必须大于0且小于20。", "IndicatorValidator_1", "epm-epic-opplugin");
        }
        // matches needs the whole string to fit, so a single space or hyphen, as in "M 5" or
        // "A-1", fails.
        if (!number.matches("[A-Za-z0-9_]+")) {
            return ResManager.loadKDString("编码只能包含字母、数字和下划线。", "IndicatorValidator_2", "epm-epic-opplugin");
        }
        return null;
    }

    public static String validateDimlistNotEmpty(int size) {
        return size == 0 ? ResManager.loadKDString("维度不能为空。", "IndicatorValidator_3", "epm-epic-opplugin") : null;
    }

    public static String validateDimlistSize(int size) {
        return size > 10 ? ResManager.loadKDString("维度不能超过10个。", "IndicatorValidator_4", "epm-epic-opplugin") : null;
    }

    /**
     * Set.add returns false the second time a number is seen, so only the first repeat is
     * reported, and two rows with no dimnumber also count as a repeat of null.
     */
    public static String validateDimNumberNoDuplicate(DynamicObjectCollection dimList) {
        Set<String> dimNumbers = new HashSet<>();
        for (DynamicObject dim : dimList) {
            String dimNumber = dim.getString("dimnumber");
            if (!dimNumbers.add(dimNumber)) {
                return String.format(ResManager.loadKDString("维度“%s”重复。", "IndicatorValidator_5", "epm-epic-opplugin"), dimNumber);
            }
        }
        return null;
    }

    public static String validateRatioShowunit(String datatype, String showunit) {
        // Only the ratio type is limited; any other datatype, or none, passes with any unit, and a
        // ratio with no unit fails.
        if ("ratio".equals(datatype) && !"%".equals(showunit) && !"‰".equals(showunit)) {
            return ResManager.loadKDString("比率类型的显示单位只能是%或‰。", "IndicatorValidator_6", "epm-epic-opplugin");
        }
        return null;
    }

    /**
     * 引用子集: one ref row for each distinct [NUMBER] in the formula, in order of first appearance.
     */
    public static void fillCalcRefSubTable(DynamicObject indicator) {
        // LinkedHashSet keeps each number at its first position and drops repeats:
        // "[A1]+[A2]*[A1]" gives rows A1, A2.
        Set<String> refNumbers = new LinkedHashSet<>();
        String formula = indicator.getString("formula");
        // A null formula skips matching but still reaches the clear below, so old ref rows are
        // removed.
        if (formula != null) {
            Matcher matcher = REF_PATTERN.matcher(formula);
            while (matcher.find()) {
                refNumbers.add(matcher.group(1));
            }
        }
        DynamicObjectCollection refs = indicator.getDynamicObjectCollection("ref");
        // Clearing first makes the entry match the current formula on every call instead of
        // growing across saves.
        refs.clear();
        for (String refNumber : refNumbers) {
            refs.addNew().set("refnumber", refNumber);
        }
    }

    /**
     * 计算模型: the dimlist's dimension numbers, sorted and joined by ",".
     */
    public static void fillCalcDataModel(DynamicObject indicator) {
        List<String> dimNumbers = new ArrayList<>();
        for (DynamicObject dim : indicator.getDynamicObjectCollection("dimlist")) {
            dimNumbers.add(dim.getString("dimnumber"));
        }
        // Natural order makes the value independent of entry order, so D2, D1 is stored as
        // "D1,D2"; being String order, D10 sorts before D2.
        dimNumbers.sort(null);
        indicator.set("calcdatamodel", String.join(",", dimNumbers));
    }

}
