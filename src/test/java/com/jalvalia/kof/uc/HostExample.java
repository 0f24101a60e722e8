/*
 * Runs the whole plug-in once as a printed walkthrough with no assertions, so a change in
 * behaviour shows in its output rather than as a failure. run performs the host start-up and calls
 * SdkInterface as the game's scripts would. It then opens the BP login dialog and each
 * BPPublicActivity screen by its tag extra, and ends by terminating the application and
 * re-creating it without a network. Later steps rely on earlier ones: the map screen's result
 * feeds the share screen, and Hosts.await idles the main looper while image loads and server calls
 * finish. The package-visible helpers find views by resource name through MResource.
 */
package com.jalvalia.kof.uc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.uc.gamesdk.UCGameSDK;

import com.bp.sdkplatform.activity.BPPublicActivity;
import com.bp.sdkplatform.application.BPApplication;
import com.bp.sdkplatform.entry.BPMiniSDKEntry;
import com.bp.sdkplatform.util.BPLoginUtil;
import com.bp.sdkplatform.util.BPPopuAction;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.view.BPLoginViewsHelper;
import com.jalvalia.unity.device.DeviceInfo;
import com.jalvalia.unity.sdk.SdkInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does what Unity and the host app do, calls the plug-in as the game's scripts would, opens
 * the BP screens and prints what Unity receives and what each screen shows. Surefire runs it only when
 * asked: mvn -B test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	/**
	 * Every image and page URL below is built on this base; Hosts.start points the JVM's http
	 * proxy properties at its server, so http requests that honour those properties reach that
	 * server.
	 */
	private static final String BP = "http://YOUR-BP-SERVER-HOST/";

	@Test
	public void run() throws Exception {
		// Printed before Hosts.start, because the application start-up Robolectric ran for this
		// test has already set packName and shown its toast.
		System.out.println("== App start: packName=" + BPApplication.packName + ", toast: " + ShadowToast.getTextOfLatestToast());
		final Activity activity = Hosts.start("YOUR_APP_KEY");
		final UCGameSDK uc = UCGameSDK.defaultSDK();
		SdkInterface sdk = SdkInterface.getInstance();

		System.out.println("== Plug-in");
		// Calling Login before Init shows what Unity receives without initialisation;
		// SdkInterfaceTest expects no message in this case.
		sdk.Login(0);
		System.out.println("Login before Init, Unity got: " + UnityPlayer.messages);
		sdk.Init();
		// This Login follows Init, so it signs in through UC against the server Hosts started. The
		// two waits ignore their results, so a timeout shows only in the printed values.
		sdk.Login(0);
		Hosts.awaitMessage("TpMsg.LoginAck", 10000);
		Hosts.await(new Callable<Boolean>() {
			public Boolean call() {
				return uc.floatButtonShown;
			}
		});
		System.out.println("BP mini SDK uid: " + BPMiniSDKEntry.getInstance().getUid() + ", float button shown: " + uc.floatButtonShown);
		// The wait below ends once the server has recorded a role, which happens after this call
		// returns, hence the polling.
		sdk.UploadRoleInfo(12, 3400, "r1001", "八神庵", 1, "一区", true);
		Hosts.await(new Callable<Boolean>() {
			public Boolean call() {
				return !Hosts.server.roles.isEmpty();
			}
		});
		System.out.println("UC got " + uc.extendDataType + " " + uc.extendData + "; BP server got role " + Hosts.server.roles);
		// setPaid has not been called, so billing answers unpaid: the payment still carries the
		// role cached by UploadRoleInfo, but Unity gets no PayAck.
		sdk.Payment(60, "cp-order-1");
		System.out.println("unpaid payment for role " + uc.lastPayment.getRoleName() + ", Unity got: " + UnityPlayer.messages);
		sdk.HideFloatButton();
		// The hidden state is captured before ShowFloatButton so both states can be printed on one
		// line.
		String hidden = "float button hidden: shown=" + uc.floatButtonShown;
		sdk.ShowFloatButton();
		System.out.println(hidden + ", shown again: shown=" + uc.floatButtonShown);
		System.out.println("channel: " + sdk.GetThirdPlatform() + " " + sdk.GetChannelID() + ", logout button " + sdk.GetLogoutButtonShow()
				+ ", debug " + sdk.GetDebugModel() + ", splash " + sdk.UseSplash() + ", platform center " + sdk.UsePlatformCenter());
		sdk.Logout();
		System.out.println("after logout: float button created=" + uc.floatButtonCreated);
		// The exit prompt is opened twice. The negative button keeps the game running and the
		// positive one exits; SdkInterfaceTest checks that only the positive button sends
		// TpMsg.PlatformExit(exit) to Unity.
		sdk.onCancelBtnClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		sdk.onCancelBtnClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		System.out.println("exit prompt: continue, then exit");

		DeviceInfo device = new DeviceInfo();
		device.Init();
		System.out.println("device: id=" + device.GetDeviceId() + " model=" + device.GetDeviceTypeName() + " version=" + device.GetSystemVersion()
				+ " mac=" + device.GetMacAddress() + " dll=" + device.GetAssemblyCShapeDllSize());
		// Its result goes to Unity as a message rather than being returned, as DeviceInfoTest
		// shows.
		device.GetRunningAppProcesses();

		System.out.println("== BP login dialog");
		// In portrait only the two vertical ads are awaited. Clicking the left one starts an
		// activity whose intent carries a tag and url, read back from the shadow's queue of
		// started activities.
		final Dialog login = showLogin(activity, "bp_v_left_ad_view", "bp_v_right_ad_view");
		login.findViewById(id(activity, "bp_v_left_ad_view")).performClick();
		Intent adClick = shadowOf(activity).getNextStartedActivity();
		System.out.println("left ad click opens tag " + adClick.getIntExtra("tag", 0) + " " + adClick.getStringExtra("url"));
		// Each page and back call prints the page BPLoginViewsHelper reports, so the output traces
		// the navigation; the extra Backs show what Back does once the first page is reached.
		page(login, "bp_login_find_password");
		back(login);
		back(login);
		page(login, "bp_login_register");
		page(login, "bp_reg_by_hand");
		back(login);
		page(login, "bp_fast_enter");
		back(login);
		back(login);
		back(login);
		System.out.println("dialog showing: " + login.isShowing());
		// The +land qualifier switches the configuration to landscape, and a fresh activity is
		// built so it picks up the landscape resources, where only the horizontal ad is awaited.
		RuntimeEnvironment.setQualifiers("+land");
		showLogin(Robolectric.buildActivity(Activity.class).setup().get(), "bp_h_ad_view");
		BPLoginUtil.dismissDiagListen();

		System.out.println("== BP screens");
		// Tag 13 gets two photo URLs; the wait ends when the preview holds a BitmapDrawable, which
		// is how loaded decides that the picture has arrived.
		Intent photos = tag(13).putStringArrayListExtra("photolist", new ArrayList<String>(Arrays.asList(BP + "photo1.png", BP + "photo2.png")));
		final ImageView preview = (ImageView) content(Robolectric.buildActivity(BPPublicActivity.class, photos).setup().get());
		Hosts.await(new Callable<Boolean>() {
			public Boolean call() {
				return loaded(preview);
			}
		});
		System.out.println("13 image preview shows: " + loaded(preview) + ", requested orientation (0 landscape): "
				+ ((Activity) preview.getContext()).getRequestedOrientation());

		// Tags 15 and 16 both show a WebView; its last loaded URL shows the url extra for 15 and
		// the page the screen picks without one for 16.
		Activity web = Robolectric.buildActivity(BPPublicActivity.class, tag(15).putExtra("url", BP + "faq.html").putExtra("title", "活动")).setup().get();
		System.out.println("15 web page: " + text(web, "common_title") + " " + shadowOf((WebView) web.findViewById(id(web, "bp_webview"))).getLastLoadedUrl());
		Activity faq = Robolectric.buildActivity(BPPublicActivity.class, tag(16)).setup().get();
		System.out.println("16 FAQ: " + text(faq, "common_title") + " " + shadowOf((WebView) faq.findViewById(id(faq, "bp_webview"))).getLastLoadedUrl());
		// Back is sent as a key-down event to onKeyDown rather than through onBackPressed, so the
		// activity's own key handling decides whether it finishes.
		faq.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		System.out.println("16 FAQ after Back finishing: " + faq.isFinishing());

		final ImageView single = (ImageView) content(Robolectric.buildActivity(BPPublicActivity.class, tag(17).putExtra("url", BP + "ad_left.png")).setup().get());
		Hosts.await(new Callable<Boolean>() {
			public Boolean call() {
				return loaded(single);
			}
		});
		System.out.println("17 single image shows: " + loaded(single));

		// The map screen gets a device fix and its send button is clicked; the result intent it
		// sets, with code 7, is reused below for the share screen.
		ActivityController<BPPublicActivity> map = Robolectric.buildActivity(BPPublicActivity.class, tag(18)).setup();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.915);
		fix.setLongitude(116.404);
		shadowOf((LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		map.get().findViewById(id(map.get(), "common_right_textview")).performClick();
		System.out.println("18 location page sends result " + shadowOf(map.get()).getResultCode() + " gps=" + shadowOf(map.get()).getResultIntent().getStringExtra("gps"));

		// The share screen's location button starts an activity with a tag extra. receiveResult
		// then hands the screen the map's result intent, as if that activity had returned code 7,
		// and the send button starts a share intent whose EXTRA_TEXT is printed.
		Activity share = Robolectric.buildActivity(BPPublicActivity.class, tag(14)).setup().get();
		share.findViewById(id(share, "bp_share_location")).performClick();
		Intent asked = shadowOf(share).getNextStartedActivity();
		System.out.println("14 share opens tag " + asked.getIntExtra("tag", 0));
		shadowOf(share).receiveResult(asked, 7, shadowOf(map.get()).getResultIntent());
		((TextView) share.findViewById(id(share, "bp_share_text"))).setText("一起来玩迷你拳皇");
		share.findViewById(id(share, "common_right_textview")).performClick();
		System.out.println("14 share sends: " + shadowOf(share).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

		// The popup action is static and set before the activity starts, so tag 12's OK button can
		// run it; nothing here clears it afterwards.
		BPPublicActivity.setBPPopuAction(new BPPopuAction() {
			public void onAction() {
				System.out.println("12 popup action ran");
			}
		});
		Activity popup = Robolectric.buildActivity(BPPublicActivity.class, tag(12).putExtra("content", "系统维护中")).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("12 popup shows: " + text(dialog.getWindow().getDecorView(), "bp_dialog_content"));
		dialog.findViewById(id(popup, "bp_dialog_ok")).performClick();
		System.out.println("12 popup after OK: showing=" + dialog.isShowing() + ", activity finishing=" + popup.isFinishing());
		// After terminating, the network is removed before onAppCreate runs again, and the Unity
		// activity is passed as the context rather than the Application.
		BPApplication.onAppTerminate();
		System.out.println("== App terminated: map manager " + BPApplication.mBMapMan);
		shadowOf((ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		BPApplication.onAppCreate(activity);
		System.out.println("host app's onAppCreate with no network: map manager made " + (BPApplication.mBMapMan != null)
				+ ", network toast shown " + ShadowToast.showedToast("网络出错，请检查网络连接") + ", ImageLoader ready " + ImageLoader.getInstance().isInited());
	}

	/** Opens the login dialog and waits for the ads that the orientation fills. */
	private static Dialog showLogin(final Activity activity, final String... ads) throws Exception {
		// The wait needs every named ad view to hold a loaded bitmap, re-finding each view on
		// every poll. Its result is ignored, so after 10 s the dialog is returned with the ads in
		// whatever state they are.
		BPLoginUtil.showLoginDialog(activity);
		final Dialog login = ShadowDialog.getLatestDialog();
		Hosts.await(new Callable<Boolean>() {
			public Boolean call() {
				for (String ad : ads) {
					if (!loaded(login.findViewById(id(activity, ad)))) {
						return false;
					}
				}
				return true;
			}
		});
		String shown = "";
		// All three ad views are checked whatever was awaited; one that is not VISIBLE adds
		// nothing to the list.
		for (String ad : Arrays.asList("bp_v_left_ad_view", "bp_v_right_ad_view", "bp_h_ad_view")) {
			shown += login.findViewById(id(activity, ad)).getVisibility() == View.VISIBLE ? " " + ad : "";
		}
		// Orientation 2 is Configuration.ORIENTATION_LANDSCAPE; any other value, including
		// undefined, prints as portrait.
		System.out.println("login dialog (" + (activity.getResources().getConfiguration().orientation == 2 ? "landscape" : "portrait")
				+ ") on page " + BPLoginViewsHelper.getCurrentId() + ", ads showing:" + shown);
		return login;
	}

	/**
	 * Resolves a view id from its resource name through MResource, so these helpers work with the
	 * plug-in's resource names.
	 */
	static int id(Context context, String name) {
		return MResource.findViewId(context, name);
	}

	static String text(Activity activity, String name) {
		return text(activity.getWindow().getDecorView(), name);
	}

	/**
	 * A name with no matching view makes findViewById return null, and getText then throws
	 * NullPointerException.
	 */
	static String text(View root, String name) {
		return String.valueOf(((TextView) root.findViewById(id(root.getContext(), name))).getText());
	}

	/**
	 * The first child of the content frame is the root view the activity set, which for tags 13
	 * and 17 is the ImageView itself.
	 */
	static View content(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Only a BitmapDrawable counts as loaded; any other drawable, or none, does not, and a view
	 * that is not an ImageView throws ClassCastException.
	 */
	static boolean loaded(View view) {
		return ((ImageView) view).getDrawable() instanceof BitmapDrawable;
	}

	/**
	 * A BPPublicActivity screen is chosen by the int tag extra alone; extras for that screen are
	 * chained onto the returned intent.
	 */
	static Intent tag(int tag) {
		return new Intent().putExtra("tag", tag);
	}

	private static void page(Dialog login, String button) {
		login.findViewById(id(login.getContext(), button)).performClick();
		System.out.println("login page: " + BPLoginViewsHelper.getCurrentId());
	}

	private static void back(Dialog login) {
		login.onBackPressed();
		System.out.println("Back, login page: " + BPLoginViewsHelper.getCurrentId());
	}
}
