/*
 * Deletes dimensions together with the views and members that reference them. When validators are
 * added, the view and member entities are listed in the "ignorerefentityids" option so that their
 * references do not stop the delete, and DimensionDeleteValidator is registered. After the delete
 * transaction, the primary keys of the deleted dimensions select the dependent view and member
 * rows to remove.
 */
package kd.epm.epic.opplugin.dimension;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DataEntityBase;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.epm.epic.opplugin.dimension.validator.DimensionDeleteValidator;

/**
 * 维度删除.
 */
public class DimensionDeleteOp extends AbstractOperationServicePlugIn {

    /**
     * 忽略视图和成员的引用校验，并添加删除校验器
     */
    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        getOption().setVariableValue("ignorerefentityids","epic_dimension_view,epic_member");
        e.addValidator(new DimensionDeleteValidator());
    }

    /**
     * 维度删除，同时删除其视图和成员.
     */
    @Override
    public void endOperationTransaction(EndOperationTransactionArgs e) {
        super.endOperationTransaction(e);
        // The ids come from the entities in this operation, so only views and members of
        // dimensions deleted here are matched by the "in" filter.
        List<Object> ids = Arrays.stream(e.getDataEntities()).map(DataEntityBase::getPkValue).collect(Collectors.toList());
        DeleteServiceHelper.delete("epic_dimension_view",new QFilter("dimension","in",ids).toArray());
        // Members are removed in a separate call with the same dimension filter, so a view row is
        // not needed to find its members.
        DeleteServiceHelper.delete("epic_member",new QFilter("dimension","in",ids).toArray());
    }

}
