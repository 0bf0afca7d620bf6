/*
 * Gives each new template member the next sequence number within its model before the save
 * transaction. The current maximum sequence per model is computed from the stored template
 * members, and each new member counts on from it. TemplateMemberSaveValidator is registered as a
 * validator.
 */
package kd.epm.epic.opplugin.dimension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.epm.epic.opplugin.dimension.validator.TemplateMemberSaveValidator;

public class TemplateMemberSaveOp extends AbstractOperationServicePlugIn {


    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new TemplateMemberSaveValidator());
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        super.beforeExecuteOperationTransaction(e);
        List<DynamicObject> newMembers = new ArrayList<>();
        Set<Long> modelIds = new HashSet<>(10);
        for (final DynamicObject dataEntity : e.getDataEntities()) {
            // An id of 0 marks a member not yet stored; existing members keep their sequence.
            if (dataEntity.getLong("id") == 0L) {
                newMembers.add(dataEntity);
                modelIds.add(dataEntity.getLong("model_id"));
            }
        }

        if (!modelIds.isEmpty()) {
            Map<Long, Integer> maxSeqMap = new HashMap<>(modelIds.size());
            // All stored template members of the affected models are read, and the maximum per
            // model is built in memory by merge with Math::max.
            DynamicObjectCollection query = QueryServiceHelper.query("epic_template_member",
                    "model,sequence", new QFilter("model", "in", modelIds).toArray());
            for (DynamicObject obj : query) {
                Long modelId = obj.getLong("model");
                int seq = obj.getInt("sequence");
                maxSeqMap.merge(modelId, seq, Math::max);
            }
            // A model with no stored members starts at 1; several new members of one model get
            // consecutive values, e.g. a maximum of 7 gives 8, 9 and 10.
            for (DynamicObject member : newMembers) {
                Long modelId = member.getLong("model_id");
                Integer maxSeq = maxSeqMap.getOrDefault(modelId, 0);
                maxSeqMap.put(modelId, maxSeq + 1);
                member.set("sequence", maxSeq + 1);
            }
        }

    }

}
