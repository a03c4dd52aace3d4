// Stand-in for the Baidu online game SDK's settings (com.baidu.gamesdk.BDGameSDKSetting).
package com.baidu.gamesdk;

public class BDGameSDKSetting {
    public enum Orientation { PORTRAIT, LANDSCAPE }

    private String appKey;
    private int appID;
    private Orientation orientation;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppID(int appID) {
        this.appID = appID;
    }

    public int getAppID() {
        return appID;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public Orientation getOrientation() {
        return orientation;
    }
}
