/*
 * Holds one int id, set once in the constructor.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class IdParams {
    private int id;

    public IdParams(int id) {
        this.id = id;
    }
}
