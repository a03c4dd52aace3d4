// Stand-in for the old Weibo SDK's WeiboMultiMessage (com.sina.weibo.sdk.api): the parts of one Weibo post.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
