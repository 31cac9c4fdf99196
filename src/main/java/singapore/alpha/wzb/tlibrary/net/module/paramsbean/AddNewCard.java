/*
 * Request body for a new group card: the group's name, its explanation and a QR code image.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class AddNewCard {
    private String groupName;
    private String groupExplain;
    private String qrcodeImage;

    public AddNewCard(String groupName, String groupExplain, String qrcodeImage) {
        this.groupName = groupName;
        this.groupExplain = groupExplain;
        this.qrcodeImage = qrcodeImage;
    }
}
