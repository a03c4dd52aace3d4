// Stand-in for the old Weibo SDK's WebpageObject (com.sina.weibo.sdk.api): a link of a Weibo post with its thumbnail.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {

    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public byte[] thumbData;

    public void setThumbImage(Bitmap bitmap) {
        thumbData = ImageObject.png(bitmap);
    }
}
