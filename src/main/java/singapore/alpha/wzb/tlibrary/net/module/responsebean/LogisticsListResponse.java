/*
 * Holds a read-only shipping option for a shop: id, shop id, name, type code and cost as a double.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

public class LogisticsListResponse {
    private int id;
    private int shopId;
    private String logisticsName;
    private int logisticsType;
    private double logisticsCost;

    public int getId() {
        return id;
    }

    public int getShopId() {
        return shopId;
    }

    public String getLogisticsName() {
        return logisticsName;
    }

    public int getLogisticsType() {
        return logisticsType;
    }

    public double getLogisticsCost() {
        return logisticsCost;
    }
}
