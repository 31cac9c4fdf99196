/*
 * Serializable value that holds one product attribute and one chosen value of it, each as an id
 * plus a display name. The constructor sets every field, and each field can be replaced through
 * its setter.
 */
package singapore.alpha.wzb.tlibrary.net.module;

import java.io.Serializable;

public class AttributeBean implements Serializable {
    /**
     * This is the id of the attribute itself, while attributeValId names the value picked under
     * it. Together the two ids identify one choice, for example attribute 3 with value 12.
     */
    private int attributeId;

    private String attributeName;
    private int attributeValId;
    private String attributeValName;

    public AttributeBean(int attributeId, String attributeName, int attributeValId, String attributeValName) {
        this.attributeId = attributeId;
        this.attributeName = attributeName;
        this.attributeValId = attributeValId;
        this.attributeValName = attributeValName;
    }

    public int getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(int attributeId) {
        this.attributeId = attributeId;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public int getAttributeValId() {
        return attributeValId;
    }

    public void setAttributeValId(int attributeValId) {
        this.attributeValId = attributeValId;
    }

    public String getAttributeValName() {
        return attributeValName;
    }

    public void setAttributeValName(String attributeValName) {
        this.attributeValName = attributeValName;
    }
}
