/*
 * Mutable order fields with setters for the values a game fills in; payType is set through
 * changeType, and qkOrderNo has no setter.
 */
package com.torrora.android.sdk.bean;

/**
 * The game's order to pay with Google Play
 */
public class QGOrderInfo {
    public String productOrderId;
    public String qkOrderNo;
    public String goodsId;
    public String extrasParams;
    public String orderSubject;
    public String suggestCurrency;
    public String skuType;
    /**
     * Sent to the server as amount.toString(), so 9.99 goes out as "9.99" and 10 as "10.0".
     */
    public double amount;
    /**
     * Stays 0 until changeType is called.
     */
    public int payType;

    public void setProductOrderId(String productOrderId) { this.productOrderId = productOrderId; }

    public void setGoodsId(String goodsId) { this.goodsId = goodsId; }

    public void setAmount(double amount) { this.amount = amount; }

    public void setOrderSubject(String orderSubject) { this.orderSubject = orderSubject; }

    public void setSuggestCurrency(String suggestCurrency) { this.suggestCurrency = suggestCurrency; }

    public void setExtrasParams(String extrasParams) { this.extrasParams = extrasParams; }

    public void setSkuType(String skuType) { this.skuType = skuType; }

    public void changeType(int payType) { this.payType = payType; }
}
