/*
 * Groups one shop's goods confirmations with a logistics entry and a storage name for an order.
 * Every field is set by the full constructor. Only logistics can be replaced afterwards, through
 * setLogistics.
 */
package com.norletec.andes.bean;

import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.LogisticsListResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.OrderConfirmResponse;

public class OrderShipment {
    private int id;
    private String shopLogo;
    private String shopName;
    private List<OrderConfirmResponse> goodsList;

    private LogisticsListResponse logistics;
    private int shopId;
    private String storageName;

    public String getStorageName() {
        return storageName;
    }

    /**
     * The no-argument form leaves object fields null and int fields 0.
     */
    public OrderShipment() {

    }

    public OrderShipment(int id, int shopId, String shopLogo, String shopName, String storageName, List<OrderConfirmResponse> goodsList, LogisticsListResponse logistics) {
        this.id = id;
        this.shopLogo = shopLogo;
        this.shopName = shopName;
        this.goodsList = goodsList;
        this.logistics = logistics;
        this.shopId = shopId;
        this.storageName = storageName;
    }

    /**
     * Returns the same list object as getGoodsList, not a copy, so changes made through either one
     * are seen by both.
     */
    public List<OrderConfirmResponse> getConfirmations() {
        return goodsList;
    }

    public List<OrderConfirmResponse> getGoodsList() {
        return goodsList;
    }

    public LogisticsListResponse getLogistics() {
        return logistics;
    }

    public void setLogistics(LogisticsListResponse logistics) {
        this.logistics = logistics;
    }

    public int getShopId() {
        return shopId;
    }

}
