/*
 * Validator whose validate method adds no error messages, so every record passes.
 */
package kd.epm.epic.opplugin.flow.validator;

import kd.bos.entity.validate.AbstractValidator;

/**
 * 校验类
 *
 */
public class FlowSaveValidator extends AbstractValidator {


	@Override
	public void validate() {
	}

}
