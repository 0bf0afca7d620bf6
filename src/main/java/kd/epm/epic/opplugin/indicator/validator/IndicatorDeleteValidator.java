/*
 * Rejects deletion of any record whose number is referenced by an existing indicator's formula.
 * Each selected record is checked on its own, and one error naming every referencing indicator is
 * attached to it.
 */
package kd.epm.epic.opplugin.indicator.validator;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.epm.epbs.common.bean.IBean;
import kd.epm.epic.business.indicator.Indicator;
import kd.epm.epic.business.indicator.IndicatorServiceHelper;

public class IndicatorDeleteValidator extends AbstractValidator {

    @Override
    public void validate() {
        ExtendedDataEntity[] extendedDataEntities = this.getDataEntities();
        for (ExtendedDataEntity extendedDataEntity : extendedDataEntities) {
            String number = extendedDataEntity.getDataEntity()
                    .getString("number");

            // Finds indicators whose ref.refnumber equals this record's number; an empty result
            // lets the delete go ahead for this record.
            List<Indicator> list = IndicatorServiceHelper.get().findList(new QFilter("ref.refnumber", "=", number));
            if (!list.isEmpty()) {
                // The names are joined with the localized separator, so referencing indicators
                // named A and B appear as A，B in the message.
                String nameStr = list.stream().map(IBean::getNameString).collect(Collectors.joining(ResManager.loadKDString("，", "IndicatorDeleteValidator_2", "epm-epic-opplugin")));
                this.addErrorMessage(extendedDataEntity,String.format(ResManager.loadKDString("名称为“%s”的指标的“指标公式”字段引用了此数据，不能被删除。", "IndicatorDeleteValidator_1", "epm-epic-opplugin"), nameStr));
            }
        }
    }
}
