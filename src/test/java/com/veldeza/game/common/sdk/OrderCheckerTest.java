package com.veldeza.game.common.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.draritro.tools.SPUtils;

import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonPayValidateBean;
import com.veldeza.game.common.sdk.request.PayOrderRequest;
import com.veldeza.game.common.sdk.util.OrderChecker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import stubs.server.FusionApi;

/** The pay-check poll: unpaid at first (handed to the background), paid at the next poll, then the callback. */
@RunWith(RobolectricTestRunner.class)
public class OrderCheckerTest {

    /**
     * The callback's message; null means no callback yet.
     */
    private final String[] result = new String[1];
    private FusionApi fusion;
    private String orderId;

    /** Places an order on the fusion stand-in and starts polling for it: three checks, a second apart. */
    private OrderChecker startChecker() throws Exception {
        fusion = FusionApi.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SPUtils.put(activity, "net_host_type_key", 0);
        CommonPayInfoBean info = new CommonPayInfoBean();
        info.setAmount("6");
        PayOrderRequest order = new PayOrderRequest();
        order.setUserId("user-1");
        order.setUuid("u-1");
        order.setPayInfo(info);
        orderId = new JSONObject(FusionRequestTest.send(activity, order, false)[2]).getString("order_id");

        CommonPayValidateBean validate = new CommonPayValidateBean();
        validate.setOrderId(orderId);
        validate.setCommonUserId("u-1");
        OrderChecker checker = new OrderChecker(activity, new OrderChecker.OrderCallback() {
            @Override
            public void onResult(String message) {
                result[0] = message;
            }
        });
        checker.setValidateBean(validate);
        // Three checks, one second apart; each wait moves the looper a second on, then sleeps
        // while the check's reply comes back.
        checker.setIntervals(Arrays.asList(1, 1, 1));
        checker.setMaxAttempts(3);
        checker.setMessage("支付验证中...");
        checker.startPolling();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> "订单已转为后台处理...".equals(ShadowToast.getTextOfLatestToast()));
        // While the order is unpaid the callback is not called.
        assertNull(result[0]);
        return checker;
    }

    @Test
    public void pollEndsInTheCallbackOnceTheOrderIsPaid() throws Exception {
        OrderChecker checker = startChecker();

        fusion.markPaid(orderId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> result[0] != null);
        assertEquals(orderId, new JSONObject(result[0]).getString("order_id"));
        // A paid order ends the polling.
        assertFalse(checker.isPolling());
    }

    /** Every channel refuses a new pay while isPolling holds, so a poll that never sees the payment must end too. */
    @Test
    public void pollThatNeverSeesThePaymentEndsAfterTheLastCheck() throws Exception {
        OrderChecker checker = startChecker();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(result[0]);
        assertFalse(checker.isPolling());
    }

    interface Check {
        boolean done() throws Exception;
    }

    /**
     * Up to 200 × 50 ms = 10 s, idling the main looper each round, then one last check so a
     * condition met in the final round still passes. CommonDialogsTest uses it as well.
     */
    static void waitFor(Check check) throws Exception {
        for (int i = 0; i < 200 && !check.done(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!check.done()) {
            throw new AssertionError("timed out");
        }
    }
}
