// Stand-in for the vivo ad error (com.vivo.mobilead.model.VivoAdError).
package com.vivo.mobilead.model;

public class VivoAdError {

    public String mErrorMsg;

    public VivoAdError(String errorMsg) {
        this.mErrorMsg = errorMsg;
    }
}
