// Stand-in for the old Weibo SDK's TextObject (com.sina.weibo.sdk.api): the text of a Weibo post.
package com.sina.weibo.sdk.api;

public class TextObject {

    public String text;
}
