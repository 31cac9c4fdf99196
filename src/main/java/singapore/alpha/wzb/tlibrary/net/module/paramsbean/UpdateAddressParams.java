package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class UpdateAddressParams {
    private int id;
    private String name;
    private String phone;
    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;
    private String zone;
    private String zoneCode;
    private String address;
    private int defaultAddress;

    public UpdateAddressParams(int id, String name, String phone, String province, String provinceCode, String city, String cityCode, String zone, String zoneCode, String address, int defaultAddress) {
        this.defaultAddress = defaultAddress;
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.province = province;
        this.provinceCode = provinceCode;
        this.city = city;
        this.cityCode = cityCode;
        this.zone = zone;
        this.zoneCode = zoneCode;
        this.address = address;
    }
}
