/*
 * Delete validator for indicator dimensions; validate adds no errors, so every delete passes it.
 */
package kd.epm.epic.opplugin.indicator.validator;

import kd.bos.entity.validate.AbstractValidator;

/**
 * 指标纬度删除检查
 */
public class IndicatorDimensionDeleteValidator extends AbstractValidator {
    @Override
    public void validate() {
    }
}
