/*
 * Carries two plain int values, freeShipping and freeShippingPrompt, each 0 until set and stored
 * as given. No relation between them is enforced.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

public class FreeShopResponse {

    private int freeShipping;
    private int freeShippingPrompt;

    public int getFreeShipping() {
        return freeShipping;
    }

    public void setFreeShipping(int freeShipping) {
        this.freeShipping = freeShipping;
    }

    public int getFreeShippingPrompt() {
        return freeShippingPrompt;
    }

    public void setFreeShippingPrompt(int freeShippingPrompt) {
        this.freeShippingPrompt = freeShippingPrompt;
    }
}
