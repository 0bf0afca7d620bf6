/*
 * Saves indicators in two stages. Validators are registered first: the shared base-data number
 * validator, then IndicatorSaveValidator. Just before the save transaction, each record is filled
 * in place by IndicatorValidator.
 */
package kd.epm.epic.opplugin.indicator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.epm.epbs.opplugin.BaseDataSaveNumberValidator;
import kd.epm.epic.business.indicator.IndicatorValidator;
import kd.epm.epic.opplugin.indicator.validator.IndicatorSaveValidator;

public class IndicatorSaveOp extends AbstractOperationServicePlugIn {

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new BaseDataSaveNumberValidator());
        e.addValidator(new IndicatorSaveValidator());
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        super.beforeExecuteOperationTransaction(e);
        DynamicObject[] dataEntities = e.getDataEntities();
        // Each record is handled on its own, and the calculation model is filled before the
        // referenced sub-table for that record.
        for (DynamicObject dataEntity : dataEntities) {
            //填充计算模型
            IndicatorValidator.fillCalcDataModel(dataEntity);
            //填充引用子集
            IndicatorValidator.fillCalcRefSubTable(dataEntity);
        }
    }

}
