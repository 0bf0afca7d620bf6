package kd.epm.epbs.opplugin;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.epm.epbs.common.util.StringUtils;

/**
 * Base-service stand-in: a base data's number is required and no other row of the entity holds it.
 */
public class BaseDataSaveNumberValidator extends AbstractValidator {

    @Override
    public void validate() {
        for (ExtendedDataEntity extendedDataEntity : getDataEntities()) {
            DynamicObject dataEntity = extendedDataEntity.getDataEntity();
            String number = dataEntity.getString("number");
            if (StringUtils.isEmpty(number)) {
                addErrorMessage(extendedDataEntity, ResManager.loadKDString("编码不能为空。", "BaseDataSaveNumberValidator_1", "epm-epbs-opplugin"));
            } else if (QueryServiceHelper.exists(getEntityKey(), new QFilter("number", "=", number)
                    .and(new QFilter("id", "<>", dataEntity.getLong("id"))).toArray())) {
                addErrorMessage(extendedDataEntity, ResManager.loadKDString("编码已存在。", "BaseDataSaveNumberValidator_2", "epm-epbs-opplugin"));
            }
        }
    }
}
