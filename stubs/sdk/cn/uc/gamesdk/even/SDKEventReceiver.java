// Stand-in for the UC (九游) single-player SDK's event receiver: subclasses declare @Subscribe methods.
package cn.uc.gamesdk.even;

public abstract class SDKEventReceiver {
}
