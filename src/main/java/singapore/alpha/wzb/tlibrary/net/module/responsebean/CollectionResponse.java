/*
 * Carries a single int, isCollect, that starts at 0 and is read and written through its accessor
 * pair.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

public class CollectionResponse {

    private int isCollect;

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }
}
