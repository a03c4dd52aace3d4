// Stand-in for the HMS signed-in game user entity.
package com.huawei.hms.support.api.entity.game;

public class GameUserData {
    private final String playerId;
    private final long ts;

    public GameUserData(String playerId, long ts) {
        this.playerId = playerId;
        this.ts = ts;
    }

    public Integer getIsAuth() {
        return 1;
    }

    public String getPlayerId() {
        return playerId;
    }

    /** The sign the game server checks: built from the player and the time. */
    public String getGameAuthSign() {
        return playerId + ":" + ts;
    }

    public String getTs() {
        return String.valueOf(ts);
    }

    public String getPlayerLevel() {
        return "1";
    }
}
