// Stand-in for QQ Connect's UserInfo (com.tencent.connect): the profile of the QQ user of a session. The profiles
// QQ knows are those a test gives through setProfile; an unknown user has an empty nickname.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private static final Map<String, String> NICKNAMES = new HashMap<String, String>();

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public static synchronized void setProfile(String openId, String nickname) {
        NICKNAMES.put(openId, nickname);
    }

    /** Answers on the main thread: {"ret":0,"nickname":…}, or a non-zero ret and msg without a session. */
    public void getUserInfo(final IUiListener listener) {
        final JSONObject answer = new JSONObject();
        try {
            if (token != null && token.isSessionValid()) {
                String nickname;
                synchronized (UserInfo.class) {
                    nickname = NICKNAMES.get(token.getOpenId());
                }
                answer.put("ret", 0).put("nickname", nickname == null ? "" : nickname);
            } else {
                answer.put("ret", 100030).put("msg", "no valid session");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(answer);
            }
        });
    }
}
