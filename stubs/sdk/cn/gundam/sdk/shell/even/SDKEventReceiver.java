// Stand-in for the UC (九游) online shell SDK's event receiver: subclasses declare @Subscribe methods.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
