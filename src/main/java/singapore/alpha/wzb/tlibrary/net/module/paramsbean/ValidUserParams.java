/*
 * Holds a card name, an ID card number, an id and a card type code, all fixed at construction and
 * with no getters.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class ValidUserParams {
    private String cardName;
    private String idCard;
    private int id;
    private int cardType;

    public ValidUserParams(String cardName, String idCard, int id, int cardType) {
        this.cardName = cardName;
        this.idCard = idCard;
        this.id = id;
        this.cardType = cardType;
    }
}
