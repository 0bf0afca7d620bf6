/*
 * Operation plugin that adds a FlowOperationSaveValidator to the operation after the base class
 * registers its validators.
 */
package kd.epm.epic.opplugin.flow;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.epm.epic.opplugin.flow.validator.FlowOperationSaveValidator;

public class FlowOperationSaveOp extends AbstractOperationServicePlugIn {

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new FlowOperationSaveValidator());
    }

}
