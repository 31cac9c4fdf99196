/*
 * Describes one entry with ids, names, images, sort values and type codes, and can nest further
 * entries of the same type through columnResList to form a tree. Every field is private and has a
 * plain getter and setter with no logic. Implementing Serializable lets an instance, together with
 * its nested list, pass through Java serialization.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

import java.io.Serializable;
import java.util.List;

public class SetMealResponse implements Serializable {
    private int id;
    private int type;
    private int parentId;
    private int columnId;
    private int shopUserId;
    private int shopId;
    private String columnName;
    private int sort;
    /**
     * goodsSort is a String while sort is an int, so the two cannot be compared directly.
     */
    private String goodsSort;
    private String columnLogo;
    private String companyNo;
    private int columnType;
    private String relateUrl;
    private String mainImage;
    /**
     * setmealType is separate from type and columnType; all three are raw ints with no validation,
     * and the class does not relate their values.
     */
    private int setmealType;

    public int getSetmealType() {
        return setmealType;
    }

    public void setSetmealType(int setmealType) {
        this.setmealType = setmealType;
    }

    /**
     * Children are of the same class, so the tree can go as deep as the data does. The list is
     * null until set, and a leaf may hold null or an empty list, so check for null before
     * iterating.
     */
    private List<SetMealResponse> columnResList;

    public List<SetMealResponse> getColumnResList() {
        return columnResList;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show
     * through getColumnResList.
     */
    public void setColumnResList(List<SetMealResponse> columnResList) {
        this.columnResList = columnResList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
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

    public String getGoodsSort() {
        return goodsSort;
    }

    public void setGoodsSort(String goodsSort) {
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

    public int getColumnType() {
        return columnType;
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    public String getRelateUrl() {
        return relateUrl;
    }

    public void setRelateUrl(String relateUrl) {
        this.relateUrl = relateUrl;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

}
