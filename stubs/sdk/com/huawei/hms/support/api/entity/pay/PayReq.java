// Stand-in for the HMS pay request entity.
package com.huawei.hms.support.api.entity.pay;

public class PayReq {
    public String applicationID;
    public String requestId;
    public String merchantId;
    public String merchantName;
    public String amount;
    public String productName;
    public String productDesc;
    public String serviceCatalog;
    public String extReserved;
    public String sign;
    public String url;
    public int sdkChannel;
}
