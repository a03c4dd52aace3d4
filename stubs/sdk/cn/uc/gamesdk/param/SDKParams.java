// Stand-in for the UC (九游) single-player SDK's parameter map.
package cn.uc.gamesdk.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
