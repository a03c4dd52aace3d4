// Stand-in for the UC (九游) single-player SDK's screen orientation values.
package cn.uc.gamesdk.open;

public enum UCOrientation {
    PORTRAIT, LANDSCAPE
}
