/*
 * Describes one display column and, through its own nested list, a tree of columns. Each node
 * holds ids, layout and style values and may carry child columns plus a list of goods entries. The
 * accessors only read and write fields, so any walk over the tree is done entirely by callers.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

import java.util.List;

public class ActivityResponse {

    private int id;
    /**
     * A plain number; it is not checked against the id of the column whose list holds this one.
     */
    private int parentId;
    private int columnType;
    private int shopUserId;
    private int shopId;
    private String columnName;
    /**
     * Only stored here. A caller that wants columns in order must sort the list itself, for
     * example by ascending value of this field.
     */
    private int sort;
    private String relateUrl;
    private String columnLogo;
    private String mainImage;
    /**
     * Kept as a count with no bound check, so a value of zero or a negative value passes straight
     * through to callers.
     */
    private int colShowNum;
    private int activityType;
    private int themeConfig;
    /**
     * Self-referencing list, so a column can contain columns of the same type to any depth. A
     * walker must stop where a list is null or empty. The getter returns this same list object, so
     * changes made through it affect this column.
     */
    private List<ActivityResponse> columnList;
    private List<HomeGoodsResponse> columnGoodsList;
    /**
     * The colour is kept as raw text, and no format is enforced here.
     */
    private String backgroundColor;
    private String description;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public List<ActivityResponse> getColumnList() {
        return columnList;
    }

    public void setColumnList(List<ActivityResponse> columnList) {
        this.columnList = columnList;
    }

    public List<HomeGoodsResponse> getColumnGoodsList() {
        return columnGoodsList;
    }

    public void setColumnGoodsList(List<HomeGoodsResponse> columnGoodsList) {
        this.columnGoodsList = columnGoodsList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getColumnType() {
        return columnType;
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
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

    public String getRelateUrl() {
        return relateUrl;
    }

    public void setRelateUrl(String relateUrl) {
        this.relateUrl = relateUrl;
    }

    public String getColumnLogo() {
        return columnLogo;
    }

    public void setColumnLogo(String columnLogo) {
        this.columnLogo = columnLogo;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public int getColShowNum() {
        return colShowNum;
    }

    public void setColShowNum(int colShowNum) {
        this.colShowNum = colShowNum;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public int getThemeConfig() {
        return themeConfig;
    }

    public void setThemeConfig(int themeConfig) {
        this.themeConfig = themeConfig;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
