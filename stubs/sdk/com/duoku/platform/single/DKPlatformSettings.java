// Stand-in for the DuoKu single-player platform's settings (com.duoku.platform.single.DKPlatformSettings).
package com.duoku.platform.single;

public class DKPlatformSettings {
    public enum SdkMode { SDK_PAY }
}
