/*
 * Enables or disables members according to the operation key, writing the flag and modify time
 * with direct SQL. Disabling cascades to every descendant found by walking the parent links level
 * by level, while enabling touches only the selected members. The updates run in batches and the
 * member entity cache is cleared afterward.
 */
package kd.epm.epic.opplugin.dimension;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.TimeServiceHelper;
import kd.epm.epbs.common.util.BatchProcessHelper;
import kd.epm.epbs.common.util.DynamicObjectUtils;
import kd.epm.epic.common.constant.EPICConstant;
import kd.epm.epic.opplugin.dimension.validator.MemberEnableValidator;

public class MemberEnableOp extends AbstractOperationServicePlugIn {

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new MemberEnableValidator());
    }

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // These fields are added to the set loaded for the selected entities; the id is what the
        // update uses.
        e.getFieldKeys().add("id");
        e.getFieldKeys().add("enable");
        e.getFieldKeys().add("modifytime");
    }

    @Override
    public void endOperationTransaction(EndOperationTransactionArgs e) {
        super.endOperationTransaction(e);
        // Any operation key other than "enable" is treated as disable.
        boolean isEnable = "enable".equals(e.getOperationKey());
        Date now = TimeServiceHelper.now();
        DynamicObject[] dataEntities = e.getDataEntities();
        // A LinkedHashSet drops duplicate ids and keeps the selection order, and the child ids
        // added later join without repeats.
        Set<Long> ids = Arrays.stream(dataEntities).map(o->o.getLong("id"))
                .collect(Collectors.toCollection(LinkedHashSet::new));
        if(!isEnable){
            ids.addAll(this.getAllChildMemberIds(ids));
        }
        String enableValue = isEnable ? "1" : "0";
        // Batches hold up to 5000 ids; each parameter row binds one id to the "in (?)"
        // placeholder, so each row updates one member.
        BatchProcessHelper.batchConsume(new ArrayList<>(ids), 5000, k -> {
            List<Object[]> params = k.stream()
                    .map(o -> new Object[]{enableValue, now, o})
                    .collect(Collectors.toList());
            DB.executeBatch(EPICConstant.ROUTE,
                            "update t_epic_member set fenable = ?,fmodifytime = ?  where fid in (?)", params);
        }) ;
        DynamicObjectUtils.clearEntityCache("epic_member");
    }


    /**
     * 获取所有子成员ID（逐层查询，最多11层）
     */
    private Set<Long> getAllChildMemberIds(Set<Long> parentIds) {
        Set<Long> allChildIds = new HashSet<>();
        List<Long> currentLevelIds = new ArrayList<>(parentIds);
        int maxDepth = 11;
        int currentDepth = 0;
        while (!currentLevelIds.isEmpty() && currentDepth < maxDepth) {
            DynamicObjectCollection children = QueryServiceHelper.query("epic_member", "id",
                    new QFilter("parent","in", currentLevelIds).toArray());

            List<Long> nextLevelIds = new ArrayList<>(10);
            for (DynamicObject child : children) {
                long childId = child.getLong("id");
                if (allChildIds.add(childId)) {
                    nextLevelIds.add(childId);
                }
            }

            currentLevelIds = nextLevelIds;
            currentDepth++;
        }
        return allChildIds;
    }

}
