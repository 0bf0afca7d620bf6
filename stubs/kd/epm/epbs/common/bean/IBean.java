package kd.epm.epbs.common.bean;

/**
 * Base-service stand-in: a business object with a display name.
 */
public interface IBean {

    String getNameString();
}
