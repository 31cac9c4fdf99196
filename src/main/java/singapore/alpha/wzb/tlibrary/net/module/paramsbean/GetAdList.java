/*
 * Paged request parameters for an ad list. applicationTerminal is final, so every instance sends 1
 * and there is no setter.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class GetAdList extends BasePageParams{
    private final int applicationTerminal = 1;

    public int getApplicationTerminal() {
        return applicationTerminal;
    }
}
