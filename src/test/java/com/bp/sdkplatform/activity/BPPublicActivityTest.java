/*
 * Robolectric tests of BPPublicActivity, which builds its page from the tag extra: 12 a popup
 * dialog, 13 a photo preview, 14 the share page, 15 a titled web page, 16 the FAQ page and 17 a
 * single image. Each test launches the activity with its intent, then checks named views, started
 * intents, key handling and finishing.
 */
package com.bp.sdkplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bp.sdkplatform.util.BPPopuAction;
import com.bp.sdkplatform.util.MResource;
import com.jalvalia.kof.uc.Hosts;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BPPublicActivityTest {

	private static final String BP = "http://YOUR-BP-SERVER-HOST/";

	@Before
	public void setUp() throws Exception {
		Hosts.start("YOUR_APP_KEY");
	}

	private static Activity launch(Intent intent) {
		// setup() runs create, start and resume, so the page and any dialog exist on return.
		return Robolectric.buildActivity(BPPublicActivity.class, intent).setup().get();
	}

	private static Intent tag(int tag) {
		return new Intent().putExtra("tag", tag);
	}

	private static <T> T view(Activity activity, String name) {
		return (T) activity.findViewById(MResource.findViewId(activity, name));
	}

	/** The colour of the photo the image view shows, once ImageLoader has set it. */
	private static int shownColour(final ImageView view) throws Exception {
		assertTrue(Hosts.await(new Callable<Boolean>() {
			public Boolean call() {
				return view.getDrawable() instanceof BitmapDrawable;
			}
		}));
		// Pixel (1,1) is taken as the image's colour; clearing the drawable makes the next call
		// wait for a newly loaded bitmap rather than reread this one.
		int colour = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1);
		view.setImageDrawable(null);
		// Dropping alpha leaves plain RGB to compare.
		return colour & 0xffffff;
	}

	private static ImageView content(Activity activity) {
		return (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void imagePreviewShowsThePhotoAtPositionAndATapShowsTheNext() throws Exception {
		// Position 1 shows photo2.png first; a tap wraps (1+1)%2 = 0 to photo1.png, so the
		// expected colours are photo2's, then photo1's.
		Activity activity = launch(tag(13).putExtra("position", 1)
				.putStringArrayListExtra("photolist", new ArrayList<String>(Arrays.asList(BP + "photo1.png", BP + "photo2.png"))));
		// Portrait is expected under the default portrait configuration.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		ImageView preview = content(activity);
		assertEquals(0x8e24aa, shownColour(preview));
		preview.performClick();
		assertEquals(0xfbc02d, shownColour(preview));
	}

	@Test
	public void shareTakesThePlaceFromTheLocationPageAndSendsIt() {
		Activity activity = launch(tag(14));
		((TextView) view(activity, "bp_share_location")).performClick();
		// The location page is started for result with tag 18; the result fed back with code 7 is
		// what that page would return.
		Intent location = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(18, location.getIntExtra("tag", 0));
		shadowOf(activity).receiveResult(location, 7, new Intent().putExtra("gps", "39.9,116.4").putExtra("position", "北京市东城区"));
		assertEquals("北京市东城区", ((TextView) view(activity, "bp_share_location")).getText().toString());
		((TextView) view(activity, "bp_share_text")).setText("来玩");
		((TextView) view(activity, "common_right_textview")).performClick();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		// Follows BPShareView.share: typed text, a newline, the place, then the gps in brackets.
		assertEquals("来玩\n北京市东城区 (39.9,116.4)", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void webPageShowsItsTitleAndUrl() {
		// The url extra here is the one that BPHAdView's tap supplies.
		Activity activity = launch(tag(15).putExtra("title", "活动").putExtra("url", BP + "faq.html"));
		assertEquals("活动", ((TextView) view(activity, "common_title")).getText().toString());
		assertEquals(BP + "faq.html", shadowOf((WebView) view(activity, "bp_webview")).getLastLoadedUrl());
	}

	@Test
	public void faqBackGoesBackInItsHistoryThenFinishes() {
		// Tag 16 needs no extras; the FAQ title and URL come without them.
		Activity activity = launch(tag(16));
		assertEquals("常见问题", ((TextView) view(activity, "common_title")).getText().toString());
		WebView web = view(activity, "bp_webview");
		assertEquals(BP + "faq.html", shadowOf(web).getLastLoadedUrl());
		// Two entries make canGoBack true. The first back calls goBack and keeps the activity,
		// leaving one entry, so the second back finishes it.
		shadowOf(web).pushEntryToHistory(BP + "faq.html");
		shadowOf(web).pushEntryToHistory(BP + "faq2.html");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void singleImageShowsTheUrlAndBackFinishes() throws Exception {
		// The expected colour is that of the served ad_right.png.
		Activity activity = launch(tag(17).putExtra("url", BP + "ad_right.png"));
		assertEquals(0x1e88e5, shownColour(content(activity)));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void popupShowsItsContentAndOkRunsTheActionAndCloses() {
		final boolean[] ran = new boolean[1];
		// The action is static on BPPublicActivity, so it is set before launch.
		BPPublicActivity.setBPPopuAction(new BPPopuAction() {
			public void onAction() {
				ran[0] = true;
			}
		});
		Activity activity = launch(tag(12).putExtra("content", "系统维护中"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("系统维护中", ((TextView) dialog.findViewById(MResource.findViewId(activity, "bp_dialog_content"))).getText().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		// OK runs the action, then BPDialog.close dismisses the dialog and finishes the activity;
		// because the dialog is not cancelable, back cannot close it without that path.
		dialog.findViewById(MResource.findViewId(activity, "bp_dialog_ok")).performClick();
		assertTrue(ran[0] && !dialog.isShowing() && activity.isFinishing());
	}

	@Test
	public void popupWithATimeClosesItselfThen() {
		// Sets the static action to null explicitly, so this test covers the close path without an
		// action.
		BPPublicActivity.setBPPopuAction(null);
		Activity activity = launch(tag(12).putExtra("content", "稍后关闭").putExtra("time", 3000L));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The 3000 ms time extra reaches BPDialog.setData: at 2900 ms the close is still pending,
		// and by 3100 ms it has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertTrue(dialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(!dialog.isShowing() && activity.isFinishing());
	}
}
