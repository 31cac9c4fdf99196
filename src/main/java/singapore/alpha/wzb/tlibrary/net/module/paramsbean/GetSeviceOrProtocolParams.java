/*
 * Holds a single int type code, set once in the constructor.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class GetSeviceOrProtocolParams {
    private int type;

    public GetSeviceOrProtocolParams(int type) {
        this.type = type;
    }
}
