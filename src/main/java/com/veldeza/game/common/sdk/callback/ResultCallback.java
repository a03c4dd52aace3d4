package com.veldeza.game.common.sdk.callback;

/**
 * 公共回调
 *
 */
public interface ResultCallback {

	/**
	 * Success result: the response code and its data (request passes the decrypted data,
	 * requestRaw the server's msg).
	 */
	public void onSuccessMessage(String code, String message);

	public void onErrorMessage(String errorCode, String errorMessage);

}
