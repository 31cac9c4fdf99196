/*
 * Holds a read-only record of one collected goods item: its own id, the goods id, name, main
 * image, show price, and sale, deletion and stock values.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

public class CollectionDetail {
    private int id;
    private int goodsId;
    private String goodsName;
    private String mainImage;
    /**
     * This double is returned exactly as stored, and no rounding or formatting happens here.
     */
    private double showPrice;
    private int saleStatus;
    private int delStatus;
    private int totalStock;

    public int getId() {
        return id;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getMainImage() {
        return mainImage;
    }

    public double getShowPrice() {
        return showPrice;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public int getTotalStock() {
        return totalStock;
    }
}
