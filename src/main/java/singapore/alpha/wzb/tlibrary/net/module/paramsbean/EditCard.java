package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class EditCard {
    private int id;
    private String groupName;
    private String groupExplain;
    private String qrcodeImage;

    public EditCard(int id, String groupName, String groupExplain, String qrcodeImage) {
        this.id = id;
        this.groupName = groupName;
        this.groupExplain = groupExplain;
        this.qrcodeImage = qrcodeImage;
    }
}
