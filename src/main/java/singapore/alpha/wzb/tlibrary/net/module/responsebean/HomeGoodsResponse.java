/*
 * Extends the inherited goods fields with a column, a title image, a list position, a quantity, an
 * attribute and two payment flags. One constructor builds an entry that carries only a column, and
 * the other builds a goods item from six inherited fields. initDefualtSelectSku reorders the
 * inherited SKU list in place.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

public class HomeGoodsResponse extends GoodsDetailResponse {
    private int columnId;
    private String columnName;
    private String titleMainImage;
    private int parentPostion;
    private int goodsNum;
    private String goodsAttribute;
    private int whetherBlancePay;
    private int whetherPointsOrder;

    /**
     * Sets only columnId, leaving the inherited goods fields at their defaults.
     */
    public HomeGoodsResponse(int columnId) {
        this.columnId = columnId;
    }

    /**
     * Assigns directly to fields declared in GoodsDetailResponse, and the column fields stay 0 or
     * null.
     */
    public HomeGoodsResponse(int id, String goodsName, double goodsPrice, double goodsSpecialPrice, String mainImage, int whetherSpecial) {
        this.id = id;
        this.goodsName = goodsName;
        this.goodsPrice = goodsPrice;
        this.goodsSpecialPrice = goodsSpecialPrice;
        this.mainImage = mainImage;
        this.whetherSpecial = whetherSpecial;
    }

    public int getColumnId() {
        return columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getTitleMainImage() {
        return titleMainImage;
    }

    public int getParentPostion() {
        return parentPostion;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public String getGoodsAttribute() {
        return goodsAttribute;
    }

    public int getWhetherBlancePay() {
        return whetherBlancePay;
    }

    public int getWhetherPointsOrder() {
        return whetherPointsOrder;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setTitleMainImage(String titleMainImage) {
        this.titleMainImage = titleMainImage;
    }

    public void setParentPostion(int parentPostion) {
        this.parentPostion = parentPostion;
    }

    public void setWhetherBlancePay(int whetherBlancePay) {
        this.whetherBlancePay = whetherBlancePay;
    }

    public void setWhetherPointsOrder(int whetherPointsOrder) {
        this.whetherPointsOrder = whetherPointsOrder;
    }

    /**
     * Moves the first SKU that has stock to the front, so that it is the one read as the default.
     */
    public void initDefualtSelectSku() {
        // A null list is left alone, so an entry without SKUs does not throw here.
        if (goodsSkuList == null) {
            return;
        }
        for (int i = 0; i < goodsSkuList.size(); i++) {
            // Only a goodsNum above 0 counts, so a SKU with 0 or less is skipped.
            if (goodsSkuList.get(i).getGoodsNum() > 0) {
                // remove(i) returns the element, and add(0, ...) puts it back at the front while
                // the others keep their order. For stocks [0, 0, 5, 3] the list becomes [5, 0, 0,
                // 3]. If no stock is above 0, the list is unchanged.
                goodsSkuList.add(0, goodsSkuList.remove(i));
                return;
            }
        }
    }
}
