/*
 * Request parameters for one attribute choice on an order line: an attribute id and the id of the
 * value chosen for it.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

/**
 * 订单属性bean
 */

public class OrderAttrbuteParams {

    private int attributeId;//属性id
    private int attributeValId;//商品属性名对应的id

    /**
     * Both arguments are ints with attributeId first, so (3, 12) means attribute 3 with value 12.
     */
    public OrderAttrbuteParams(int attributeId, int attributeValId) {
        this.attributeId = attributeId;
        this.attributeValId = attributeValId;
    }

    public int getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(int attributeId) {
        this.attributeId = attributeId;
    }

    public int getAttributeValId() {
        return attributeValId;
    }

    public void setAttributeValId(int attributeValId) {
        this.attributeValId = attributeValId;
    }
}
