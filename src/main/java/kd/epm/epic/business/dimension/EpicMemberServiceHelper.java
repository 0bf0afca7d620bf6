/*
 * Finds, for each parent member given, the largest dseq among its children already stored in
 * epic_member, with one query over all parents, so a caller can number new children after the
 * existing ones.
 */
package kd.epm.epic.business.dimension;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 成员服务
 */
public class EpicMemberServiceHelper {

    /**
     * 获取父成员下子成员的最大dseq: parent id to the highest dseq of its stored children, in one
     * query. Parents without children are absent.
     */
    public static Map<Long, Integer> getMaxDseqMap(Set<Long> parentIds) {
        // Sized for one entry per parent, though parents with no stored child never get one.
        Map<Long, Integer> maxDseqMap = new HashMap<>(parentIds.size());
        for (DynamicObject obj : QueryServiceHelper.query("epic_member", "parent,dseq",
                new QFilter("parent", "in", parentIds).toArray())) {
            // merge keeps the larger value per parent: children with dseq 1, 3 and 2 under parent
            // 5 leave 5 -> 3, in any row order.
            maxDseqMap.merge(obj.getLong("parent"), obj.getInt("dseq"), Math::max);
        }
        return maxDseqMap;
    }

}
