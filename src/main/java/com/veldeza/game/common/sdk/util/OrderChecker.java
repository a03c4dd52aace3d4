/*
 * Polls a payment-check request on a schedule until the server reports success or the attempts run
 * out, showing a loading dialog that cannot be cancelled while it runs. Callers construct it, call
 * setValidateBean, setMaxAttempts, setIntervals and setMessage, and then call startPolling. A
 * Runnable reschedules itself through the Handler, and each run sends an empty message whose
 * handler fires one PayCheckRequest. Success passes the server message to OrderCallback and stops
 * the loop, and isPolling reports whether the loop is still live.
 */
package com.veldeza.game.common.sdk.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.draritro.tools.LogUtils;

import com.veldeza.game.common.sdk.callback.ResultCallback;
import com.veldeza.game.common.sdk.entity.CommonPayValidateBean;
import com.veldeza.game.common.sdk.request.PayCheckRequest;
import com.veldeza.game.common.sdk.ui.LoadingDialog;

import java.util.List;

public class OrderChecker {

    // 验证订单所需的信息
    private CommonPayValidateBean validateBean;
    private int maxAttempts;
    private List<Integer> intervals;
    private String message;
    /**
     * Incremented before each request, so intervals.get(attempt) supplies the delay that follows
     * that request.
     */
    private int attempt = 1;
    private OrderCallback callback;

    private Handler handler;
    private Runnable pollTask;
    private int delayMs;
    private Activity activity;
    private LoadingDialog dialog;

    public OrderChecker(Activity activity, OrderCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void startPolling() {
        PayCheckRequest payCheckRequest = new PayCheckRequest();
        payCheckRequest.setValidateInfo(validateBean);
        showDialog();
        // The no-argument constructor binds to the calling thread's Looper, so startPolling must
        // be called on a thread that has one.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                payCheckRequest.request(activity, new ResultCallback() {
                    @Override
                    public void onSuccessMessage(String code,String message) {
                        //成功
                        LogUtils.d("code = " + code + ",message = " + message);
                        // A response that arrives after polling has stopped is ignored.
                        if (handler == null) {
                            return;
                        }
                        //这里发一个成功的回调
                        callback.onResult(message);
                        dismissDialog();
                        //重置
                        delayMs = 0;
                        attempt = 0;
                        handler.removeCallbacks(pollTask);
                        pollTask = null;
                        handler = null;
                    }

                    @Override
                    public void onErrorMessage(String code, String message) {
                        LogUtils.e("code = " + code + ",message = " + message);

                        // attempt is read when the response arrives. After the second request
                        // fails, the dialog closes and polling continues in the background; when
                        // the final attempt fails, the server message is shown and the loop stops.
                        if(attempt==2){
                            dismissDialog();
                            Toast.makeText(activity,"订单已转为后台处理...",Toast.LENGTH_SHORT).show();
                        }else if(attempt == maxAttempts){
                            Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();
                            //重置
                            delayMs = 0;
                            attempt = 0;
                            handler.removeCallbacks(pollTask);
                            pollTask = null;
                            handler = null;
                        }
                    }
                });
            }
        };
        pollTask = new Runnable() {
            @Override
            public void run() {
                // Example with intervals [2, 3, 5] and maxAttempts 3: after 2 s the delay becomes
                // 3 s and attempt becomes 2; after 3 s the delay becomes 5 s and attempt becomes
                // 3; after 5 s attempt equals maxAttempts and the loop stops, so two requests go
                // out. intervals needs at least maxAttempts entries.
                if (attempt < maxAttempts) {
                    delayMs = intervals.get(attempt) * 1000; // 更新延迟为下一次计算
                    attempt++;
                    handler.sendEmptyMessage(0);
                    handler.postDelayed(this, delayMs); // 使用新的延迟安排下一次执行
                }
            }
        };
        // Interval values are seconds; the first entry only delays the first run.
        delayMs = intervals.get(0) * 1000; // 第一次延迟
        handler.postDelayed(pollTask, delayMs);
    }

    // 检查 Runnable 和 Handler 是否仍在执行
    public boolean isPolling() {
        return pollTask != null && handler != null;
    }

    private void showDialog() {
        LoadingDialog.Builder builder = new LoadingDialog.Builder(activity);
        builder.setMessage(message);
        builder.setCancelable(false);
        // An existing dialog is reused. dismissDialog clears it, so the next showDialog builds a
        // new one with the current message.
        if (dialog == null) {
            dialog = builder.build();
        }
        dialog.show();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public interface OrderCallback {
        void onResult(String message); // 用于处理验证结果
    }

    // Setter methods
    public void setValidateBean(CommonPayValidateBean validateBean) {
        this.validateBean = validateBean;
    }

    public void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    public void setIntervals(List<Integer> intervals) {
        this.intervals = intervals;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
