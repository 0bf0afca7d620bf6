/*
 * Save validator for indicator groups that applies two independent checks to each record, number
 * length and level. A record can collect both errors.
 */
package kd.epm.epic.opplugin.indicator.validator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.epm.epbs.common.util.StringUtils;

/**
 * 指标分组保存检查
 */
public class IndicatorGroupSaveValidator extends AbstractValidator {
    @Override
    public void validate() {
        ExtendedDataEntity[] extendedDataEntities = this.getDataEntities();
        for (ExtendedDataEntity extendedDataEntity : extendedDataEntities) {
            DynamicObject dataEntity = extendedDataEntity.getDataEntity();
            String number = dataEntity.getString("number");
            //编码
            if (StringUtils.isEmpty(number)|| number.length()>20) {
                this.addErrorMessage(extendedDataEntity, ResManager.loadKDString("编码长度必须大于0且小于20。", "IndicatorGroupSaveValidator_1", "epm-epic-opplugin"));
            }
            //级别
            int level = dataEntity.getInt("level");
            // Level 10 is the highest allowed and 11 fails; a level of zero or below is not
            // checked here.
            if (level > 10) {
                this.addErrorMessage(extendedDataEntity, ResManager.loadKDString("级别不能大于10。", "IndicatorGroupSaveValidator_2", "epm-epic-opplugin"));
            }

        }
    }
}
