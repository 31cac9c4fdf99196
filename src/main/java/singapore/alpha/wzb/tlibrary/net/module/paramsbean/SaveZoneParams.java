/*
 * Holds one user's region choice as three code-and-name pairs for province, city and zone, plus an
 * int id, as a plain parameter object. The constructor fills every field at once and the setters
 * replace single fields. No value is checked, so nulls and mismatched code and name pairs are kept
 * as given.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class SaveZoneParams {
    private int id;
    private String userProvinceCode;
    private String userProvince;
    private String userCityCode;
    private String userCity;
    private String userZoneCode;
    private String userZone;

    /**
     * All six string parameters have the same type, so the compiler cannot catch swapped
     * arguments. Each level takes its code before its name, for example province code and then
     * province name.
     */
    public SaveZoneParams(int id, String userProvinceCode, String userProvince, String userCityCode,
                          String userCity, String userZoneCode, String userZone) {
        this.id = id;
        this.userProvinceCode = userProvinceCode;
        this.userProvince = userProvince;
        this.userCityCode = userCityCode;
        this.userCity = userCity;
        this.userZoneCode = userZoneCode;
        this.userZone = userZone;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserProvinceCode() {
        return userProvinceCode;
    }

    public void setUserProvinceCode(String userProvinceCode) {
        this.userProvinceCode = userProvinceCode;
    }

    public String getUserProvince() {
        return userProvince;
    }

    public void setUserProvince(String userProvince) {
        this.userProvince = userProvince;
    }

    public String getUserCityCode() {
        return userCityCode;
    }

    public void setUserCityCode(String userCityCode) {
        this.userCityCode = userCityCode;
    }

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public String getUserZoneCode() {
        return userZoneCode;
    }

    public void setUserZoneCode(String userZoneCode) {
        this.userZoneCode = userZoneCode;
    }

    public String getUserZone() {
        return userZone;
    }

    public void setUserZone(String userZone) {
        this.userZone = userZone;
    }
}
