/*
 * Holds one line of an order being confirmed: ids linking customer, shop and goods, the chosen
 * attributes in two shapes, the quantity, shop display fields, points rules, prices and an
 * attribute request list. It implements Serializable, as does its nested ShopCartAttriListBean, so
 * it can be written with Java object serialization. Every accessor only stores or returns its
 * field, and no price, points total or quantity is computed here.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

import java.io.Serializable;
import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.paramsbean.OrderAttrbuteParams;

/**
 * description：订单确定返回
 */
public class OrderConfirmResponse implements Serializable {


    /**
     * attributeValIds : string
     * attributeIds : string
     * goodsAttributeValIds : string
     * id : 0
     * customerId : 0
     * shopUserId : 0
     * shopId : 0
     * goodsId : 0
     * goodsNum : 0
     * delStatus : 0
     * goodsAttribute : string
     * goodsAttributeIds : string
     * shopCartAttriList : [{"attributeValId":0,"id":0,"shopCartId":0,"goodsAttributeId":0,"attributeName":"string","goodsAttributeValId":0,"attributeVal":"string","goodsId":0,"attributeId":0}]
     */

    private String attributeValIds;
    /**
     * attributeValIds, attributeIds and goodsAttributeValIds are each a single String, unlike
     * shopCartAttriList, which holds one object per attribute; no code here keeps the strings and
     * the list consistent.
     */
    private String attributeIds;
    private String goodsAttributeValIds;
    private int id;
    private int customerId;
    private int shopUserId;
    private int shopId;
    private int goodsId;
    private String goodsAttribute;
    private String goodsAttributeIds;
    /**
     * Nested goods details; when this object is written with ObjectOutputStream, goodsInfo is
     * written too, so its type must also be serializable or writing throws
     * NotSerializableException.
     */
    private HomeGoodsResponse goodsInfo;
    /**
     * Null until set; each element is a ShopCartAttriListBean, which implements Serializable so
     * the list's contents can be written along with the parent.
     */
    private List<ShopCartAttriListBean> shopCartAttriList;
    /**
     * goodsNum is a plain int with no lower bound enforced, so a count of 0 or a negative count is
     * stored as given.
     */
    private int goodsNum;
    /**
     * delStatus is kept as an int code; this class gives its values no meaning.
     */
    private int delStatus;


    private String shopName;//商店名
    private String shopLogo;//商店Logo
    /**
     * No check ties points to whetherPoints or whetherPointsOrder, so, for example, points 500 can
     * be stored alongside whetherPoints 0.
     */
    private int points;//最多使用的积分
    private int whetherPoints;//是否可以用积分兑换(0:不可以 1:可以)
    private int whetherPointsOrder;//是否只能用积分兑换(0:不是 1:是)

    /**
     * Both prices are doubles stored as given; whetherSpecial, an int, sits beside them, but no
     * method here picks which price applies.
     */
    private double goodsPrice;//商品的单价
    private double goodsSpecialPrice;//商品的单价现价
    private int whetherSpecial;
    /**
     * skuId reads 0 when unset, which looks the same as a real id of 0.
     */
    private int skuId;

    /**
     * Holds OrderAttrbuteParams objects from the paramsbean package; because this is a
     * non-transient field, Java serialization also requires each element to be serializable.
     */
    private List<OrderAttrbuteParams> orderAttributeRequest;


    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public double getGoodsSpecialPrice() {
        return goodsSpecialPrice;
    }

    public void setGoodsSpecialPrice(double goodsSpecialPrice) {
        this.goodsSpecialPrice = goodsSpecialPrice;
    }

    public int getWhetherSpecial() {
        return whetherSpecial;
    }

