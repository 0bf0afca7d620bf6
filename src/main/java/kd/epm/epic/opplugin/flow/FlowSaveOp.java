/*
 * Operation plugin that adds a FlowSaveValidator to the operation after the base class registers
 * its validators.
 */
package kd.epm.epic.opplugin.flow;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.epm.epic.opplugin.flow.validator.FlowSaveValidator;

public class FlowSaveOp extends AbstractOperationServicePlugIn {

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new FlowSaveValidator());
    }

}
