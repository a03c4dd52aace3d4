/*
 * Receives YSDK login, wakeup, relation, payment and crash-report callbacks and turns them into
 * calls on a YsdkChannelAdapter. Login and payment results are mapped by their flag or state codes
 * to success handlers, error messages or onPayFail texts. Every login failure, and some payment
 * and wakeup results, also call logout. Wakeup and relation results are otherwise only logged, and
 * the crash hooks supply extra text for bugly reports.
 */
package com.veldeza.game.common.sdk.callback;

import cn.draritro.tools.LogUtils;

import com.veldeza.game.common.channels.ysdk.adapter.YsdkChannelAdapter;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class YsdkListener implements BuglyListener,PayListener, UserListener {
	/**
	 * Static, so every listener instance shares one adapter; each constructor call replaces it,
	 * and the callbacks below use whichever adapter was set last.
	 */
	public static YsdkChannelAdapter sdkCallback;

	public YsdkListener(YsdkChannelAdapter sdkCallback){
		this.sdkCallback = sdkCallback;
	}

	/**
	 * @brief 登录回调，登录状态及票据信息通过数据结构UserLoginRet返回
	 * @param ret 登录态及票据信息
	 */

	@Override
	public void OnLoginNotify(UserLoginRet ret) {
		LogUtils.d("OnLoginNotify");

		LogUtils.d("ret.flag:"+ret.flag);

		// Flag 0 is the only success path. Every other flag, including unknown ones that reach
		// default, ends with logout; the listed flags first show their own error message.
		switch (ret.flag) {
		case 0:
			sdkCallback.onUserLogin(ret);
			break;
		case 1001:
			sdkCallback.showError("用户取消授权，请重试");
			sdkCallback.logout();
			break;
		case 1002:
			sdkCallback.showError("QQ登录失败，请重试");
			sdkCallback.logout();
			break;
		case 1003:
			sdkCallback.showError("QQ登录异常，请重试");
			sdkCallback.logout();
			break;
		case 1004:
			sdkCallback.showError("手机未安装手Q，请安装后重试");
			sdkCallback.logout();
			break;
		case 1005:
			sdkCallback.showError("手机手Q版本太低，请升级后重试");
			sdkCallback.logout();
			break;
		case 2000:
			sdkCallback.showError("手机未安装微信，请安装后重试");
			sdkCallback.logout();
			break;
		case 2001:
			sdkCallback.showError("手机微信版本太低，请升级后重试");
			sdkCallback.logout();
			break;
		case 2002:
			sdkCallback.showError("用户取消授权，请重试");
			sdkCallback.logout();
			break;
		case 2003:
			sdkCallback.showError("用户拒绝了授权，请重试");
			sdkCallback.logout();
			break;
		case 2004:
			sdkCallback.showError("微信登录失败，请重试");
			sdkCallback.logout();
			break;
		case 3100:
			sdkCallback.showError("您尚未登录或者之前的登录已过期，请重试");
			sdkCallback.logout();
			// After logging out, flag 3100 also starts a fresh login through the WX platform right
			// away.
			YSDKApi.login(ePlatform.WX);
			break;
		case 3101:
			sdkCallback.showError("您的账号没有进行实名认证，请实名认证后重试");
			sdkCallback.logout();
			break;
		default:
			LogUtils.d("其它登录方式");
			sdkCallback.logout();
			break;
		}
	}

	@Override
	public byte[] OnCrashExtDataNotify() {
		// No binary extra data is attached to crash reports.
		return null;
	}

	@Override
	public String OnCrashExtMessageNotify() {
		String customMsg = String.format(Locale.CHINA, "OnCrashExtMessageNotify called");
		LogUtils.d(customMsg);

		Date nowTime = new Date();
		// The returned message carries the current local time in yyyy-MM-dd hh:mm:ss form.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		String sDate = sdf.format(nowTime);
		customMsg = "new Upload extra crashing message for bugly on " + sDate;
		return customMsg;
	}

	@Override
	public void OnPayNotify(PayRet ret) {
		LogUtils.d( ret.toString());
		// When ret.ret is 0 the result is judged by payState: 0 succeeds, while 1, 2 and -1 fail
		// with their own messages. Any other payState matches no case, so no callback fires.
		if (ret.ret == 0) {
			switch (ret.payState) {
			case 0:
				sdkCallback.onPaySuccess(ret);
				break;
			case 2:
				sdkCallback.onPayFail("支付异常,异常码：" + ret.payState);
				break;
			case 1:
				sdkCallback.onPayFail("用户取消支付");
				break;
			case -1:
				sdkCallback.onPayFail("用户支付结果未知，建议查询余额, 异常码:" + ret.payState);
				break;
			}

		} else {
			// A non-zero ret is judged by flag instead; only 3100, the expired-login case, also
			// logs the user out.
			switch (ret.flag) {
			case 4002:// 参数错误
				sdkCallback.onPayFail("支付失败，参数错误" + ret.toString());
				break;
			case 4001:// 用户取消
				sdkCallback.onPayFail("用户取消支付");
				break;
			case 3100:// 登录态过期
				sdkCallback.onPayFail("登录态过期，请重新登录, 异常码：" + ret.flag);
				sdkCallback.logout();
				break;
			default:// 其它
				sdkCallback.onPayFail("支付异常,异常码：" + ret.flag);
				break;
			}

		}
	}


	/**
	 * @brief 唤醒回调，唤醒状态通过数据结构WakeupRet返回
	 * @param ret 唤醒信息
	 */
	@Override
	public void	OnWakeupNotify( WakeupRet ret )
	{
		LogUtils.d( "OnWakeupNotify");
		LogUtils.d( "flag:"+ret.flag);
		LogUtils.d( "msg:"+ret.msg);
		LogUtils.d( "platform:"+ret.platform);
		// Flag 3302 does nothing and 3303 only logs; 3301 and every other flag log the user out.
		if( 3302 != ret.flag ){
			if( 3303 == ret.flag )
			{
				LogUtils.d( "diff account");
			}
			else if( 3301 == ret.flag ){
				LogUtils.d( "need login");
				sdkCallback.logout();
			} else {
				LogUtils.d( "logout");
				sdkCallback.logout();
			}
		}
	}
	/**
	 * @brief 查询手Q、微信好友回调，查询结果通过数据结构UserRelationRet返回
	 * @param ret 查询结果
	 */
	@Override
	public void OnRelationNotify(UserRelationRet ret) {
		String msg = "flag:" + ret.flag + "\n";
		msg += "msg:" + ret.msg + "\n";
		msg += "platform:" + ret.platform + "\n";

		// Only the first returned person is written to the log; a null or empty list logs a
		// placeholder line instead.
		if (ret.persons != null && ret.persons.size() > 0) {
			PersonInfo person = ret.persons.firstElement();
			String str = "nick_name: " + person.nickName + "\n";
			str += "open_id: " + person.openId + "\n";
			str += "userId: " + person.userId + "\n";
			str += "gender: " + person.gender + "\n";
			str += "picture_small: " + person.pictureSmall + "\n";
			str += "picture_middle: " + person.pictureMiddle + "\n";
			str += "picture_large: " + person.pictureLarge + "\n";
			str += "provice: " + person.province + "\n";
			str += "city: " + person.city + "\n";
			str += "country: " + person.country + "\n";
			str = "UserInfoResponse json: \n" + str;
			msg += str;
		} else {
			msg += "relationRet.persons is bad";
		}
		LogUtils.d("OnRelationNotify"+msg);
	}

}
