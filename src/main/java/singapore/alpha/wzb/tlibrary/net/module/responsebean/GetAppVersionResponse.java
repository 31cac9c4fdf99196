/*
 * Holds read-only version information: the latest and minimum supported version strings, a
 * download URL and two image strings. The versions stay strings, so any comparison between them is
 * left to the caller.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

public class GetAppVersionResponse {
    private String latestVersion;
    private String minsupportVersion;
    private String downloadUrl;
    private String startUpImage;
    private String goodsDetailAdimage;

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getMinsupportVersion() {
        return minsupportVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getStartUpImage() {
        return startUpImage;
    }

    public String getGoodsDetailAdimage() {
        return goodsDetailAdimage;
    }
}
