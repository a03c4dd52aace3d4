/*
 * Collects package and game ids from preferences plus device, locale, network and location details
 * into a JSON object, and in the same step regenerates the timestamp and AES key that subclasses
 * use to encrypt that JSON into the p parameter. buildUrl picks a host from a stored setting and
 * appends the subclass's parameters as a query string. request and requestWithData send that URL
 * as a GET and map the JSON reply, or any failure, onto the callback with string codes. Subclasses
 * must call buildCommonParams before reading timestamp or aesKey.
 */
package com.cydevex.sdk.request;

import android.content.Context;

import cn.draritro.tools.AppUtils;
import cn.draritro.tools.LogUtils;
import cn.draritro.tools.SPUtils;
import cn.draritro.tools.device.DeviceInfoUtils;
import cn.draritro.tools.encryption.AesUtils;
import cn.draritro.tools.encryption.Md5Utils;
import cn.draritro.tools.location.LocationUtils;
import cn.draritro.tools.network.HttpUtils;
import cn.draritro.tools.network.ResponseCallBackListener;

import com.cydevex.sdk.callback.PairResultCallback;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest {
    /**
     * MD5 of the clock time plus ten random digits, sent as the ts parameter. It is replaced on
     * every buildCommonParams call and always pairs with the aesKey from that same call.
     */
    protected String timestamp;
    protected String aesKey;

    public JSONObject buildCommonParams(Context context) throws JSONException {
        // Runs first because subclasses send timestamp and encrypt with aesKey right after this
        // returns. Each call replaces both values.
        refreshKeys();
        JSONObject jsonObject = new JSONObject();
        int packId = (int) SPUtils.get(context, "package_id_key", 0);
        int gameId = (int) SPUtils.get(context, "game_id_key", 0);
        jsonObject.put("package_id", packId);
        jsonObject.put("game_id", gameId);
        jsonObject.put("imei", DeviceInfoUtils.getImei(context));
        jsonObject.put("idfa", "");
        jsonObject.put("device", Md5Utils.encodeByMD5(DeviceInfoUtils.getImei(context) + DeviceInfoUtils.getModel() + DeviceInfoUtils.getMac(context) + DeviceInfoUtils.getDisplay(context)));
        jsonObject.put("advertising_id", "");
        jsonObject.put("screen", DeviceInfoUtils.getDisplay(context));
        jsonObject.put("system", 2);
        jsonObject.put("system_version", DeviceInfoUtils.getDeviceSoftWareVersion(context));
        jsonObject.put("system_language", Locale.getDefault().getLanguage());
        jsonObject.put("model", DeviceInfoUtils.getModel());
        jsonObject.put("root", DeviceInfoUtils.isRooted() ? 1 : 0);
        jsonObject.put("prison_break", "0");
        jsonObject.put("simulator", DeviceInfoUtils.isEmulator(context) ? 1 : 0);
        jsonObject.put("mac", DeviceInfoUtils.getMac(context));
        jsonObject.put("net", DeviceInfoUtils.getNetworkType(context));
        jsonObject.put("operator", DeviceInfoUtils.getSimOperator(context));
        jsonObject.put("location", SPUtils.get(context, "location_key", "0,0"));
        jsonObject.put("area", LocationUtils.getLocationAddressStr(context));
        jsonObject.put("sdk_version", "1.1.0");
        jsonObject.put("game_version", AppUtils.getVersionName(context));
        return jsonObject;
    }

    protected abstract Map<String, String> buildParams(Context context);

    /**
     * Returns the chosen host followed by ?k1=v1&k2=v2, built from params in the map's iteration
     * order. With null params, only the host is returned.
     */
    protected String buildUrl(Context context, Map<String, String> params) {
        int netHostType = (int) SPUtils.get(context, "net_host_type_key", -1);
        String host = "https://api.sdk.example/";
        // The default -1, like any value other than 0 or 1, keeps the first host.
        switch (netHostType) {
            case 0:
                host = "http://apidemo.sdk.example:82/";
                break;
            case 1:
                host = "https://apitest.sdk.example/";
                break;
        }
        if (params != null) {
            StringBuffer buffer = null;
            for (String key : params.keySet()) {
                if (buffer == null) {
                    buffer = new StringBuffer();
                    buffer.append("?");
                } else {
                    buffer.append("&");
                }
                buffer.append(key);
                buffer.append("=");
                buffer.append(params.get(key));
            }
            host += buffer.toString();
        }
        return host;
    }

    /**
     * Sends the subclass's parameters as a GET. On a success code, it decrypts the data payload
     * and hands the plaintext to the callback as the second value.
     */
    public void requestWithData(Context context, final PairResultCallback callback) {
        Map<String, String> params = buildParams(context);
        // A null map means buildParams hit an exception, so the 405 error is reported at once and
        // no request is made.
        if (params == null) {
            callback.onError("405", "组装请求参数异常");
            return;
        }
        HttpUtils.doGetRequest(context, buildUrl(context, params), new ResponseCallBackListener() {
            @Override
            public void onFinish(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    // Only the string 0 counts as success. Any other code is passed to onError
                    // together with the server's msg.
                    if (code != null && code.equals("0")) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        String aesStr = dataObj.getString("d");
                        String timeStr = dataObj.getString("ts");
                        // The payload key comes from the response's own ts, not from the request's
                        // timestamp. It uses the same MD5-and-pickChars scheme as refreshKeys.
                        String decode = AesUtils.decrypt(aesStr, deriveKey(timeStr));
                        callback.onSuccess(code, decode);
                    } else {
                        callback.onError(code, msg);
                    }
                } catch (JSONException e) {
                    // A malformed body, or a missing code, msg, data, d or ts field, ends up here
                    // as error 404.
                    LogUtils.e(e);
                    callback.onError("404", "解析数据异常");
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtils.e(e);
                callback.onError("403", "网络异常，没有检测到网络");
            }
        });
    }

    /**
     * Same flow and error codes as requestWithData, but a success passes msg to the callback and
     * nothing is decrypted.
     */
    public void request(Context context, final PairResultCallback callback) {
        Map<String, String> params = buildParams(context);
        if (params == null) {
            callback.onError("405", "组装请求参数异常");
            return;
        }
        HttpUtils.doGetRequest(context, buildUrl(context, params), new ResponseCallBackListener() {
            @Override
            public void onFinish(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (code != null && code.equals("0")) {
                        callback.onSuccess(code, msg);
                    } else {
                        callback.onError(code, msg);
                    }
                } catch (JSONException e) {
                    LogUtils.e(e);
                    callback.onError("404", "解析数据异常");
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtils.e(e);
                callback.onError("403", "网络异常，没有检测到网络");
            }
        });
    }

    /**
     * The timestamp is MD5 of the millisecond clock plus ten random digits. The key is pickChars
     * over MD5(timestamp) doubled, the same scheme deriveKey uses.
     */
    private void refreshKeys() {
        String time = System.currentTimeMillis() + "";
        timestamp = Md5Utils.encodeByMD5(time + randomDigits());
        String aesRaw = Md5Utils.encodeByMD5(timestamp);
        aesKey = pickChars(aesRaw + aesRaw);
    }

    private static String randomDigits() {
        String ret = "";
        for (int i = 0; i < 10; ++i) {
            int tmp = (int) (Math.random() * 10);
            ret += tmp + "";
        }
        return ret;
    }

    // Derives the key for the response payload from the server's timestamp.
    private String deriveKey(String time) {
        // Doubling the digest before pickChars matters. For a 32-character digest, the digest
        // alone yields only 11 characters (indices 0 to 30), while the doubled 64 characters reach
        // 16 (indices 0 to 45).
        String aesRaw = Md5Utils.encodeByMD5(time);
        return pickChars(aesRaw + aesRaw);
    }

    // Takes every third character, at most 16 of them.
    private String pickChars(String input) {
        try {
            String ret = new String();
            int strL = input.length();
            // Stops at the end of the input or once 16 characters are collected, so shorter input
            // gives a shorter key. For example, an input of length 10 picks indices 0, 3, 6 and 9.
            for (int i = 0; i <= strL - 1 && ret.length() < 16; i += 3) {
                ret += (input.charAt(i));
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
