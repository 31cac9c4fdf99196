/*
 * Serializable holder of a spec with an id and name from the constructor; the value list has no
 * setter and the constructor leaves it null, so only other code fills it.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

import java.io.Serializable;
import java.util.List;

public class StandarInfo implements Serializable {
    private int id;
    private String standardName;
    private List<StandarValueInfo> goodsStandarValList;

    public StandarInfo(int id, String standardName) {
        this.id = id;
        this.standardName = standardName;
    }

    public int getId() {
        return id;
    }

    public String getStandardName() {
        return standardName;
    }

    public List<StandarValueInfo> getGoodsStandarValList() {
        return goodsStandarValList;
    }
}
