/*
 * Operation plugin for saving indicator dimensions. It adds the shared base-data number validator
 * and then IndicatorDimensionSaveValidator, after the base class registers its own.
 */
package kd.epm.epic.opplugin.indicator;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.epm.epbs.opplugin.BaseDataSaveNumberValidator;
import kd.epm.epic.opplugin.indicator.validator.IndicatorDimensionSaveValidator;

public class IndicatorDimensionSaveOp extends AbstractOperationServicePlugIn {

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new BaseDataSaveNumberValidator());
        e.addValidator(new IndicatorDimensionSaveValidator());
    }

    /**
     * Only calls the base class; no step of its own runs before the transaction.
     */
    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        super.beforeExecuteOperationTransaction(e);
    }

}
