// Stand-in for the UC game SDK's entry point (a sign-in and billing service). Sign-in goes to the
// stand-in account server (standin.StandInServer); billing answers unpaid unless a test's own call to
// setPaid has set it to paid.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

import standin.StandInServer;

/**
 * Keeps one shared instance whose calls finish at once on the calling thread. The UC SDK opens its
 * own login and payment screens and draws a floating button; here login signs loginAccount in with
 * no screen, pay calls back before it returns (-500 with a null order unless setPaid(true) was
 * called), and the float button only sets flags.
 */
public class UCGameSDK {

	private static final UCGameSDK sdk = new UCGameSDK();

	/** The account that the login widget takes. */
	public int loginAccount = 1;
	public boolean floatButtonCreated, floatButtonShown;
	public String extendDataType;
	public JSONObject extendData;
	public PaymentInfo lastPayment;

	private boolean paid;
	private int orders;
	private String sid;
	private UCCallbackListener<String> logoutListener;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void setOrientation(UCOrientation orientation) {
	}

	public void setLoginUISwitch(UCLoginFaceType type) {
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		logoutListener = check(listener);
	}

	public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener).callback(0, "");
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		sid = StandInServer.signIn(loginAccount);
		listener.callback(0, "login ok");
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		check(logoutListener);
		sid = null;
		logoutListener.callback(0, "");
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		check(listener);
		floatButtonCreated = true;
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible) throws UCCallbackListenerNullException {
		floatButtonShown = floatButtonCreated && visible;
	}

	public void destoryFloatButton(Activity activity) {
		floatButtonCreated = floatButtonShown = false;
	}

	public void exitSDK(Activity activity, final UCCallbackListener<String> listener) {
		new AlertDialog.Builder(activity).setMessage("退出游戏？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(-702, "");
					}
				}).setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(-703, "");
					}
				}).show();
	}

	public void submitExtendData(String type, JSONObject data) {
		extendDataType = type;
		extendData = data;
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener) throws UCCallbackListenerNullException {
		check(listener);
		lastPayment = info;
		if (paid) {
			listener.callback(0, new OrderInfo("UC" + System.currentTimeMillis() + "-" + (++orders)));
		} else {
			listener.callback(-500, null);
		}
	}

	private static <T> T check(T listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
		return listener;
	}
}
