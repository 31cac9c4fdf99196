/*
 * Request parameters for placing an order. The outer class holds contact, address, delivery and
 * shop data for the whole order. The nested OrderDetailListBean describes one product line each,
 * and a line can carry its own list of OrderAttrbuteParams. The constructor sets the whole outer
 * object. Detail lines are built either with their seven-argument constructor or empty and then
 * filled by setters, and the two routes reach different fields.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

import java.util.List;

public class AddOrderParams {
    //购物车ids
    private String shopCartIds;
    //联系方式
    private String customerPhone;
    //收货地址id
    private int receiptAddressId;
    //地址
    private String customerAddress;
    //商品总数量
    private int goodsNum;
    //配送费
    private double logisticsAmount;
    //联系人
    private String customerName;
    //物流方式id
    private int logisticsId;
    /**
     * Product lines of the order, stored as given. The goodsNum total above is passed in
     * separately; the constructor does not compute it from these lines.
     */
    private List<OrderDetailListBean> orderDetailList;
    /**
     * Declared last but passed third to the constructor, between customerPhone and
     * receiptAddressId.
     */
    private int shopId;

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    /**
     * @param shopCartIds        多选购物车ids
     */
    public AddOrderParams(String shopCartIds,
                          String customerPhone,
                          int shopId,
                          int receiptAddressId,
                          String customerAddress,
                          int goodsNum,
                          double logisticsAmount,
                          String customerName,
                          int logisticsId,
                          List<OrderDetailListBean> orderDetailList) {
        // shopCartIds has no getter or setter, so this constructor is the only place it is set.
        // The arguments arrive in a different order from the field declarations. shopId,
        // receiptAddressId, goodsNum and logisticsId are all ints, so swapping any two of them
        // still compiles and silently sends the wrong values.
        this.shopCartIds = shopCartIds;
        this.customerPhone = customerPhone;
        this.receiptAddressId = receiptAddressId;
        this.customerAddress = customerAddress;
        this.goodsNum = goodsNum;
        // Stored as a double, so a fee such as 0.1 is held as a binary approximation.
        this.logisticsAmount = logisticsAmount;
        this.customerName = customerName;
        this.logisticsId = logisticsId;
        this.orderDetailList = orderDetailList;
        this.shopId = shopId;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public int getReceiptAddressId() {
        return receiptAddressId;
    }

    public void setReceiptAddressId(int receiptAddressId) {
        this.receiptAddressId = receiptAddressId;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public double getLogisticsAmount() {
        return logisticsAmount;
    }

    public void setLogisticsAmount(double logisticsAmount) {
        this.logisticsAmount = logisticsAmount;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getLogisticsId() {
        return logisticsId;
    }

    public void setLogisticsId(int logisticsId) {
        this.logisticsId = logisticsId;
    }

    public List<OrderDetailListBean> getOrderDetailList() {
        return orderDetailList;
    }

    public void setOrderDetailList(List<OrderDetailListBean> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

    /**
     * 订单详情
     */
    public static class OrderDetailListBean {
        /**
         * The constructor below does not touch attributeIds or goodsAttributeValIds; they stay
         * null unless their setters are called.
         */
        private String attributeIds;
        private String goodsAttributeValIds;
        /**
         * 商品ID
         */
        private int goodsId;

        /**
         * 商品数量
         */
        private int goodsNum;
        private String goodsAttribute;
        /**
         * The setter's documentation describes this as a 0/1 flag. It is a plain int, so nothing
         * here rejects any other value.
         */
        private int whetherPointsOrder;
        private int usedPoints;
        /**
         * Per-line attribute and value id pairs, stored as given by both the constructor and the
         * setter.
         */
        private List<OrderAttrbuteParams> orderAttributeRequest;
        /**
         * Has no getter or setter, so only the seven-argument constructor can set it; otherwise it
         * stays 0.
         */
        private int skuId;

        public List<OrderAttrbuteParams> getOrderAttributeRequest() {
            return orderAttributeRequest;
        }

        public void setOrderAttributeRequest(List<OrderAttrbuteParams> orderAttributeRequest) {
            this.orderAttributeRequest = orderAttributeRequest;
        }

        public int getWhetherPointsOrder() {
            return whetherPointsOrder;
        }

        /**
         * @param whetherPointsOrder 是否积分订单    0否   1是
         */
        public void setWhetherPointsOrder(int whetherPointsOrder) {
            this.whetherPointsOrder = whetherPointsOrder;
        }

        /**
         * @return 已使用积分
         */
        public int getUsedPoints() {
            return usedPoints;
        }

        public void setUsedPoints(int usedPoints) {
            this.usedPoints = usedPoints;
        }

        public String getGoodsAttributeValIds() {
            return goodsAttributeValIds;
        }

        public void setGoodsAttributeValIds(String goodsAttributeValIds) {
            this.goodsAttributeValIds = goodsAttributeValIds;
        }


        /**
         * Leaves every int at 0 and every reference at null. Callers then fill the line through
         * setters, although skuId cannot be set this way.
         */
        public OrderDetailListBean() {
        }

        /**
         * @param goodsId            商品id
         * @param goodsNum           商品数量
         * @param goodsAttribute     商品属性: as /iphone (对应 attribute_ids:属性name)
         * @param skuId              skuID
         * @param whetherPointsOrder 是否积分订单    0否   1是
         * @param usedPoints         已使用积分
         */
        public OrderDetailListBean(int goodsId,
                                   int goodsNum,
                                   String goodsAttribute,
                                   List<OrderAttrbuteParams> orderAttributeRequest,
                                   int whetherPointsOrder,
                                   int usedPoints,
                                   int skuId) {
            // For example, (5, 2, name, attrs, 1, 100, 9) yields goodsId 5, goodsNum 2, a points
            // order using 100 points, and skuId 9.
            this.goodsId = goodsId;
            this.goodsNum = goodsNum;
            this.goodsAttribute = goodsAttribute;
            this.whetherPointsOrder = whetherPointsOrder;
            this.usedPoints = usedPoints;
            this.orderAttributeRequest = orderAttributeRequest;
            this.skuId = skuId;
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


        public String getGoodsAttribute() {
            return goodsAttribute;
        }

        public void setGoodsAttribute(String goodsAttribute) {
            this.goodsAttribute = goodsAttribute;
        }


        public String getAttributeIds() {
            return attributeIds;
        }

        public void setAttributeIds(String attributeIds) {
            this.attributeIds = attributeIds;
        }


    }
}
