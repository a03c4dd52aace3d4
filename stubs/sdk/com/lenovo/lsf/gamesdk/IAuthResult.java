// Stand-in for the Lenovo game SDK's sign-in / quit result.
package com.lenovo.lsf.gamesdk;

public interface IAuthResult {
    void onFinished(boolean success, String message);
}
