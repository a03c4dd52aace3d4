// Stand-in for the Meizu game SDK's purchase description (com.meizu.gamesdk.model.model), built fluently into a Bundle.
package com.meizu.gamesdk.model.model;

import android.os.Bundle;

public class MzBuyInfo {
    private final Bundle bundle = new Bundle();

    private MzBuyInfo put(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public MzBuyInfo setBuyCount(int count) {
        bundle.putInt("buyCount", count);
        return this;
    }

    public MzBuyInfo setCpUserInfo(String value) {
        return put("cpInfo", value);
    }

    public MzBuyInfo setOrderAmount(String value) {
        return put("amount", value);
    }

    public MzBuyInfo setOrderId(String value) {
        return put("orderId", value);
    }

    public MzBuyInfo setPerPrice(String value) {
        return put("perPrice", value);
    }

    public MzBuyInfo setProductBody(String value) {
        return put("productBody", value);
    }

    public MzBuyInfo setProductId(String value) {
        return put("productId", value);
    }

    public MzBuyInfo setProductSubject(String value) {
        return put("productSubject", value);
    }

    public MzBuyInfo setProductUnit(String value) {
        return put("productUnit", value);
    }

    public MzBuyInfo setSign(String value) {
        return put("sign", value);
    }

    public MzBuyInfo setSignType(String value) {
        return put("signType", value);
    }

    public MzBuyInfo setCreateTime(long time) {
        bundle.putLong("createTime", time);
        return this;
    }

    public MzBuyInfo setAppid(String value) {
        return put("orderAppid", value);
    }

    public MzBuyInfo setUserUid(String value) {
        return put("userUid", value);
    }

    public MzBuyInfo setPayType(int payType) {
        bundle.putInt("payType", payType);
        return this;
    }

    public Bundle toBundle() {
        return new Bundle(bundle);
    }
}
