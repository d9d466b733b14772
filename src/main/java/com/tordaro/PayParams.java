/*
 * Holds one payment request and converts it to and from JSON. toJson writes every field under its
 * own name and then merges caller-supplied extras into the same object; fromJson reads those names
 * back into this instance. A round trip through toJson, new JSONObject and fromJson restores the
 * fields, but extra keys are ignored on the way back.
 */
package com.tordaro;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 支付参数。The JSON keys written by toJson and read by fromJson are the field names, the same
 * keys the JSON parser uses for this class.
 */
public class PayParams {

    /**
     * Left null by ExampleActivity.payParams, so toJson omits it.
     */
    private String orderID;
    /**
     * Kept as a float; toJson stores it as a double and fromJson narrows it back.
     */
    private float price;
    private int buyNum;
    private int coinNum;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String serverId;
    private String serverName;
    private String vip;
    private String extension;
    /**
     * Like orderID, it is unset in the example order and therefore absent from the JSON.
     */
    private String payNotifyUrl;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    /**
     * Several fields, this one included, have only a setter; their values leave the object through
     * toJson.
     */
    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    /**
     * Writes the fields and the extra entries as one JSON object; null values are left out.
     */
    public String toJson(Map<String, Object> extra) {
        JSONObject json = new JSONObject();
        try {
            json.put("orderID", orderID);
            json.put("price", price);
            json.put("buyNum", buyNum);
            json.put("coinNum", coinNum);
            json.put("productId", productId);
            json.put("productName", productName);
            json.put("productDesc", productDesc);
            json.put("roleId", roleId);
            json.put("roleName", roleName);
            json.put("roleLevel", roleLevel);
            json.put("serverId", serverId);
            json.put("serverName", serverName);
            json.put("vip", vip);
            json.put("extension", extension);
            json.put("payNotifyUrl", payNotifyUrl);
            // Extras are put after the fields, so an extra whose key equals a field name replaces
            // that field's value in the output.
            if (extra != null) {
                for (Map.Entry<String, Object> entry : extra.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Fills this object from JSON written by toJson; a missing key leaves the field null or 0.
     */
    public PayParams fromJson(JSONObject json) {
        // Every field is assigned, so a key missing from the JSON resets a previously set field to
        // null or 0 rather than keeping its old value.
        orderID = json.optString("orderID", null);
        // A missing price reads as 0, and the double is cast to float.
        price = (float) json.optDouble("price", 0);
        // optInt gives 0 for a missing key; coinNum and roleLevel follow the same rule.
        buyNum = json.optInt("buyNum");
        coinNum = json.optInt("coinNum");
        productId = json.optString("productId", null);
        productName = json.optString("productName", null);
        productDesc = json.optString("productDesc", null);
        roleId = json.optString("roleId", null);
        roleName = json.optString("roleName", null);
        roleLevel = json.optInt("roleLevel");
        serverId = json.optString("serverId", null);
        serverName = json.optString("serverName", null);
        vip = json.optString("vip", null);
        extension = json.optString("extension", null);
        payNotifyUrl = json.optString("payNotifyUrl", null);
        return this;
    }
}
