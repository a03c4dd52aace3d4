// Stand-in for the HMS game player entity.
package com.huawei.hms.support.api.entity.game;

public class GamePlayerInfo {
    public String rank;
    public String role;
    public String area;
    public String sociaty;
}
