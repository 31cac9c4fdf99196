/*
 * Adds an address id to the ten address values, from name through defaultAddress, which pass
 * unchanged and in the same order to the AddAddressParams constructor.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class UpdateAddressParams extends AddAddressParams {
    private int id;

    public UpdateAddressParams(int id, String name, String phone, String province, String provinceCode, String city, String cityCode, String zone, String zoneCode, String address, int defaultAddress) {
        super(name, phone, province, provinceCode, city, cityCode, zone, zoneCode, address, defaultAddress);
        this.id = id;
    }
}
