// Stand-in for the vivo union SDK exit callback (com.vivo.unionsdk.open.VivoExitCallback).
package com.vivo.unionsdk.open;

public interface VivoExitCallback {

    void onExitConfirm();

    void onExitCancel();
}
