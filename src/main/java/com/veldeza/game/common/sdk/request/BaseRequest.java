/*
 * Builds, encrypts and sends GET requests to the SDK server and hands the result to a
 * ResultCallback. A caller invokes request or requestRaw. Both call the subclass's buildParams,
 * which must start with buildCommonParams so that initSession refreshes the shared timestamp and
 * aesKey fields before the subclass reads them for the ts and p query values. buildUrl picks a
 * host from a stored setting and appends the map as a query string. The response handler then
 * either decrypts the returned data with a key derived from the server's own ts, or passes the
 * message through unchanged.
 */
package com.veldeza.game.common.sdk.request;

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

import com.veldeza.game.common.sdk.callback.ResultCallback;
import com.veldeza.game.common.sdk.util.AppConfig;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础请求抽象类
 */
public abstract class BaseRequest {
    /**
     * 请求标识，由当前毫秒时间与随机数字的MD5生成，作为ts参数发送，也是加密密钥的生成因子
     */
    protected String timestamp;
    /**
     * AES加密的密钥，由timestamp经MD5后等距取样得到的16位字符串
     */
    protected String aesKey;

    /**
     * 生成通用参数
     */
    public JSONObject buildCommonParams(Context context) throws JSONException {
        // Runs first so that timestamp and aesKey are fresh for this call. Subclasses read both
        // fields right after this method returns, and each call replaces the values left by the
        // previous one.
        initSession();
        int packageID = AppConfig.getInt(context, "CONSOLE_GAME_COMMON_PACKAGE_ID");
        int gameID = AppConfig.getInt(context, "CONSOLE_GAME_COMMON_GAME_ID");
        int channelID = AppConfig.getInt(context, "CONSOLE_GAME_CHANNEL_ID");
        String channelName = AppConfig.getString(context, "CONSOLE_GAME_CHANNEL_NAME");
        JSONObject params = new JSONObject();
        params.put("package_id", packageID);
        params.put("game_id", gameID);
        params.put("channel", channelID);
        params.put("channel_name", channelName);
        params.put("imei", DeviceInfoUtils.getImei(context));// 安卓手机 imei
        params.put("idfa", "");// ios 手机 idfa
        // Device fingerprint: the four values are joined with no separator before hashing, so a
        // device reports the same value as long as none of the four changes.
        params.put("device", Md5Utils.encodeByMD5(DeviceInfoUtils.getImei(context) + DeviceInfoUtils.getModel() + DeviceInfoUtils.getMac(context) + DeviceInfoUtils.getDisplay(context))); // IMEI
        // +
        // MODEL
        // +
        // MAC
        // +
        // RESOLUTION
        // MD5 String
        params.put("advertising_id", ""); // 谷歌广告id
        params.put("screen", DeviceInfoUtils.getDisplay(context));
        // The system field is the constant 2 for every request built here, just as idfa,
        // advertising_id and prison_break are constants.
        params.put("system", 2);
        params.put("system_version", DeviceInfoUtils.getDeviceSoftWareVersion(context));
        params.put("system_language", Locale.getDefault().getLanguage());
        params.put("model", DeviceInfoUtils.getModel());
        // Root and emulator flags are sent as the integers 1 or 0, while prison_break is the
        // string "0".
        params.put("root", DeviceInfoUtils.isRooted()?1:0);
        params.put("prison_break", "0"); // 是否越狱，固定为0
        params.put("simulator", DeviceInfoUtils.isEmulator(context) ? 1 : 0);
        params.put("mac", DeviceInfoUtils.getMac(context));
        params.put("net", DeviceInfoUtils.getNetworkType(context));
        params.put("operator", DeviceInfoUtils.getSimOperator(context));
        // Last stored location, or "0,0" when nothing has been saved under location_key.
        params.put("location", SPUtils.get(context, "location_key", "0,0"));
        params.put("area", LocationUtils.getLocationAddressStr(context));
        params.put("sdk_version", "1.1.3");
        params.put("game_version", AppUtils.getVersionName(context));
        return params;
    }

    /**
     * 构建请求地址
     */
    protected String buildUrl(Context context, Map<String, String> params) {
        int type;
        String urlPrefix = "https://api.example/";
        // 2:正式环境，1：预发布环境，0：调试环境
        type = (int) SPUtils.get(context, "net_host_type_key", 2);
        // A stored type other than 0, 1 or 2 matches no case, so the production prefix assigned
        // above is kept. When nothing is stored, the default 2 selects that prefix as well.
        switch (type){
            case 0:
                urlPrefix = "http://api-demo.example:82/";
                break;
            case 1:
                urlPrefix = "https://api-test.example/";
                break;
            case 2:
                urlPrefix = "https://api.example/";
                break;
        }
        // Joins the entries as key=value pairs, with ? before the first and & before the rest. The
        // order follows the map's key iteration, which is not fixed for the subclasses' HashMaps.
        // For example, {ts=abc, p=xyz} may give ?ts=abc&p=xyz or ?p=xyz&ts=abc.
        if (params != null) {
            StringBuffer sb = null;
            Set<String> keys = params.keySet();
            for (String key : keys) {
                String value = params.get(key);
                if (sb == null) {
                    // 证明是第一次
                    sb = new StringBuffer();
                    sb.append("?");
                } else {
                    sb.append("&");
                }
                sb.append(key).append("=").append(value);
            }
            urlPrefix += sb.toString();
        }
        return urlPrefix;
    }

