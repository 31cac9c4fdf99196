/*
 * Holds a read-only address record: province, city and zone names with their codes, plus a street
 * address, a full address string and a default flag. It implements Serializable, and every field
 * is a String or an int.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

import java.io.Serializable;

public class AddressDetailResponse implements Serializable {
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
    private String fullAddress;
    /**
     * defaultAddress is the only field with a setter, so an existing object can have its default
     * mark changed while every other field stays as received. fullAddress is stored on its own and
     * is not built from the parts here.
     */
    private int defaultAddress;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getZone() {
        return zone;
    }

    public String getZoneCode() {
        return zoneCode;
    }

    public String getAddress() {
        return address;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public int getDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(int defaultAddress) {
        this.defaultAddress = defaultAddress;
    }
}