    public void setWhetherSpecial(int whetherSpecial) {
        this.whetherSpecial = whetherSpecial;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    /**
     * Returns the stored list itself, not a copy; its setter appears further down, after the shop
     * accessors.
     */
    public List<OrderAttrbuteParams> getOrderAttributeRequest() {
        return orderAttributeRequest;
    }

    public int getWhetherPoints() {
        return whetherPoints;
    }

    public void setWhetherPoints(int whetherPoints) {
        this.whetherPoints = whetherPoints;
    }

    public int getWhetherPointsOrder() {
        return whetherPointsOrder;
    }

    public void setWhetherPointsOrder(int whetherPointsOrder) {
        this.whetherPointsOrder = whetherPointsOrder;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public void setOrderAttributeRequest(List<OrderAttrbuteParams> orderAttributeRequest) {
        this.orderAttributeRequest = orderAttributeRequest;
    }

    public String getAttributeValIds() {
        return attributeValIds;
    }

    public void setAttributeValIds(String attributeValIds) {
        this.attributeValIds = attributeValIds;
    }

    public String getAttributeIds() {
        return attributeIds;
    }

    public void setAttributeIds(String attributeIds) {
        this.attributeIds = attributeIds;
    }

    public String getGoodsAttributeValIds() {
        return goodsAttributeValIds;
    }

    public void setGoodsAttributeValIds(String goodsAttributeValIds) {
        this.goodsAttributeValIds = goodsAttributeValIds;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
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

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public String getGoodsAttribute() {
        return goodsAttribute;
    }

    public void setGoodsAttribute(String goodsAttribute) {
        this.goodsAttribute = goodsAttribute;
    }

    public String getGoodsAttributeIds() {
        return goodsAttributeIds;
    }

    public void setGoodsAttributeIds(String goodsAttributeIds) {
        this.goodsAttributeIds = goodsAttributeIds;
    }

    /**
     * Returns the same HomeGoodsResponse instance that was set, so edits made through it change
     * the goods this object reports.
     */
    public HomeGoodsResponse getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(HomeGoodsResponse goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    /**
     * Returns the list as stored, or null if the setter was never called.
     */
    public List<ShopCartAttriListBean> getShopCartAttriList() {
        return shopCartAttriList;
    }

    public void setShopCartAttriList(List<ShopCartAttriListBean> shopCartAttriList) {
        this.shopCartAttriList = shopCartAttriList;
    }

    /**
     * Describes one attribute chosen for a cart line: the attribute name and value as text, plus
     * int ids named for the cart, the goods, the attribute and its value. It implements
     * Serializable itself, which the outer class needs for its shopCartAttriList field to
     * serialize. Each accessor stores or returns its field unchanged.
     */
    public static class ShopCartAttriListBean implements Serializable {
        /**
         * attributeValId : 0
         * id : 0
         * shopCartId : 0
         * goodsAttributeId : 0
         * attributeName : string
         * goodsAttributeValId : 0
         * attributeVal : string
         * goodsId : 0
         * attributeId : 0
         */

        private int attributeValId;
        private int id;
        private int shopCartId;
        private int goodsAttributeId;
        /**
         * attributeName and attributeVal are the only String fields; every other field of this
         * class is an int id that reads 0 until set.
         */
        private String attributeName;
        private int goodsAttributeValId;
        private String attributeVal;
        private int goodsId;
        private int attributeId;

        public int getAttributeValId() {
            return attributeValId;
        }

        public void setAttributeValId(int attributeValId) {
            this.attributeValId = attributeValId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getShopCartId() {
            return shopCartId;
        }

        public void setShopCartId(int shopCartId) {
            this.shopCartId = shopCartId;
        }

        public int getGoodsAttributeId() {
            return goodsAttributeId;
        }

        public void setGoodsAttributeId(int goodsAttributeId) {
            this.goodsAttributeId = goodsAttributeId;
        }

        public String getAttributeName() {
            return attributeName;
        }

        public void setAttributeName(String attributeName) {
            this.attributeName = attributeName;
        }

        public int getGoodsAttributeValId() {
            return goodsAttributeValId;
        }

        public void setGoodsAttributeValId(int goodsAttributeValId) {
            this.goodsAttributeValId = goodsAttributeValId;
        }

        public String getAttributeVal() {
            return attributeVal;
        }

        public void setAttributeVal(String attributeVal) {
            this.attributeVal = attributeVal;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public int getAttributeId() {
            return attributeId;
        }

        public void setAttributeId(int attributeId) {
            this.attributeId = attributeId;
        }
    }
}
