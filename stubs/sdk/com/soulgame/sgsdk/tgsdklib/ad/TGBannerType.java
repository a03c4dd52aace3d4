// Stand-in for Yomob TGSDK's banner types.
package com.soulgame.sgsdk.tgsdklib.ad;

public enum TGBannerType {
    TGBannerNormal
}
