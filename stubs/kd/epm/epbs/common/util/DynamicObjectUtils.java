package kd.epm.epbs.common.util;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Base-service stand-in: new data objects and the entity cache (the stand-in caches nothing).
 */
public class DynamicObjectUtils {

    public static DynamicObject newDynamicObject(String entity) {
        return new DynamicObject(entity);
    }

    public static void clearEntityCache(String entity) {
    }
}
