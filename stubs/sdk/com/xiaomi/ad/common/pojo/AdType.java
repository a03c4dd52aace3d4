// Stand-in for the Xiaomi ad SDK's ad type enum (com.xiaomi.ad.common.pojo).
package com.xiaomi.ad.common.pojo;

public enum AdType {
    AD_BANNER, AD_INTERSTITIAL, AD_REWARDED_VIDEO
}
