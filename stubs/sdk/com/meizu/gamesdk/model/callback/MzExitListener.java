// Stand-in for the Meizu game SDK's exit listener (com.meizu.gamesdk.model.callback).
package com.meizu.gamesdk.model.callback;

public interface MzExitListener {
    void callback(int type, String message);
}
