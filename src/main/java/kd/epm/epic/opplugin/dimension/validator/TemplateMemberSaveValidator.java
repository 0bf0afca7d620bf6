/*
 * Checks template members before save against the members already stored for the same model and
 * template catalog. A number must not match another member's number, ignoring case, and it must
 * pass the shared number rule. Model and catalog come from the first record only, so one query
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

public class TemplateMemberSaveValidator extends AbstractValidator {

	@Override
	public void validate() {
		ExtendedDataEntity[] extendedDataEntities = getDataEntities();
		if(extendedDataEntities.length>0) {
			// The catalog and model ids are boxed Longs taken from the first record; they narrow
			// the query for every record.
			Long templatecatalogId = extendedDataEntities[0].getDataEntity().getLong("templatecatalog_id");
			Long modelId = extendedDataEntities[0].getDataEntity().getLong("model_id");
			DynamicObjectCollection query = QueryServiceHelper.query("epic_template_member", "id,number",
					new QFilter("model", "=", modelId)
							.and(new QFilter("templatecatalog", "=", templatecatalogId)).toArray());
			// Keys are lowercased with Locale.ROOT so "ABC" and "abc" collide. For duplicate keys,
			// the first id returned wins.
			Map<String, Long> numberMap = query.stream().collect(Collectors.toMap(o->o.getString("number").toLowerCase(Locale.ROOT), o->o.getLong("id"), (o1, o2)-> o1));
			for (ExtendedDataEntity extendedDataEntity : extendedDataEntities) {
				DynamicObject dataEntity = extendedDataEntity.getDataEntity();
				String number = dataEntity.getString("number");
				// 校验编码唯一性
				Long existingId = numberMap.get(number.toLowerCase(Locale.ROOT));
				// A match on the record's own id is allowed, so re-saving a member under its
				// unchanged number passes.
				if(existingId!=null && !Objects.equals(existingId, dataEntity.getLong("id"))) {
					this.addErrorMessage(extendedDataEntity,
							ResManager.loadKDString("编码已存在。", "TemplateMemberSaveValidator_1", "epm-epic-opplugin"));
				}

				try {
					// A KDBizException message becomes this record's error, and checking goes on
					// for the remaining records.
					MemberSaveValidUtil.checkNumber(number);
				} catch (KDBizException e) {
					this.addErrorMessage(extendedDataEntity,e.getMessage());
				}
			}
		}
	}
}
