package cn.draritro.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;

@RunWith(RobolectricTestRunner.class)
public class SPUtilsTest {

    static class Role implements Serializable {
        String roleId;
        int level;
    }

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void valuesComeBackWithTheDefaultsType() {
        assertEquals(2, (int) SPUtils.get(ctx, "net_host_type_key", 2));
        SPUtils.put(ctx, "net_host_type_key", 0);
        SPUtils.put(ctx, "user_id_key", "u1");
        SPUtils.put(ctx, "wechat_channel_sdk_share", true);
        assertEquals(0, (int) SPUtils.get(ctx, "net_host_type_key", 2));
        assertEquals("u1", (String) SPUtils.get(ctx, "user_id_key", ""));
        assertEquals(true, SPUtils.get(ctx, "wechat_channel_sdk_share", false));
        assertEquals("0,0", SPUtils.get(ctx, "location_key", "0,0"));
    }

    @Test
    public void beansAreStoredReadAndRemoved() {
        assertNull(SPUtils.getBean(ctx, "role_bean_key"));
        Role role = new Role();
        role.roleId = "r9";
        role.level = 12;
        SPUtils.putBean(ctx, "role_bean_key", role);

        Role back = (Role) SPUtils.getBean(ctx, "role_bean_key");
        assertEquals("r9", back.roleId);
        assertEquals(12, back.level);

        SPUtils.remove(ctx, "role_bean_key");
        assertNull(SPUtils.getBean(ctx, "role_bean_key"));
    }
}
