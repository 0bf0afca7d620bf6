package kd.epm.epic.common.constant;

import kd.bos.db.DBRoute;

/**
 * 常量
 */
public class EPICConstant {

    /**
     * The database route of the epic tables.
     */
    public static final DBRoute ROUTE = DBRoute.of("epm");

}
