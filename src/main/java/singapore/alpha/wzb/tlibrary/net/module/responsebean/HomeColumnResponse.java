/*
 * Carries one home-page column as mutable fields: identifiers, display text and images, two sort
 * values, and the list of goods shown under it. Each getter returns its field as stored, and each
 * setter overwrites it with the argument unchanged, so no value is checked, trimmed or defaulted
 * here. Until set, the int fields read 0 and the String and List fields read null.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

import java.util.List;

/**
 * description：首页栏目
 */
public class HomeColumnResponse {

    /**
     * relateUrl : string
     * columnType : 0
     * mainImage : string
     * columnId : 0
     * shopUserId : 0
     * shopId : 0
     * columnName : string
     * sort : 0
     * goodsSort : 0
     * columnLogo : string
     * companyNo : string
     */

    private String relateUrl;
    /**
     * Column kind kept as a plain int; nothing in this class limits which numbers are accepted.
     */
    private int columnType;
    private String mainImage;
    private int columnId;
    private int shopUserId;
    private int shopId;
    private String columnName;
    /**
     * sort and goodsSort are separate ints, and neither is used to order anything within this
     * class.
     */
    private int sort;
    private int goodsSort;
    private String columnLogo;
    private String companyNo;
    /**
     * The only field missing from the sample keys above; it stays null, not empty, until
     * setGoodsList is called.
     */
    private List<HomeGoodsResponse> goodsList;

    public String getRelateUrl() {
        return relateUrl;
    }

    public void setRelateUrl(String relateUrl) {
        this.relateUrl = relateUrl;
    }

    public int getColumnType() {
        return columnType;
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public int getShopUserId() {
        return shopUserId;
    }

    public void setShopUserId(int shopUserId) {
        this.shopUserId = shopUserId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getGoodsSort() {
        return goodsSort;
    }

    public void setGoodsSort(int goodsSort) {
        this.goodsSort = goodsSort;
    }

    public String getColumnLogo() {
        return columnLogo;
    }

    public void setColumnLogo(String columnLogo) {
        this.columnLogo = columnLogo;
    }

    public String getCompanyNo() {
        return companyNo;
    }

    public void setCompanyNo(String companyNo) {
        this.companyNo = companyNo;
    }

    /**
     * Returns the stored list reference itself, so any change a caller makes to it is seen by
     * every later reader of this object.
     */
    public List<HomeGoodsResponse> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<HomeGoodsResponse> goodsList) {
        this.goodsList = goodsList;
    }


}
