// Stand-in for the SwiftPass (威富通) payment SDK, which no registry serves.
// Only what the project calls (sdk/dialog/PayDialog.java) is here, plus getters for tests.
package com.swiftfintech.pay.bean;

/**
 * One payment request.
 */
public class RequestMsg {
    private int money;
    private String tokenId;
    private String outTradeNo;
    private String tradeType;

    public void setMoney(int money) {
        this.money = money;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public int getMoney() {
        return money;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getTradeType() {
        return tradeType;
    }
}
