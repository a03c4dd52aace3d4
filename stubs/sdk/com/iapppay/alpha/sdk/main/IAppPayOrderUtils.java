// Stand-in for iapppay's order helper: the order as JSON, and a sign of "data.md5(data + key)" that
// checkPayResult verifies with the key (this stand-in uses one key for both sides).
package com.iapppay.alpha.sdk.main;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;

public class IAppPayOrderUtils {
    private final JSONObject order = new JSONObject();

    private void put(String key, Object value) {
        try {
            order.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setAppid(String appid) { put("appid", appid); }
    public void setWaresid(int waresid) { put("waresid", waresid); }
    public void setCporderid(String cporderid) { put("cporderid", cporderid); }
    public void setAppuserid(String appuserid) { put("appuserid", appuserid); }
    public void setPrice(float price) { put("price", (double) price); }
    public void setWaresname(String waresname) { put("waresname", waresname); }
    public void setCpprivateinfo(String cpprivateinfo) { put("cpprivateinfo", cpprivateinfo); }
    public void setNotifyurl(String notifyurl) { put("notifyurl", notifyurl); }

    /** The order data signed with the given key. */
    public String getTransdata(String privateKey) {
        return sign(order.toString(), privateKey);
    }

    static String sign(String data, String key) {
        return Base64.encodeToString(data.getBytes(), Base64.NO_WRAP) + "." + md5(data + key);
    }

    public static boolean checkPayResult(String signValue, String publicKey) {
        if (signValue == null || signValue.indexOf('.') < 0) {
            return false;
        }
        String data = new String(Base64.decode(signValue.substring(0, signValue.lastIndexOf('.')), Base64.NO_WRAP));
        return signValue.substring(signValue.lastIndexOf('.') + 1).equals(md5(data + publicKey));
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
