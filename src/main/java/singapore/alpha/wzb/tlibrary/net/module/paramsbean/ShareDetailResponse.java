/*
 * Holds ten values about one theme, kept as ints for type, source, status and id and as strings
 * for name, description text, rule ids and two images. Every getter returns its field unchanged,
 * and every setter overwrites it with no checks. An unset int therefore reads as 0 and an unset
 * string as null, so a caller cannot tell a field that was never sent from one that was sent as 0.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class ShareDetailResponse {
    public int getDisseminateType() {
        return disseminateType;
    }

    public void setDisseminateType(int disseminateType) {
        this.disseminateType = disseminateType;
    }

    /**
     * These fields are declared after the first accessor pair, which Java allows because methods
     * may refer to fields declared anywhere in the class.
     */
    private int disseminateType;
    private int buySourceId;
    private int themeType;
    private String themeName;
    private String themePresent;
    private int status;
    /**
     * Held as one raw String; nothing here parses or splits it, so any structure inside the text
     * is left to whoever reads it.
     */
    private String requireDisRuleIds;
    private int id;
    private String themeBackdrop;
    private String themeImage;


    public int getBuySourceId() {
        return buySourceId;
    }

    public void setBuySourceId(int buySourceId) {
        this.buySourceId = buySourceId;
    }

    public int getThemeType() {
        return themeType;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRequireDisRuleIds() {
        return requireDisRuleIds;
    }

    public void setRequireDisRuleIds(String requireDisRuleIds) {
        this.requireDisRuleIds = requireDisRuleIds;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getThemeImage() {
        return themeImage;
    }

    public void setThemeImage(String themeImage) {
        this.themeImage = themeImage;
    }

    public String getThemePresent() {
        return themePresent;
    }

    public void setThemePresent(String themePresent) {
        this.themePresent = themePresent;
    }

    public String getThemeBackdrop() {
        return themeBackdrop;
    }

    public void setThemeBackdrop(String themeBackdrop) {
        this.themeBackdrop = themeBackdrop;
    }
}
