// Stand-in for YSDK's share module: a share with a title is handed back as done, one without as an error.
package com.tencent.ysdk.module.share;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.ysdk.module.share.impl.ShareRet;

public class ShareApi {
    private static final ShareApi INSTANCE = new ShareApi();
    private ShareCallBack callBack;
    public String lastTarget;

    public static ShareApi getInstance() {
        return INSTANCE;
    }

    public void regShareCallBack(ShareCallBack callBack) {
        this.callBack = callBack;
    }

    public void shareToWXFriend(Bitmap bitmap, String title, String desc, String ext) {
        share("wx_friend", title);
    }

    public void shareToWXTimeline(Bitmap bitmap, String title, String desc, String ext) {
        share("wx_timeline", title);
    }

    public void shareToQQFriend(Bitmap bitmap, String title, String desc, String ext) {
        share("qq_friend", title);
    }

    private void share(String target, String title) {
        lastTarget = target;
        final ShareCallBack cb = callBack;
        if (cb == null) {
            return;
        }
        final ShareRet ret = new ShareRet();
        ret.retCode = TextUtils.isEmpty(title) ? -1 : 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ret.retCode == 0) {
                cb.onSuccess(ret);
            } else {
                cb.onError(ret);
            }
        });
    }
}
