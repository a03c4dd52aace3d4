package com.veldeza.game.example;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.core.CommonSDKManager;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonShareInfoBean;

/**
 * The example game's activity (action "<package>.MAIN", opened by the SDK's splash): it points the SDK at the demo
 * hosts, starts it, prints every callback, forwards its lifecycle and has one button per CommonSDKManager call (per
 * role type for role).
 */
public class ExampleGameActivity extends Activity {

    private final CommonSDKManager sdk = CommonSDKManager.newInstance();

    /**
     * Every callback only prints its name and JSON, so ExampleLaunch shows each answer as a line
     * starting with "CALLBACK".
     */
    private final CommonSDKApiCallBack callBack = new CommonSDKApiCallBack() {
        @Override public void initFinish(String json) { print("initFinish", json); }
        @Override public void changeAccount(String json) { print("changeAccount", json); }
        @Override public void changeServer(String json) { print("changeServer", json); }
        @Override public void startGame(String json) { print("startGame", json); }
        @Override public void payComplete(String json) { print("payComplete", json); }
        @Override public void payHistory(String json) { print("payHistory", json); }
        @Override public void adAwardSuccess(String json) { print("adAwardSuccess", json); }
        @Override public void rebateComplete(String json) { print("rebateComplete", json); }
        @Override public void shareSuccess(String json) { print("shareSuccess", json); }
        @Override public void exchangeGift(String json) { print("exchangeGift", json); }
    };

    /**
     * Plain System.out rather than Log, so the lines reach ExampleMain's console directly.
     */
    static void print(String name, String json) {
        System.out.println("CALLBACK " + name + " " + json);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        // Each button runs its call on click, and the bean builders below make a new bean for
        // every press.
        add(buttons, "show main", () -> sdk.showMain(this));
        add(buttons, "account manager", () -> sdk.showAccountManager(this));
        add(buttons, "pay", () -> sdk.pay(this, payInfo()));
        add(buttons, "pay history", () -> sdk.payHistory(this, payInfo()));
        add(buttons, "rebate", () -> sdk.rebate(this, rebateInfo()));
        // Role types as the button labels give them: 1 login, 2 upgrade, 3 exit, 0 create.
        add(buttons, "role login", () -> sdk.role(this, role(1)));
        add(buttons, "role upgrade", () -> sdk.role(this, role(2)));
        add(buttons, "role exit", () -> sdk.role(this, role(3)));
        add(buttons, "role create", () -> sdk.role(this, role(0)));
        add(buttons, "share", () -> sdk.share(this, shareInfo()));
        add(buttons, "supply order", () -> sdk.supplyOrder(this));
        add(buttons, "delivery notice", () -> sdk.deliveryNotice(this, "cp-uid-1", "cp-token-1"));
        add(buttons, "scene", () -> sdk.showScene(this, "scene-1"));
        add(buttons, "ad", () -> sdk.showAd(this, "scene-1", 0, 0, 320, 50));
        add(buttons, "close ad", () -> sdk.closeAd(this, "scene-1"));
        add(buttons, "FAQ", () -> sdk.showFAQS(this));
        add(buttons, "gift", () -> sdk.useGift(this, "GIFT-CODE-1"));
        // showExitView answers with a return value, not a callback, so it is printed here under a
        // callback-like name.
        add(buttons, "exit", () -> print("showExitView", String.valueOf(sdk.showExitView(this))));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(buttons);
        setContentView(scroll);

        // The hosts are set before initSdk, so the start-up it triggers uses them.
        sdk.setHost(this, 0);
        // An empty CommonInitBean: no field is set. The result comes back through
        // callBack.initFinish.
        sdk.initSdk(this, new CommonInitBean(), callBack);
    }

    private void add(LinearLayout parent, String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        parent.addView(button);
    }

    static CommonPayInfoBean payInfo() {
        CommonPayInfoBean pay = new CommonPayInfoBean();
        pay.setServerID("s1");
        pay.setServerName("Server 1");
        pay.setRoleID("r1");
        pay.setRoleName("Hero");
        pay.setAmount("600"); // in fen, as the plug-ins read it
        pay.setAmountType("CNY");
        pay.setCpProductID("gold_60");
        pay.setProductName("60 gold");
        pay.setProductDesc("60 gold coins");
        pay.setNotifyUrl("http://api-demo.example:82/notify");
        pay.setCallbackInfo("cp-order-1");
        pay.setPayType(1);
        return pay;
    }

    static CommonRebateBean rebateInfo() {
        CommonRebateBean rebate = new CommonRebateBean();
        rebate.setServerId("s1");
        rebate.setServerName("Server 1");
        rebate.setRoleId("r1");
        rebate.setRoleName("Hero");
        rebate.setNotifyUrl("http://api-demo.example:82/notify");
        rebate.setCallBackInfo("cp-rebate-1");
        return rebate;
    }

    static CommonRoleBean role(int type) {
        CommonRoleBean role = new CommonRoleBean();
        role.setServerId("s1");
        role.setServerName("Server 1");
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setRoleLevel("1");
        role.setBalance("0");
        role.setType(type);
        return role;
    }

    static CommonShareInfoBean shareInfo() {
        CommonShareInfoBean share = new CommonShareInfoBean();
        share.setTitle("Play with me");
        share.setContent("A short game");
        share.setUrl("http://api-demo.example:82/");
        share.setShareType(2);
        share.setShareChannel(1);
        // A blank 64×64 ARGB_8888 bitmap, 64 × 64 × 4 = 16384 bytes, made anew for each share
        // press.
        share.setBitmap(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        return share;
    }

    /**
     * Each lifecycle step reaches the SDK after super, in the order the activity receives them.
     */
    @Override protected void onStart() { super.onStart(); sdk.onStart(this); }
    @Override protected void onRestart() { super.onRestart(); sdk.onReStart(this); }
    @Override protected void onResume() { super.onResume(); sdk.onResume(this); }
    @Override protected void onPause() { super.onPause(); sdk.onPause(this); }
    @Override protected void onStop() { super.onStop(); sdk.onStop(this); }
    @Override protected void onDestroy() { super.onDestroy(); sdk.onDestroy(this); }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super, so the plug-ins see the results of activities they started from
        // this one.
        sdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(this, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so permission requests made by plug-ins through this activity get their
        // answers.
        sdk.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
