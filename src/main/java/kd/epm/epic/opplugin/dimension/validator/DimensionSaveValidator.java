/*
 * Save validator whose validate method adds no error messages, so every record passes.
 */
package kd.epm.epic.opplugin.dimension.validator;

import kd.bos.entity.validate.AbstractValidator;

public class DimensionSaveValidator extends AbstractValidator {

	@Override
	public void validate() {
	}
}
