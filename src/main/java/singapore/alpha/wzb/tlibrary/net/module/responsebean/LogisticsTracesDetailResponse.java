/*
 * Holds one tracking step: the time it was recorded and the station text, read-only.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

public class LogisticsTracesDetailResponse {
    private long acceptTime;
    private String acceptStation;

    public long getAcceptTime() {
        return acceptTime;
    }

    public String getAcceptStation() {
        return acceptStation;
    }
}
