/*
 * Holds one named value with its own id, shop and user ids and a standardId, as a Serializable
 * bean whose setters store each argument unchanged.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

import java.io.Serializable;

public class StandarValueInfo implements Serializable {
    private int id;
    private int shopUserId;
    private int shopId;
    /**
     * A plain int; nothing here checks that it matches an existing record, and 0 cannot be told
     * apart from unset.
     */
    private int standardId;
    private String standardValName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShopUserId() {
        return shopUserId;
    }

    public void setShopUserId(int shopUserId) {
        this.shopUserId = shopUserId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getStandardId() {
        return standardId;
    }

    public void setStandardId(int standardId) {
        this.standardId = standardId;
    }

    public String getStandardValName() {
        return standardValName;
    }

    public void setStandardValName(String standardValName) {
        this.standardValName = standardValName;
    }
}
