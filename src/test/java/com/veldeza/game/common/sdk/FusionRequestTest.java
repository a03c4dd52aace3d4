package com.veldeza.game.common.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.draritro.tools.SPUtils;

import com.veldeza.game.common.sdk.callback.ResultCallback;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonPayValidateBean;
import com.veldeza.game.common.sdk.request.BaseRequest;
import com.veldeza.game.common.sdk.request.LoginRequest;
import com.veldeza.game.common.sdk.request.PayCheckRequest;
import com.veldeza.game.common.sdk.request.PayOrderRequest;
import com.veldeza.game.common.sdk.request.RoleAddRequest;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.FusionApi;

/** The fusion requests against the stand-in server, through BaseRequest's envelope. */
@RunWith(RobolectricTestRunner.class)
public class FusionRequestTest {

    private Context context;
    private FusionApi fusion;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        fusion = FusionApi.start();
        SPUtils.put(context, "net_host_type_key", 0);
    }

    /** Sends the request and waits for its callback: {"ok"|"error", code, text}. */
    static String[] send(Context context, BaseRequest request, boolean raw) throws InterruptedException {
        // The array-in-array lets the anonymous callback store its result.
        final String[][] result = new String[1][];
        ResultCallback cb = new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                result[0] = new String[]{"ok", code, message};
            }

            @Override
            public void onErrorMessage(String code, String message) {
                result[0] = new String[]{"error", code, message};
            }
        };
        if (raw) {
            request.requestRaw(context, cb);
        } else {
            request.request(context, cb);
        }
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Null here means no callback arrived within the 10 s.
        assertNotNull("callback reached", result[0]);
        return result[0];
    }

    @Test
    public void dataReplyIsDecryptedAndTheUuidStaysWithTheUser() throws Exception {
        LoginRequest login = new LoginRequest();
        login.setUserId("user-7");
        login.setToken("token-7");
        String[] first = send(context, login, false);
        assertEquals("ok", first[0]);
        assertEquals("0", first[1]);
        JSONObject data = new JSONObject(first[2]);
        assertEquals("user-7", data.getString("user_id"));

        // The same user signing in again gets the uuid of the first login.
        String[] again = send(context, login, false);
        assertEquals(data.getString("uuid"), new JSONObject(again[2]).getString("uuid"));
    }

    @Test
    public void msgOnlyReplyGivesTheMessageAndTheServerKeepsTheRole() throws Exception {
        CommonRoleBean role = new CommonRoleBean();
        role.setServerId("s1");
        role.setServerName("一服");
        role.setRoleId("r1");
        role.setRoleName("勇者");
        RoleAddRequest add = new RoleAddRequest();
        add.setUserId("user-1");
        add.setUuid("u-1");
        add.setRoleInfo(role);
        // The server keeps the role under uuid, server id and role id, and the raw reply's message
        // is "ok".
        String[] reply = send(context, add, true);
        assertEquals("ok", reply[0]);
        assertEquals("ok", reply[2]);
        assertEquals("勇者", fusion.role("u-1", "s1", "r1").getString("role_name"));
    }

    @Test
    public void errorCodeOfAnUnpaidOrderReachesOnError() throws Exception {
        CommonPayInfoBean info = new CommonPayInfoBean();
        info.setAmount("6");
        info.setCpProductID("p1");
        info.setRoleID("r1");
        PayOrderRequest order = new PayOrderRequest();
        order.setUserId("user-1");
        order.setUuid("u-1");
        order.setPayInfo(info);
        String orderId = new JSONObject(send(context, order, false)[2]).getString("order_id");

        CommonPayValidateBean validate = new CommonPayValidateBean();
        validate.setOrderId(orderId);
        validate.setCommonUserId("u-1");
        PayCheckRequest check = new PayCheckRequest();
        check.setValidateInfo(validate);
        // Before markPaid the check answers error code "1"; after it, ok with the order id in the
        // data.
        String[] unpaid = send(context, check, false);
        assertEquals("error", unpaid[0]);
        assertEquals("1", unpaid[1]);

        fusion.markPaid(orderId);
        String[] paid = send(context, check, false);
        assertEquals("ok", paid[0]);
        assertEquals(orderId, new JSONObject(paid[2]).getString("order_id"));
    }

    @Test
    public void deadHostGivesTheNetworkError() throws Exception {
        SPUtils.put(context, "net_host_type_key", 1);
        LoginRequest login = new LoginRequest();
        login.setUserId("user-7");
        String[] reply = send(context, login, false);
        assertEquals("error", reply[0]);
        assertEquals("403", reply[1]);
        assertTrue(fusion.calls.isEmpty());
    }
}
