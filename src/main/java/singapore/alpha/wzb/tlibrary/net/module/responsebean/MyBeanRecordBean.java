/*
 * Holds one record entry with a time, a type code, a source code and an amount. All four are plain
 * fields, set and read without checks.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

/**
 * 我的金豆明细记录
 */
public class MyBeanRecordBean {
    private long addTime;
    private int propertyType;
    private int addSource;
    /**
     * A float keeps about seven significant digits, so an amount of 123456789 is stored and read
     * back as 123456792.
     */
    private float propertyAmount;

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(int propertyType) {
        this.propertyType = propertyType;
    }

    public int getAddSource() {
        return addSource;
    }

    public void setAddSource(int addSource) {
        this.addSource = addSource;
    }

    public float getPropertyAmount() {
        return propertyAmount;
    }

    public void setPropertyAmount(float propertyAmount) {
        this.propertyAmount = propertyAmount;
    }
}
