// Stand-in for the OPPO game centre order (com.nearme.game.sdk.common.model.biz.PayInfo).
package com.nearme.game.sdk.common.model.biz;

public class PayInfo {

    private final String order;
    private String attach;
    private final int amount;
    private String productName;
    private String productDesc;
    private String callbackUrl;

    public PayInfo(String order, String attach, int amount) {
        this.order = order;
        this.attach = attach;
        this.amount = amount;
    }

    public String getOrder() {
        return order;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
