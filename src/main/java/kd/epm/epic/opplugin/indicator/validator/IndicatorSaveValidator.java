/*
 * Save validator for indicators that hands each rule to IndicatorValidator, whose methods return
 * an error message, or null when the rule passes. Every non-null message is attached to the
 * record, so all failures are reported together rather than stopping at the first. The rules cover
 * the number, whether the dimension list is empty, its size and duplicates, and the show unit for
 * the data type.
 */
package kd.epm.epic.opplugin.indicator.validator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.epm.epic.business.indicator.IndicatorValidator;

public class IndicatorSaveValidator extends AbstractValidator {

    @Override
    public void validate() {
        ExtendedDataEntity[] extendedDataEntities = this.getDataEntities();
        for (ExtendedDataEntity extendedDataEntity : extendedDataEntities) {
            DynamicObject dataEntity = extendedDataEntity.getDataEntity();

            String numberError = IndicatorValidator.validateNumber(dataEntity.getString("number"));
            if (numberError != null) {
                this.addErrorMessage(extendedDataEntity, numberError);
            }

            // The dimension entries are read once and shared by the emptiness, size and duplicate
            // checks below.
            DynamicObjectCollection dimList = dataEntity.getDynamicObjectCollection("dimlist");

            String dimEmptyError = IndicatorValidator.validateDimlistNotEmpty(dimList.size());
            if (dimEmptyError != null) {
                this.addErrorMessage(extendedDataEntity, dimEmptyError);
            }
            String dimSizeError = IndicatorValidator.validateDimlistSize(dimList.size());
            if (dimSizeError != null) {
                this.addErrorMessage(extendedDataEntity, dimSizeError);
            }

            String dimDupError = IndicatorValidator.validateDimNumberNoDuplicate(dimList);
            if (dimDupError != null) {
                this.addErrorMessage(extendedDataEntity, dimDupError);
            }
            // Data type and show unit are passed as raw strings; IndicatorValidator decides
            // whether they agree.
            String ratioShowunitError = IndicatorValidator.validateRatioShowunit(dataEntity.getString("datatype"), dataEntity.getString("showunit"));
            if (ratioShowunitError != null) {
                this.addErrorMessage(extendedDataEntity, ratioShowunitError);
            }

        }
    }
}
