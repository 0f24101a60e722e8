/*
 * Tests SdkInterface against the UCGameSDK singleton and the server Hosts starts, reading results
 * from UnityPlayer.messages and from the public fields of the UC SDK class. setUp resets the state
 * these objects carry between tests: the init flag, paid billing and the float button. login
 * serves tests that need a signed-in user: it sets the account the UC login uses, then waits for
 * the login acknowledgement and for the float button.
 */
package com.jalvalia.unity.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import cn.uc.gamesdk.UCGameSDK;

import com.bp.sdkplatform.entry.BPMiniSDKEntry;
import com.jalvalia.kof.uc.Hosts;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SdkInterfaceTest {

	private SdkInterface sdk;
	/**
	 * defaultSDK returns one shared instance here, so this field is the object SdkInterface calls.
	 */
	private final UCGameSDK uc = UCGameSDK.defaultSDK();

	@Before
	public void setUp() throws Exception {
		// The plug-in's own APP_KEY is given to the server, so its signature matches;
		// loginWithAWrongSignGetsNoLoginAck restarts the server with another key.
		Hosts.start(SdkInterface.APP_KEY);
		sdk = SdkInterface.getInstance();
		// Clearing mInitFlag lets loginBeforeInitSendsNothing see an SdkInterface that has not run
		// Init, even if getInstance returns an object that an earlier test initialised.
		sdk.mInitFlag = false;
		uc.setPaid(false);
		uc.destoryFloatButton(null);
	}

	private void login(int account) throws Exception {
		uc.loginAccount = account;
		sdk.Init();
		sdk.Login(0);
		// The acknowledgement carries the account number, so 4242 gives TpMsg.LoginAck(4242).
		assertEquals("TpMsg.LoginAck(" + account + ")", Hosts.awaitMessage("TpMsg.LoginAck", 10000));
		Hosts.await(new Callable<Boolean>() {
			public Boolean call() {
				return uc.floatButtonShown;
			}
		});
	}

	@Test
	public void initAnswersSuccess() {
		sdk.Init();
		assertEquals(Arrays.asList("TpMsg.SdkInitAck(Success)"), UnityPlayer.messages);
	}

	@Test
	public void loginSendsTheUcidOfTheSidAndStartsTheMiniSdk() throws Exception {
		login(4242);
		assertEquals("4242", BPMiniSDKEntry.getInstance().getUid());
		assertTrue(uc.floatButtonShown);
	}

	@Test
	public void loginBeforeInitSendsNothing() throws Exception {
		sdk.Login(0);
		// A wait of 0 still idles the main looper once, so any message Login had queued would be
		// found.
		assertNull(Hosts.awaitMessage("TpMsg", 0));
	}

	@Test
	public void loginWithAWrongSignGetsNoLoginAck() throws Exception {
		// Restarting gives the server another key, so the login must produce no LoginAck within 2
		// s.
		Hosts.start("ANOTHER_GAME_KEY");
		sdk.Init();
		sdk.Login(0);
		assertNull(Hosts.awaitMessage("TpMsg.LoginAck", 2000));
	}

	@Test
	public void logoutAnswersAndDestroysTheFloatButton() {
		sdk.Init();
		sdk.CreateFloatButton();
		sdk.Logout();
		assertTrue(UnityPlayer.messages.contains("TpMsg.LogoutAck()"));
		assertFalse(uc.floatButtonCreated);
	}

	@Test
	public void onlyAPaidPaymentSendsItsOrderWithTheCachedRole() throws Exception {
		// The role is cached before any payment. The first payment is unpaid and gets no PayAck;
		// the second, after setPaid(true), gets an order id of the form UC<millis>-<n>, and the
		// last payment carries the cached role's id and name.
		sdk.UploadRoleInfo(12, 3400, "r1001", "八神庵", 1, "一区", false);
		sdk.Payment(60, "cp-1");
		assertNull(Hosts.awaitMessage("TpMsg.PayAck", 0));
		uc.setPaid(true);
		sdk.Payment(60, "cp-2");
		assertTrue(Hosts.awaitMessage("TpMsg.PayAck", 0).matches("TpMsg\\.PayAck\\(UC\\d+-\\d+\\)"));
		assertEquals("r1001", uc.lastPayment.getRoleId());
		assertEquals("八神庵", uc.lastPayment.getRoleName());
	}

	@Test
	public void uploadRoleInfoReachesUcAndTheBpServer() throws Exception {
		login(55);
		sdk.UploadRoleInfo(12, 3400, "r1001", "八神庵", 1, "一区", true);
		// UC receives roleLevel as the string "12" and zoneId as a number. The server's JSON has
		// level and money as numbers, uid 55 from the login, and create true from the last
		// argument.
		assertEquals("loginGameRole", uc.extendDataType);
		assertEquals("{\"roleId\":\"r1001\",\"roleName\":\"八神庵\",\"roleLevel\":\"12\",\"zoneId\":1,\"zoneName\":\"一区\"}",
				uc.extendData.toString());
		assertTrue(Hosts.await(new Callable<Boolean>() {
			public Boolean call() {
				return !Hosts.server.roles.isEmpty();
			}
		}));
		assertEquals("{\"uid\":\"55\",\"role_level\":12,\"role_money\":3400,\"roleId\":\"r1001\",\"roleName\":\"八神庵\",\"serverId\":1,\"create\":true}",
				Hosts.server.roles.get(0));
	}

	@Test
	public void floatButtonShowsHidesAndIsDestroyed() {
		sdk.CreateFloatButton();
		assertTrue(uc.floatButtonShown);
		sdk.HideFloatButton();
		assertFalse(uc.floatButtonShown);
		sdk.ShowFloatButton();
		assertTrue(uc.floatButtonShown);
		sdk.DestroyFloatButton();
		// Destroy clears both flags, whereas Hide clears only shown and leaves the button created.
		assertFalse(uc.floatButtonCreated || uc.floatButtonShown);
	}

	@Test
	public void onlyTheExitChoiceExitsTheGame() {
		// Only the positive button may produce PlatformExit(exit). The looper is idled after each
		// click so that any reply posted to the main thread is counted.
		sdk.onCancelBtnClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(UnityPlayer.messages.isEmpty());
		sdk.onCancelBtnClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("TpMsg.PlatformExit(exit)"), UnityPlayer.messages);
	}

	@Test
	public void channelSettings() {
		assertEquals("UC", sdk.GetThirdPlatform());
		assertEquals(10002, sdk.GetChannelID());
		assertTrue(sdk.GetLogoutButtonShow());
		assertFalse(sdk.GetDebugModel() || sdk.UseSplash() || sdk.UsePlatformCenter());
	}
}
