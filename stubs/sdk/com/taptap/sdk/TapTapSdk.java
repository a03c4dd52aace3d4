// Stand-in for the TapTap forum SDK: opens the game's forum page with a view intent.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class TapTapSdk {
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;

    public static void openTapTapForum(Activity activity, String appClientId, int orientation) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.taptap.com/app/" + appClientId + "/topic"));
        intent.putExtra("orientation", orientation);
        activity.startActivity(intent);
    }
}
