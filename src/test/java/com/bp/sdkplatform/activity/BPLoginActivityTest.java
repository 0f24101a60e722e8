/*
 * Robolectric tests of the login dialog that BPLoginUtil shows. They check which ad strips fill in
 * portrait and landscape, what unusable ad answers leave, where an ad tap leads, and how buttons
 * and back presses move between BPLoginViewsHelper's pages.
 */
package com.bp.sdkplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bp.sdkplatform.util.BPLoginUtil;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.view.BPFindPasswordView;
import com.bp.sdkplatform.view.BPLoginView;
import com.bp.sdkplatform.view.BPLoginViewsHelper;
import com.jalvalia.kof.uc.Hosts;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BPLoginActivityTest {

	private Activity activity;
	private BPLoginActivity dialog;

	@Before
	public void setUp() throws Exception {
		activity = Hosts.start("YOUR_APP_KEY");
	}

	private void open() {
		BPLoginUtil.showLoginDialog(activity);
		dialog = (BPLoginActivity) ShadowDialog.getLatestDialog();
	}

	private ImageView ad(String name) {
		return (ImageView) dialog.findViewById(MResource.findViewId(activity, name));
	}

	/**
	 * Ad images load asynchronously through ImageLoader, so the BitmapDrawable check goes to
	 * Hosts.await as a condition rather than being tested once.
	 */
	private boolean awaitAd(final String name) throws Exception {
		return Hosts.await(new Callable<Boolean>() {
			public Boolean call() {
				return ad(name).getDrawable() instanceof BitmapDrawable;
			}
		});
	}

	@Test
	public void opensOnTheLoginPageWithSideAdsInPortrait() throws Exception {
		open();
		assertTrue(BPLoginViewsHelper.getView(BPLoginViewsHelper.VIEW_ID_login) instanceof BPLoginView);
		assertTrue(awaitAd("bp_v_left_ad_view") && awaitAd("bp_v_right_ad_view"));
		assertEquals(View.GONE, ad("bp_h_ad_view").getVisibility());

		// The tap is expected to start an activity with tag 15 and the ad's click URL, as
		// BPHAdView's listener does; the served left ad points at the FAQ page.
		ad("bp_v_left_ad_view").performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(15, opened.getIntExtra("tag", 0));
		assertEquals("http://YOUR-BP-SERVER-HOST/faq.html", opened.getStringExtra("url"));
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeFillsTheBottomAdOnly() throws Exception {
		// Under the land qualifier only the horizontal strip is expected to fill, with both side
		// strips hidden.
		open();
		assertTrue(awaitAd("bp_h_ad_view"));
		assertEquals(View.GONE, ad("bp_v_left_ad_view").getVisibility());
		assertEquals(View.GONE, ad("bp_v_right_ad_view").getVisibility());
	}

	@Test
	public void aBadAdAnswerFillsNone() throws Exception {
		Hosts.server.stop();
		open();
		// With the server stopped, two answers go straight to the dialog's handler as message 38:
		// one with result 0, and one with result 1 that carries only a horizontal ad. In portrait,
		// neither they nor the failed request should show a strip.
		dialog.handler.obtainMessage(38, "{\"result\":\"0\"}").sendToTarget();
		dialog.handler.obtainMessage(38, "{\"result\":\"1\",\"horizontal\":{\"image\":\"x\",\"url\":\"y\"}}").sendToTarget();
		// lets the failed ad request answer too
		Thread.sleep(500);
		// Runs the queued handler messages so the asserts see their effect.
		shadowOf(Looper.getMainLooper()).idle();
		for (String name : new String[] {"bp_v_left_ad_view", "bp_v_right_ad_view", "bp_h_ad_view"}) {
			assertEquals(View.GONE, ad(name).getVisibility());
		}
	}

	@Test
	public void pagesSwitchOnceEachAndBackFollowsTheRules() {
		open();
		click("bp_login_find_password");
		assertEquals(BPLoginViewsHelper.VIEW_ID_find_password, BPLoginViewsHelper.getCurrentId());
		BPFindPasswordView find = (BPFindPasswordView) BPLoginViewsHelper.getView(BPLoginViewsHelper.VIEW_ID_find_password);
		// The first back press is expected to stay on this page and leave no tip popup showing;
		// the second returns to login.
		dialog.onBackPressed();
		assertEquals(BPLoginViewsHelper.VIEW_ID_find_password, BPLoginViewsHelper.getCurrentId());
		assertFalse(find.checkPopupWindow());
		dialog.onBackPressed();
		assertEquals(BPLoginViewsHelper.VIEW_ID_login, BPLoginViewsHelper.getCurrentId());

		click("bp_login_register");
		assertEquals(BPLoginViewsHelper.VIEW_ID_reg_choose, BPLoginViewsHelper.getCurrentId());
		click("bp_reg_by_hand");
		assertEquals(BPLoginViewsHelper.VIEW_ID_register, BPLoginViewsHelper.getCurrentId());
		// Back from the manual page lands on the register choice page, where the fast-enter button
		// lives.
		dialog.onBackPressed();
		click("bp_fast_enter");
		assertEquals(BPLoginViewsHelper.VIEW_ID_fast_enter, BPLoginViewsHelper.getCurrentId());
		dialog.onBackPressed();
		assertEquals(BPLoginViewsHelper.VIEW_ID_reg_choose, BPLoginViewsHelper.getCurrentId());
		dialog.onBackPressed();
		click("bp_login_register");
		// Five children, one per page visited, although the register choice page was opened twice.
		assertEquals(5, BPLoginActivity.getViewFlipper().getChildCount());
		// From the register choice page one back returns to login and the next closes the dialog,
		// leaving -1 as the current id.
		dialog.onBackPressed();
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
		assertEquals(-1, BPLoginViewsHelper.getCurrentId());
	}

	private void click(String button) {
		dialog.findViewById(MResource.findViewId(activity, button)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
