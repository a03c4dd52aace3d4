// Stand-in for the Lestore ad SDK's entry point.
package com.lestore.ad.sdk;

import android.app.Activity;

public final class LestoreAD {
    public static boolean initialised;

    private LestoreAD() {
    }

    public static void init(Activity activity) {
        initialised = true;
    }
}
