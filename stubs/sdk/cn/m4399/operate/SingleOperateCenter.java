// Stand-in for the 4399 single-player operate SDK: recharge answers unpaid unless a test sets it; a paid order is handed over for goods delivery.
package cn.m4399.operate;

import android.app.Activity;
import android.text.TextUtils;

import cn.m4399.recharge.RechargeOrder;

public class SingleOperateCenter {
    private static final SingleOperateCenter INSTANCE = new SingleOperateCenter();
    /** Recharge answers unpaid unless a test sets this. */
    private static boolean paid;

    private SingleRechargeListener listener;

    public static SingleOperateCenter getInstance() {
        return INSTANCE;
    }

    /** Only a test's own call makes recharge answer paid. */
    public static void answerPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void init(Activity activity, SingleRechargeListener listener) {
        this.listener = listener;
    }

    public void recharge(Activity activity, String amount, String productName, String orderId) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(orderId)) {
            listener.onRechargeFinished(false, "invalid recharge");
        } else if (paid) {
            listener.onRechargeFinished(true, "paid " + orderId);
            listener.notifyDeliverGoods(true, new RechargeOrder(orderId, amount, productName));
        } else {
            listener.onRechargeFinished(false, "cancelled");
        }
    }

    public void destroy() {
        listener = null;
    }

    public interface SingleRechargeListener {
        void onRechargeFinished(boolean success, String msg);

        boolean notifyDeliverGoods(boolean success, RechargeOrder order);
    }
}
