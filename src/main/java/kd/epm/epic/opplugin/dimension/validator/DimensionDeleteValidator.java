/*
 * Blocks deleting any dimension that belongs to a model. preparePropertys asks the platform to
 * load the id and model fields, and validate flags each such record with a localized error.
 */
package kd.epm.epic.opplugin.dimension.validator;

import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;

public class DimensionDeleteValidator extends AbstractValidator {

	@Override
	public Set<String> preparePropertys() {
		Set<String> props = super.preparePropertys();
		props.add("id");
		props.add("model");
		return props;
	}

	@Override
	public void validate() {
		ExtendedDataEntity[] dataEntities = getDataEntities();
		for(ExtendedDataEntity extendedDataEntity: dataEntities) {
			// Only records whose model value reads as 0 pass; any nonzero model id adds the error
			// for that record alone.
			long modelId = extendedDataEntity.getDataEntity().getLong("model");
			if(modelId != 0) {
				this.addErrorMessage(extendedDataEntity,
						ResManager.loadKDString("当前体系的维度不允许删除。", "DimensionDeleteValidator_1", "epm-epic-opplugin"));
			}
		}
	}
}
