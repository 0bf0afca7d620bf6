/*
 * Operation plugin that adds an IndicatorDimensionDeleteValidator to the delete after the base
 * class registers its validators.
 */
package kd.epm.epic.opplugin.indicator;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.epm.epic.opplugin.indicator.validator.IndicatorDimensionDeleteValidator;

public class IndicatorDimensionDeleteOp extends AbstractOperationServicePlugIn {

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new IndicatorDimensionDeleteValidator());
    }


}
