// Stand-in for the UC (九游) single-player pay SDK core: remembers the application it is registered with.
package cn.uc.paysdk;

import android.app.Application;

public class SDKCore {
    private static Application application;

    public static void registerEnvironment(Application app) {
        application = app;
    }
}
