/*
 * Loads the epic_indicator rows that match the given filters and turns each into an Indicator,
 * through the one shared instance from get().
 */
package kd.epm.epic.business.indicator;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 指标服务
 */
public class IndicatorServiceHelper {

    /**
     * The helper holds no fields, so one shared instance serves every caller.
     */
    private static final IndicatorServiceHelper INSTANCE = new IndicatorServiceHelper();

    public static IndicatorServiceHelper get() {
        return INSTANCE;
    }

    /**
     * The indicators that match the filters.
     */
    public List<Indicator> findList(QFilter... filters) {
        List<Indicator> list = new ArrayList<>();
        for (DynamicObject obj : QueryServiceHelper.query("epic_indicator", "id,number,name", filters)) {
            // Each row gives one Indicator, in the order the query returns them; nothing sorts or
            // removes duplicates here.
            list.add(new Indicator(obj.getLong("id"), obj.getString("number"), obj.getString("name")));
        }
        return list;
    }

}
