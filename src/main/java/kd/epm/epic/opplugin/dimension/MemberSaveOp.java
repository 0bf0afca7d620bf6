/*
 * Prepares members before their save transaction and updates their parents after it. Before the
 * transaction, each member without a show number takes its number as the show number, and each new
 * member (id 0) gets the next dseq under its parent, counted from the current maximum returned by
 * EpicMemberServiceHelper. After the transaction, the parent of every saved member is marked as
 * not a leaf with direct SQL, and the member entity cache is cleared.
 */
package kd.epm.epic.opplugin.dimension;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.epm.epbs.common.util.DynamicObjectUtils;
import kd.epm.epbs.common.util.StringUtils;
import kd.epm.epic.business.dimension.EpicMemberServiceHelper;
import kd.epm.epic.common.constant.EPICConstant;
import kd.epm.epic.opplugin.dimension.validator.MemberSaveValidator;

/**
 * 保存成员，设置排序号，父级变成非叶子
 */
public class MemberSaveOp extends AbstractOperationServicePlugIn {


    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new MemberSaveValidator());
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        super.beforeExecuteOperationTransaction(e);
        List<DynamicObject> newMembers = new ArrayList<>();
        Set<Long> parentIds = new HashSet<>(10);
        for (final DynamicObject dataEntity : e.getDataEntities()) {
            if (StringUtils.isEmpty(dataEntity.getString("shownumber"))) {
                dataEntity.set("shownumber", dataEntity.getString("number"));
            }
            // An id of 0 marks a member not yet stored; only these get a new dseq, so existing
            // members keep their order.
            if (dataEntity.getLong("id") == 0L) {
                newMembers.add(dataEntity);
                parentIds.add(dataEntity.getLong("parent_id"));
            }
        }

        if (!parentIds.isEmpty()) {
            // 获取所有父成员ID的最大dseq
            Map<Long, Integer> maxDseqMap = EpicMemberServiceHelper.getMaxDseqMap(parentIds);
            for (DynamicObject member : newMembers) {
                Long parentId = member.getLong("parent_id");
                // The map is updated after each assignment, so new siblings count on from each
                // other: a parent whose maximum is 3 gives two new children dseq 4 and 5, and a
                // parent with no children gives 1.
                Integer maxSeq = maxDseqMap.getOrDefault(parentId, 0);
                maxDseqMap.put(parentId, maxSeq + 1);
                member.set("dseq", maxSeq + 1);
            }
        }

    }

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs e) {
        super.afterExecuteOperationTransaction(e);
        Set<Long> parentIds = new HashSet<>(10);
        // All saved members are included, not only new ones, so a member moved under a different
        // parent also marks that parent as non-leaf.
        for (DynamicObject dataEntity : e.getDataEntities()) {
            parentIds.add(dataEntity.getLong("parent_id"));
        }
        if (!parentIds.isEmpty()) {
            List<Object[]> params = parentIds.stream()
                    .map(pid -> new Object[]{pid})
                    .collect(Collectors.toList());
            // One parameter row per distinct parent id; a parent already flagged '0' is rewritten
            // with the same value.
            String sql = "update t_epic_member set fisleaf = '0' where fid = ?";
            DB.executeBatch(EPICConstant.ROUTE,sql,params);
            DynamicObjectUtils.clearEntityCache("epic_member");
        }
    }

}
