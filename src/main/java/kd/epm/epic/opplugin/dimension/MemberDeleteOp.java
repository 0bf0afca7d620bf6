/*
 * Deletes members and then recomputes the leaf flag of their former parents. Before the
 * transaction, the parent ids of the members being deleted are read while the rows still exist and
 * kept in a thread-local list. After the transaction, that list is read back and each parent with
 * no remaining children is marked as a leaf. The thread-local is cleared in a finally block.
 */
package kd.epm.epic.opplugin.dimension;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.epm.epbs.common.util.BatchProcessHelper;
import kd.epm.epbs.common.util.DynamicObjectUtils;
import kd.epm.epic.common.constant.EPICConstant;
import kd.epm.epic.opplugin.dimension.validator.MemberDeleteValidator;

/**
 * 删除成员，删除父级成员更新是否叶子
 */
public class MemberDeleteOp extends AbstractOperationServicePlugIn {

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new MemberDeleteValidator());
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        super.beforeExecuteOperationTransaction(e);
        Set<Long> idSet = Arrays.stream(e.getDataEntities()).map(o ->
                o.getLong("id")).collect(Collectors.toSet());
        // Parents must be read before the delete runs, since the member rows are gone afterward.
        DynamicObjectCollection dys = QueryServiceHelper.query("epic_member",
                "parent",new QFilter[] {new QFilter("id","in",idSet)});
        // A parent of 0 marks a root member and is dropped; distinct keeps a parent shared by
        // several deleted members to one update.
        List<Long> parentIdList = dys.stream().map(o->o.getLong("parent"))
                .filter(id -> id != 0).distinct()
                .collect(Collectors.toList());
        PARENT_IDS_HOLDER.set(parentIdList);
    }

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs e) {
        super.afterExecuteOperationTransaction(e);
        List<Long> parentIdList = PARENT_IDS_HOLDER.get();
        try {
            if (parentIdList == null || parentIdList.isEmpty()) {
                return;
            }
            // Parents are updated in batches of 1000; each row binds the id twice, once for the
            // target row and once for the child lookup, so a parent that still has any child keeps
            // its flag.
            BatchProcessHelper.batchConsume(parentIdList, 1000, batch -> {
                List<Object[]> params = batch.stream()
                        .map(id -> new Object[]{id, id})
                        .collect(Collectors.toList());
                DB.executeBatch(EPICConstant.ROUTE,
                        "update t_epic_member set fisleaf = '1' where fid = ? and fid not in " +
                                "(select fparentid from t_epic_member where fparentid = ?)",
                        params);
            });
            // 清理成员实体缓存
            DynamicObjectUtils.clearEntityCache("epic_member");
        } finally {
            // Removing the value keeps a pooled thread from carrying this list into a later
            // operation.
            PARENT_IDS_HOLDER.remove();
        }
    }

    /**
     * Holds parent ids between the before and after hooks of one operation on the same thread.
     */
    private static final ThreadLocal<List<Long>> PARENT_IDS_HOLDER = new ThreadLocal<>();

}
