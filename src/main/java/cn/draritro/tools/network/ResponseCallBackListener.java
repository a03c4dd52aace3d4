package cn.draritro.tools.network;

/**
 * The result of {@link HttpUtils#doGetRequest}, delivered on the main thread.
 */
public interface ResponseCallBackListener {

	/** The body of a 2xx reply. */
	void onFinish(String response);

	/** The connection failed, or the server answered with a status other than 2xx. */
	void onError(Exception e);
}
