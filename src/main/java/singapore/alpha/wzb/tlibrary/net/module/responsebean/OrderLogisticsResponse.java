/*
 * Holds the shipper name, the tracking number and the list of tracking steps, each with a time and
 * a station, all read-only.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

import java.util.List;

public class OrderLogisticsResponse {
    private String logisticsName;
    private String logisticsNumber;
    private List<LogisticsTracesDetailResponse> lists;

    public String getLogisticsName() {
        return logisticsName;
    }

    public String getLogisticsNumber() {
        return logisticsNumber;
    }

    public List<LogisticsTracesDetailResponse> getLists() {
        return lists;
    }
}
