/*
 * Exposes an image and a link through getters, with no constructor or setter.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

public class AdInfoResponse {
    private String image;
    private String link;

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
