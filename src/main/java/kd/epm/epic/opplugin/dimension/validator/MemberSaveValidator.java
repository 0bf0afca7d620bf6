/*
 * Checks members before save against all members already stored in one dimension. A number must
 * not match another member's number, ignoring case. The level may not exceed 10, and the number
 * must pass the shared number rule. The dimension comes from the first record only, so one query
 * covers the whole batch.
 */
package kd.epm.epic.opplugin.dimension.validator;

import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.epm.epbs.business.model.view.valid.MemberSaveValidUtil;

public class MemberSaveValidator extends AbstractValidator {

	@Override
	public void validate() {
		ExtendedDataEntity[] extendedDataEntities = getDataEntities();
		if(extendedDataEntities.length>0) {
			// A single query loads the ids and numbers of stored members in that dimension,
			// instead of one query per record.
			DynamicObjectCollection query = QueryServiceHelper.query("epic_member", "id,number",
					new QFilter("dimension", "=", extendedDataEntities[0].getDataEntity().getLong("dimension_id")).toArray());
			// Keys are lowercased with Locale.ROOT, so "ABC" and "abc" collide. For duplicate
			// keys, the first id returned wins.
			Map<String, Long> numberMap = query.stream().collect(Collectors.toMap(o->o.getString("number").toLowerCase(Locale.ROOT), o->o.getLong("id"), (o1, o2)-> o1));
			for (ExtendedDataEntity extendedDataEntity : extendedDataEntities) {
				DynamicObject dataEntity = extendedDataEntity.getDataEntity();
				String number = dataEntity.getString("number");
				// 校验编码唯一性
				Long existingId = numberMap.get(number.toLowerCase(Locale.ROOT));
				// A match on the record's own id is allowed. Re-saving member 5 with number "abc"
				// passes when the stored "abc" belongs to 5.
				if(existingId!=null && !Objects.equals(existingId, dataEntity.getLong("id"))) {
					this.addErrorMessage(extendedDataEntity,
							ResManager.loadKDString("编码已存在。", "MemberSaveValidator_1", "epm-epic-opplugin"));
				}
				// 层级
				if(dataEntity.getInt("level")>10) {
					this.addErrorMessage(extendedDataEntity,
							ResManager.loadKDString("层级不能大于10。", "MemberSaveValidator_2", "epm-epic-opplugin"));
				}

				try {
					// Rule failures arrive as KDBizException, and its message becomes the record's
					// error. One record can collect several errors, and checking continues for the
					// rest of the batch.
					MemberSaveValidUtil.checkNumber(number);
				} catch (KDBizException e) {
					this.addErrorMessage(extendedDataEntity,e.getMessage());
				}
			}
		}
	}
}
