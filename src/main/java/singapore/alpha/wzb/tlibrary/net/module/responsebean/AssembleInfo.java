/*
 * Holds the state of one group purchase for a product: group size and counts, two prices, time
 * values, and the product's name and image. It also holds a list of member entries whose nested
 * type records an id, a head flag and a phone string for each member. The accessors are direct
 * field reads and writes. Nothing here derives one count from another or keeps the member list in
 * step with the counts.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

import java.util.List;

public class AssembleInfo {


    /**
     * These price accessors come before the field declarations, which is legal because instance
     * fields can be used inside methods whatever their position.
     */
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

    private int groupNum;
    private int countNum;
    private int fewNum;
    private int ifAutoGroup;
    /**
     * surplusTime is an int while orderTime and endTime are longs. An int tops out at 2147483647,
     * so only values below that fit here, while the longs hold far larger numbers.
     */
    private int surplusTime;
    private long orderTime;
    private double goodsGroupPrice;
    private double goodsPrice;
    private long endTime;
    private int goodsId;
    /**
     * Member order is whatever the list was given. The head flag is a per-entry int, so finding
     * the head means scanning the entries.
     */
    private List<GroupDeailList> groupDeailList;

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }
    /**
     * These two fields are declared between methods; their position does not change their
     * behaviour.
     */
    private String goodsName;
    private String activityImage;


    public int getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    public int getCountNum() {
        return countNum;
    }

    public void setCountNum(int countNum) {
        this.countNum = countNum;
    }

    public int getFewNum() {
        return fewNum;
    }

    public void setFewNum(int fewNum) {
        this.fewNum = fewNum;
    }

    public int getIfAutoGroup() {
        return ifAutoGroup;
    }

    public void setIfAutoGroup(int ifAutoGroup) {
        this.ifAutoGroup = ifAutoGroup;
    }

    public int getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(int surplusTime) {
        this.surplusTime = surplusTime;
    }

    public List<GroupDeailList> getGroupDeailList() {
        return groupDeailList;
    }

    public void setGroupDeailList(List<GroupDeailList> groupDeailList) {
        this.groupDeailList = groupDeailList;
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

    public static class GroupDeailList {
        private int id;
        private int ifHeadUser;
        private String userPhone;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIfHeadUser() {
            return ifHeadUser;
        }

        public void setIfHeadUser(int ifHeadUser) {
            this.ifHeadUser = ifHeadUser;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }
    }
}
