// Stand-in for the HMS Agent pay signature check: a result counts as signed when its sign is the MD5 of its
// request id and the public key, as the pay stand-in signs it.
package com.huawei.android.hms.agent.pay;

import com.huawei.hms.support.api.pay.PayResultInfo;

import java.security.MessageDigest;

public final class PaySignUtil {
    private PaySignUtil() {
    }

    public static String sign(PayResultInfo info, String publicKey) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((info.getRequestId() + publicKey).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean checkSign(PayResultInfo info, String publicKey) {
        return info != null && info.getSign() != null && info.getSign().equals(sign(info, publicKey));
    }
}
