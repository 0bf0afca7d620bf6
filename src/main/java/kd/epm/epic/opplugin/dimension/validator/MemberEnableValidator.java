/*
 * On the enable operation, refuses to enable a member whose parent is disabled unless that parent
 * was accepted earlier in the same batch. Records are checked in array order, so a parent only
 * counts as accepted if it comes before its child. The set of accepted ids lives only for one
 * validate call.
 */
package kd.epm.epic.opplugin.dimension.validator;

import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;

public class MemberEnableValidator extends AbstractValidator {

	@Override
	public Set<String> preparePropertys() {
		Set<String> props = super.preparePropertys();
		props.add("id");
		props.add("parent");
		props.add("enable");
		return props;
	}

	@Override
	public void validate() {
		// When the validate result already reports failure, no record is checked at all.
		if (this.getValidateResult().isSuccess()) {
			ExtendedDataEntity[] extendedDataEntities = this.getDataEntities();
			Set<Long> successIds = new HashSet<>(16);
			for (ExtendedDataEntity extendedDataEntity : extendedDataEntities) {
				// With any other operation key, no record is checked.
				if (this.getOperateKey().equals("enable")) {
					DynamicObject dataEntity = extendedDataEntity.getDataEntity();
					long id = dataEntity.getLong("id");
					DynamicObject parent = dataEntity.getDynamicObject("parent");
					if (parent != null) {
						long parentId = parent.getLong("id");
						boolean parentEnable = parent.getBoolean("enable");
						// 上级成员为禁用状态时,不允许启用
						if (parentId != 0 && !parentEnable && !successIds.contains(parentId)) {
							this.addErrorMessage(extendedDataEntity,
									ResManager.loadKDString("上级成员为禁用状态，不允许启用。", "MemberEnableValidator_1", "epm-epic-opplugin"));
							continue;
						}
					}
					// An id is added only after its record passes. For example, in the order P
					// then C, with P disabled and the parent of C: if P passes, C also passes
					// because P's id is already in the set.
					successIds.add(id);
				}
			}
		}
	}
}
