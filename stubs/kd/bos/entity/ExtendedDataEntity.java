package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Platform stand-in: an object under validation.
 */
public class ExtendedDataEntity {

    private final DynamicObject dataEntity;

    public ExtendedDataEntity(DynamicObject dataEntity) {
        this.dataEntity = dataEntity;
    }

    public DynamicObject getDataEntity() {
        return dataEntity;
    }
}
