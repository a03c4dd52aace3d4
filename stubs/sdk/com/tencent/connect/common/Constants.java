// Stand-in for QQ Connect's Constants (com.tencent.connect.common): the request codes of QQ's screens.
package com.tencent.connect.common;

public class Constants {

    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_APPBAR = 10102;
    public static final int REQUEST_QQ_SHARE = 10103;
}
