/*
 * Exposes id, group name, explanation, QR code image and QR code time through getters only. No
 * code here assigns them, so each field stays null or 0 unless it is set from outside the class,
 * for example by reflection.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class GroupList {
    private int id;
    private String groupName;
    private String groupExplain;
    private String qrcodeImage;
    private String qrcodeTime;

    public int getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupExplain() {
        return groupExplain;
    }

    public String getQrcodeImage() {
        return qrcodeImage;
    }

    public String getQrcodeTime() {
        return qrcodeTime;
    }
}
