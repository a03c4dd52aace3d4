// Stand-in for the OPPO native template ad view (com.oppo.mobad.api.params.INativeTempletAdView).
package com.oppo.mobad.api.params;

import android.view.View;

public interface INativeTempletAdView {

    View getAdView();

    void render();

    void destroy();
}
