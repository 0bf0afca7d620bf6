package kd.epm.epbs.common.util;

import kd.bos.db.DB;

/**
 * Base-service stand-in: new ids, from the database's id sequence.
 */
public class GlobalIdUtil {

    public static long genGlobalLongId() {
        return DB.genGlobalLongId();
    }
}
