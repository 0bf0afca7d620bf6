/*
 * An immutable indicator of id, number and name, whose display name for IBean is the name.
 */
package kd.epm.epic.business.indicator;

import kd.epm.epbs.common.bean.IBean;

/**
 * 指标
 */
public class Indicator implements IBean {

    private final long id;
    private final String number;
    private final String name;

    public Indicator(long id, String number, String name) {
        this.id = id;
        this.number = number;
        this.name = name;
    }

    @Override
    public String getNameString() {
        return name;
    }

}
