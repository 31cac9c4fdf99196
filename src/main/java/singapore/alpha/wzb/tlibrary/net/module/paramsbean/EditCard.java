/*
 * Adds an int id to the group name, explanation and QR code image, which go unchanged to the
 * AddNewCard constructor.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class EditCard extends AddNewCard {
    private int id;

    public EditCard(int id, String groupName, String groupExplain, String qrcodeImage) {
        super(groupName, groupExplain, qrcodeImage);
        this.id = id;
    }
}
