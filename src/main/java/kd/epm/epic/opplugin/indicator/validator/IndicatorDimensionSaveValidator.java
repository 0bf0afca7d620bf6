/*
 * Save validator for indicator dimensions that checks each record's number length. It attaches a
 * localized error to each record that fails, and other records are unaffected.
 */
package kd.epm.epic.opplugin.indicator.validator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.epm.epbs.common.util.StringUtils;

/**
 * 指标纬度保存检查
 */
public class IndicatorDimensionSaveValidator extends AbstractValidator {
    @Override
    public void validate() {
        ExtendedDataEntity[] extendedDataEntities = this.getDataEntities();
        for (ExtendedDataEntity extendedDataEntity : extendedDataEntities) {
            DynamicObject dataEntity = extendedDataEntity.getDataEntity();
            String number = dataEntity.getString("number");
            //编码
            if (StringUtils.isEmpty(number)|| number.length()>20) {
                this.addErrorMessage(extendedDataEntity, ResManager.loadKDString("编码长度必须大于0且小于20。", "IndicatorDimensionSaveValidator_1", "epm-epic-opplugin"));
            }
        }
    }
}
