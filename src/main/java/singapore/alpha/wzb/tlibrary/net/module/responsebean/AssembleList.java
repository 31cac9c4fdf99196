/*
 * Holds one themed listing and the products offered under it. The theme's id, status, name, image,
 * description text and backdrop are plain fields, next to a list of nested product entries. Each
 * product entry carries images, a remark, a point count, two prices, ids, a name and two people
 * counts. Getters return stored values as they are, including the list reference itself, and
 * setters replace them with no checks. Unset ints therefore read 0, and unset strings or the list
 * read null.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

import java.util.List;

public class AssembleList {
    private int id;
    private int status;
    private String themeName;
    private String themeImage;
    private String themePresent;
    private String themeBackdrop;

    /**
     * Callers iterating this list should expect null when it was never set, since no empty list is
     * created here.
     */
    private List<GoodsList> goodsList;

    public List<GoodsList> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsList> goodsList) {
        this.goodsList = goodsList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getThemeImage() {
        return themeImage;
    }

    public void setThemeImage(String themeImage) {
        this.themeImage = themeImage;
    }

    public String getThemePresent() {
        return themePresent;
    }

    public void setThemePresent(String themePresent) {
        this.themePresent = themePresent;
    }

    public String getThemeBackdrop() {
        return themeBackdrop;
    }

    public void setThemeBackdrop(String themeBackdrop) {
        this.themeBackdrop = themeBackdrop;
    }

    /**
     * A static nested class, so entries can be built without an AssembleList instance; it shares
     * no state with the outer theme fields.
     */
    public static class GoodsList {
        private String activityImage;
        private String activityRemark;
        private int canGetPoint;
        /**
         * Both prices are doubles, and no relation between the group price and the regular price
         * is enforced, so either one may be the larger.
         */
        private double goodsGroupPrice;
        private double goodsPrice;
        private int goodsId;
        private String goodsName;
        /**
         * groupPeople and groupNum are separate ints with no link kept between them here.
         */
        private int groupPeople;
        private int groupNum;
        /**
         * skuId and goodsId are independent ints, and both read 0 if never set.
         */
        private int skuId;

        public int getGroupNum() {
            return groupNum;
        }

        public void setGroupNum(int groupNum) {
            this.groupNum = groupNum;
        }

        public int getSkuId() {
            return skuId;
        }

        public void setSkuId(int skuId) {
            this.skuId = skuId;
        }

        public int getCanGetPoint() {
            return canGetPoint;
        }

        public void setCanGetPoint(int canGetPoint) {
            this.canGetPoint = canGetPoint;
        }

        public int getGroupPeople() {
            return groupPeople;
        }

        public void setGroupPeople(int groupPeople) {
            this.groupPeople = groupPeople;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }


        public String getActivityImage() {
            return activityImage;
        }

        public void setActivityImage(String activityImage) {
            this.activityImage = activityImage;
        }

        public String getActivityRemark() {
            return activityRemark;
        }

        public void setActivityRemark(String activityRemark) {
            this.activityRemark = activityRemark;
        }

        public double getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(double goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public double getGoodsGroupPrice() {
            return goodsGroupPrice;
        }

        public void setGoodsGroupPrice(double goodsGroupPrice) {
            this.goodsGroupPrice = goodsGroupPrice;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }
    }
}
