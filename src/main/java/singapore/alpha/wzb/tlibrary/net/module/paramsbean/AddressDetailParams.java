/*
 * Request body carrying the id of the address to fetch.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class AddressDetailParams {
    private int id;

    public AddressDetailParams(int id) {
        this.id = id;
    }
}
