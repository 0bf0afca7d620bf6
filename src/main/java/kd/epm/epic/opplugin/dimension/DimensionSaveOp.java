/*
 * Prepares new dimensions before their save transaction and creates a default structure for each
 * dimension that has none yet. A first pass fills a missing display order (dseq) per model. A
 * second pass builds, for each dimension without views, one view group, one default view under it
 * and one root member tied to that view. Views are saved in one batch and members in a second.
 * Number validation and DimensionSaveValidator are registered as validators.
 */
package kd.epm.epic.opplugin.dimension;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.TimeServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.epm.epbs.common.util.DynamicObjectUtils;
import kd.epm.epbs.common.util.GlobalIdUtil;
import kd.epm.epbs.common.util.UserUtils;
import kd.epm.epbs.opplugin.BaseDataSaveNumberValidator;
import kd.epm.epic.opplugin.dimension.validator.DimensionSaveValidator;

/**
 * 维度新增，默认生成视图组，视图和成员
 */
public class DimensionSaveOp extends AbstractOperationServicePlugIn {


    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new BaseDataSaveNumberValidator());
        e.addValidator(new DimensionSaveValidator());
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);
        // A dseq of 0 means no order was given. The dimension then takes the highest dseq already
        // stored for its model plus one: a stored maximum of 4 gives 5, and a model with no
        // dimensions gives 1. New dimensions of one model in the same save count on from each other.
        Map<Long, Integer> givenDseqMap = new HashMap<>();
        for (DynamicObject dimension : e.getDataEntities()) {
            long seq = dimension.getLong("dseq");
            if (seq == 0) {
                long modelId = dimension.getLong("model");
                int maxDseq = givenDseqMap.getOrDefault(modelId, 0);
                QFilter modelFilter = new QFilter("model", "=", modelId);
                // Sorting by dseq descending and taking one row returns the highest stored dseq
                // for the model, or an empty result when the model has none.
                DynamicObjectCollection res = QueryServiceHelper
                        .query("epic_dimension", "dseq", modelFilter.toArray(), "dseq desc", 1);
                if (res != null && !res.isEmpty()) {
                    maxDseq = Math.max(maxDseq, res.get(0).getInt("dseq"));
                }
                dimension.set("dseq", maxDseq + 1);
                // Storing the assigned value lets the next dimension of the same model start above
                // it even though it is not yet in the database.
                givenDseqMap.put(modelId, maxDseq + 1);
            }
        }

        // 生成视图组、视图(默认)、成员
        List<DynamicObject> viewList = new ArrayList<>();
        List<DynamicObject> memberList = new ArrayList<>();

        for (DynamicObject dimension : e.getDataEntities()) {
            long dimId = dimension.getLong("id");  //维度id
            // A dimension that already has any view row is skipped, so saving an existing
            // dimension again does not create a second group, view and root member.
            if (QueryServiceHelper.exists("epic_dimension_view", new QFilter("dimension", "=", dimId).toArray())) {
                continue;
            }
            long modelId = dimension.getLong("model"); //模型id
            String dimNumber = dimension.getString("number");  //维度编码

            // The user and time are read once per dimension, so its group, view and root member
            // share the same creator and timestamps.
            Long userId = UserUtils.getUserId();
            Date now = TimeServiceHelper.now();

            // 默认视图组
            long gpId = GlobalIdUtil.genGlobalLongId();
            // The group is stored in the view entity with isgroup true and parent 0; its number is
            // the dimension number plus "_GP", so dimension "ACC" gives "ACC_GP".
            DynamicObject viewGp = DynamicObjectUtils.newDynamicObject("epic_dimension_view");
            viewGp.set("id", gpId);
            viewGp.set("model", modelId);
            viewGp.set("dimension", dimId);
            viewGp.set("number", dimNumber + "_GP");
            viewGp.set("name", ResManager.loadKDString("默认视图组", "DimensionSaveOp_1", "epm-epic-opplugin"));
            viewGp.set("isgroup", true);
            viewGp.set("parent", 0L);
            viewGp.set("creator", userId);
            viewGp.set("createtime", now);
            viewGp.set("modifier", userId);
            viewGp.set("modifytime", now);

            // 默认视图
            long viewId = GlobalIdUtil.genGlobalLongId();
            // The default view is a non-group row whose parent is the group id generated above,
            // and it takes the dimension number unchanged.
            DynamicObject view = DynamicObjectUtils.newDynamicObject("epic_dimension_view");
            view.set("id", viewId);
            view.set("model", modelId);
            view.set("dimension", dimId);
            view.set("number", dimNumber);
            view.set("name", ResManager.loadKDString("默认视图", "DimensionSaveOp_2", "epm-epic-opplugin"));
            view.set("isgroup", false);
            view.set("parent", gpId);
            view.set("creator", userId);
            view.set("createtime", now);
            view.set("modifier", userId);
            view.set("modifytime", now);

            // 默认成员（根成员）
            DynamicObject member = DynamicObjectUtils.newDynamicObject("epic_member");
            member.set("id", GlobalIdUtil.genGlobalLongId());
            member.set("model", modelId);
            member.set("dimension", dimId);
            member.set("view", viewId);
            member.set("number", dimNumber);
            member.set("shownumber", dimNumber);
            member.set("name", dimension.get("name"));
            member.set("simplename", dimension.get("name"));
            member.set("parent", 0L);
            member.set("level", 1);
            member.set("dseq", 1);
            member.set("isleaf", true);
            member.set("longnumber", dimNumber);
            member.set("enable", "1");
            member.set("creator", userId);
            member.set("createtime", now);
            member.set("modifier", userId);
            member.set("modifytime", now);


            // Each dimension adds two view rows and one member, so both lists are empty when every
            // dimension already had views.
            viewList.add(viewGp);
            viewList.add(view);
            memberList.add(member);
        }

        if (!viewList.isEmpty()) {
            // Views are saved before members, so the view that each member points at is stored
            // first.
            SaveServiceHelper.save(viewList.toArray(new DynamicObject[0]));
        }

        if (!memberList.isEmpty()) {
            SaveServiceHelper.save(memberList.toArray(new DynamicObject[0]));
        }

    }



}
