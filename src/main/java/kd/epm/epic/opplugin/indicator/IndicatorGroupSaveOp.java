/*
 * Operation plugin for saving indicator groups. It adds the shared base-data number validator and
 * then IndicatorGroupSaveValidator, after the base class registers its own.
 */
package kd.epm.epic.opplugin.indicator;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.epm.epbs.opplugin.BaseDataSaveNumberValidator;
import kd.epm.epic.opplugin.indicator.validator.IndicatorGroupSaveValidator;

public class IndicatorGroupSaveOp extends AbstractOperationServicePlugIn {

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new BaseDataSaveNumberValidator());
        e.addValidator(new IndicatorGroupSaveValidator());
    }

}
