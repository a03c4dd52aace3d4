package com.veldeza.game.common.sdk.callback;

/**
 * 公共回调
 *
 */
public interface ResultCallback {

	/**
	 * Success result: a message and the user id.
	 */
	public void onSuccessMessage(String message, String uid);

	public void onErrorMessage(String errorCode, String errorMessage);

}
