// Stand-in for the UC (九游) online shell SDK's screen orientation values.
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    PORTRAIT, LANDSCAPE
}
