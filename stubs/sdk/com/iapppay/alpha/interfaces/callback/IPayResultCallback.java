// Stand-in for iapppay's pay result callback.
package com.iapppay.alpha.interfaces.callback;

public interface IPayResultCallback {
    void onPayResult(int resultCode, String signValue, String resultInfo);
}
