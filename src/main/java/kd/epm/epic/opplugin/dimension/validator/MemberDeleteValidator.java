/*
 * Rejects deleting members whose level is 1. preparePropertys asks the platform to load each
 * record's id and level, and validate flags every matching record with a localized error.
 */
package kd.epm.epic.opplugin.dimension.validator;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;

public class MemberDeleteValidator extends AbstractValidator {

	@Override
	public Set<String> preparePropertys() {
		Set<String> props = super.preparePropertys();
		props.add("id");
		props.add("level");
		return props;
	}

	@Override
	public void validate() {
		ExtendedDataEntity[] dataEntities = getDataEntities();
		// Maps member id to level. When the same id appears twice, the merge keeps the first level
		// seen, so a later duplicate's level is ignored.
		Map<Long, Integer> levelMap = Arrays.stream(dataEntities).collect(Collectors.toMap(o -> o.getDataEntity().getLong("id"), o -> o.getDataEntity().getInt("level"), (a, b) -> a));
		for(ExtendedDataEntity extendedDataEntity: dataEntities) {
			long memberId = extendedDataEntity.getDataEntity().getLong("id");
			// The lookup is by id, so each record is judged by the first level stored for its id,
			// not by its own field.
			Integer level = levelMap.get(memberId);
			if(level != null && level == 1) {
				this.addErrorMessage(extendedDataEntity,
						ResManager.loadKDString("根节点成员不允许删除。", "MemberDeleteValidator_1", "epm-epic-opplugin"));
			}
		}
	}
}
