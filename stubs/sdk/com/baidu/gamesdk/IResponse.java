// Stand-in for the Baidu online game SDK's result callback (com.baidu.gamesdk.IResponse): 0 ok, -20 cancelled, -21 failed.
package com.baidu.gamesdk;

public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
