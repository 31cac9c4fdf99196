package com.norletec.andes.bean;

import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.LogisticsListResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.OrderConfirmResponse;

public class OrderShipment {
    private int id;
    private String title;
    private String note;
    private List<OrderConfirmResponse> confirmations;

    private LogisticsListResponse logistics;
    private int count;
    private String status;

    public String getStatus() {
        return status;
    }

    public OrderShipment() {

    }

    public OrderShipment(int id, int count, String title, String note, String status, List<OrderConfirmResponse> confirmations, LogisticsListResponse logistics) {
        this.id = id;
        this.title = title;
        this.note = note;
        this.confirmations = confirmations;
        this.logistics = logistics;
        this.count = count;
        this.status = status;
    }

    public List<OrderConfirmResponse> getConfirmations() {
        return confirmations;
    }

    public List<OrderConfirmResponse> getGoodsList() {
        return confirmations;
    }

    public LogisticsListResponse getLogistics() {
        return logistics;
    }

    public void setLogistics(LogisticsListResponse logistics) {
        this.logistics = logistics;
    }

    public int getShopId() {
        return count;
    }

}
