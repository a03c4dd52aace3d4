package com.veldeza.game.common.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.veldeza.game.common.sdk.plugin.ChannelPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class CommonSDKManagerTest {

    /** The plug-in initApplication picks for a channel name and online switch from the manifest. */
    private String pluginFor(String channel, int online) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Writes the channel name and online switch into the app's manifest meta-data, where
        // initApplication reads them.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("CONSOLE_GAME_CHANNEL_NAME", channel);
        meta.putInt("CONSOLE_GAME_IS_ON_LINE", online);
        CommonSDKManager manager = CommonSDKManager.newInstance();
        manager.initApplication(app);
        // sdkApi is private, so reflection reads the plug-in that was picked.
        Field plugin = CommonSDKManager.class.getDeclaredField("sdkApi");
        plugin.setAccessible(true);
        return ((ChannelPlugin) plugin.get(manager)).getClass().getSimpleName();
    }

    @Test
    public void initApplicationPicksThePlugInOfTheManifestChannel() throws Exception {
        assertEquals("CommonSDKApiImpl3K", pluginFor("3k", 1));
        // taptap gets the same plug-in as 3k.
        assertEquals("CommonSDKApiImpl3K", pluginFor("taptap", 1));
        assertEquals("OppoChannel", pluginFor("oppo", 1));
        assertEquals("VivoChannel", pluginFor("vivo", 1));
        assertEquals("YsdkChannelAdapter", pluginFor("qq", 1));
        assertEquals("XiaomiChannelSdk", pluginFor("mi", 1));
        assertEquals("BilibiliChannel", pluginFor("bilibili", 1));
        assertEquals("MeizuChannel", pluginFor("meizu", 1));
        assertEquals("QihooChannel", pluginFor("360", 1));
        assertEquals("HuaweiChannel", pluginFor("huawei", 1));
        assertEquals("LenovoChannel", pluginFor("lenovo", 1));
    }

    @Test
    public void theOnlineSwitchPicksOnlineOrSinglePlayerAndAnUnknownNameGets3k() throws Exception {
        // The switch picks the plug-in for uc, 4399 and baidu; baidu with 2 gets BaiduChannel.
        // Names are case-sensitive: "UC" and the empty name both fall back to CommonSDKApiImpl3K.
        assertEquals("UcChannelAdapter", pluginFor("uc", 1));
        assertEquals("UcSingleChannel", pluginFor("uc", 0));
        assertEquals("M4399ChannelSdk", pluginFor("4399", 1));
        assertEquals("Channel4399Adapter", pluginFor("4399", 0));
        assertEquals("BaiduChannelSdk", pluginFor("baidu", 1));
        assertEquals("BaiduChannel", pluginFor("baidu", 2));
        assertEquals("CommonSDKApiImpl3K", pluginFor("UC", 1));
        assertEquals("CommonSDKApiImpl3K", pluginFor("", 1));
    }
}
