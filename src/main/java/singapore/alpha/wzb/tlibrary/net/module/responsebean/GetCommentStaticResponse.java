/*
 * Holds read-only comment counts: all, good, common and bad. Nothing here checks that the three
 * parts add up to allNum.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

public class GetCommentStaticResponse {
    private int allNum;
    private int goodNum;
    private int commonNum;
    private int badNum;

    public int getAllNum() {
        return allNum;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public int getCommonNum() {
        return commonNum;
    }

    public int getBadNum() {
        return badNum;
    }
}
