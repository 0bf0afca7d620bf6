package kd.bos.dataentity.entity;

/**
 * Platform stand-in: the base of every data entity.
 */
public abstract class DataEntityBase {

    public abstract Object getPkValue();
}