    /**
     * 发送网络请求，成功时回调解密后的数据
     */
    public void request(final Context context, final ResultCallback callBack) {
        // buildParams returns null when building or encrypting the payload throws. That case is
        // reported as code 405 without any network call.
        Map<String, String> params = buildParams(context);
        if (params != null) {
            String url = buildUrl(context, params);
            HttpUtils.doGetRequest(context, url, new ResponseCallBackListener() {
                @Override
                public void onFinish(String response) {
                    LogUtils.d(response);
                    try {
                        // Both code and msg are required: getString throws when either is missing,
                        // which lands in the catch and reports 404.
                        JSONObject responseJB = new JSONObject(response);
                        String code = responseJB.getString("code");
                        String msg = responseJB.getString("msg");
                        if (code != null && code.equals("0")) {
                            // 请求成功
                            JSONObject dataJB = responseJB.getJSONObject("data");
                            String d = dataJB.getString("d");
                            String ts = dataJB.getString("ts");
                            // Decrypts data.d with a key derived from the ts the server returned,
                            // not from the local aesKey. A missing data, d or ts field also ends
                            // in the 404 branch.
                            String data = AesUtils.decrypt(d, deriveKey(ts));
                            callBack.onSuccessMessage(code, data);
                        } else {
                            // Any code other than "0" is passed to the caller unchanged, together
                            // with the server's msg.
                            callBack.onErrorMessage(code, msg);
                        }
                    } catch (JSONException e) {
                        LogUtils.e(e);
                        callBack.onErrorMessage("404", "解析数据异常");
                    }
                }

                @Override
                public void onError(Exception e) {
                    LogUtils.e(e);
                    // Every transport failure is reported as 403 with a fixed message; the
                    // exception itself is only logged.
                    callBack.onErrorMessage("403", "网络异常，没有检测到网络");
                }
            });
        } else {
            // 组装请求参数异常
            callBack.onErrorMessage("405", "组装请求参数异常");
        }
    }

    /**
     * 发送网络请求，成功时只回调返回的msg，不解密数据
     */
    public void requestRaw(final Context context, final ResultCallback callBack) {
        // Same flow as request, but success passes msg instead of decrypted data, so the response
        // needs no data object.
        Map<String, String> params = buildParams(context);
        if (params != null) {
            String url = buildUrl(context, params);
            HttpUtils.doGetRequest(context, url, new ResponseCallBackListener() {
                @Override
                public void onFinish(String response) {
                    try {
                        JSONObject responseJB = new JSONObject(response);
                        String code = responseJB.getString("code");
                        String msg = responseJB.getString("msg");
                        if (code != null && code.equals("0")) {
                            // 请求成功
                            callBack.onSuccessMessage(code, msg);
                        } else {
                            callBack.onErrorMessage(code, msg);
                        }
                    } catch (JSONException e) {
                        LogUtils.e(e);
                        callBack.onErrorMessage("404", "解析数据异常");
                    }
                }

                @Override
                public void onError(Exception e) {
                    LogUtils.e(e);
                    callBack.onErrorMessage("403", "网络异常，没有检测到网络");
                }
            });
        } else {
            // 组装请求参数异常
            callBack.onErrorMessage("405", "组装请求参数异常");
        }
    }

    /**
     * 初始化，主要是生成加密时需要用到的参数
     */
    private void initSession() {
        // The millisecond clock and ten random digits are hashed together, so two requests in the
        // same millisecond still get different timestamps unless their digits also match.
        String systemTime = "" + System.currentTimeMillis();
        timestamp = Md5Utils.encodeByMD5(systemTime + randomDigits());
        // The key comes from sampleKey over the doubled digest of timestamp, the same steps
        // deriveKey applies to a ts string. If the server returned this same timestamp, deriveKey
        // would produce this same key.
        String tmp = Md5Utils.encodeByMD5(timestamp);
        String aesKey = tmp + tmp;
        this.aesKey = sampleKey(aesKey);
    }

    /**
     * 由服务器返回的ts生成aes解密密钥
     */
    private String deriveKey(String s_timestamp) {
        // Doubling the digest lengthens the input so that sampleKey can reach its 16-character
        // cap.
        String d_aesKey = Md5Utils.encodeByMD5(s_timestamp);
        d_aesKey = d_aesKey + d_aesKey;
        return sampleKey(d_aesKey);
    }

    /**
     * 等距取样法，每隔3个字符取一个，最多取出16个字符拼接成新的字符串返回
     */
    private String sampleKey(String original) {
        try {
            String newString = new String();
            int min = 16;
            // Takes the characters at indices 0, 3, 6 and so on, and stops once 16 are collected,
            // so a full key needs an input of at least 46 characters. A 64-character input uses
            // indices 0 to 45, while a 32-character one would give only 11 characters.
            for (int i = 0; i <= original.length() - 1; i += 3) {
                if (newString.length() >= min) {
                    break;
                }
                newString = newString + original.charAt(i);
            }
            return newString;
        } catch (Exception e) {
            // A null input throws inside the try and ends here, so the caller gets null instead of
            // a key.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 生成纯数字字符串 保证长度为10
     */
    private static String randomDigits() {
        SecureRandom random = new SecureRandom();
        String digits = "";
        for (int i = 0; i < 10; i++) {
            // Each digit is 0 to 9 and is appended as text, so leading zeros are kept and the
            // result is always exactly ten characters.
            int digit = random.nextInt(10);
            digits = digits + digit;
        }
        return digits;
    }

    /**
     * 组装为服务器解析的所需要的参数
     */
    protected abstract Map<String, String> buildParams(Context context);
}
