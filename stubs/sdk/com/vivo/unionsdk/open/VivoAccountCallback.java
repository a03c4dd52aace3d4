// Stand-in for the vivo union SDK account callback (com.vivo.unionsdk.open.VivoAccountCallback).
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {

    void onVivoAccountLogin(String nickName, String userName, String authToken);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}
