/*
 * Checks the application class under Robolectric: start-up sets packName, shows the map-key toast,
 * initialises ImageLoader and creates a BMapManager, and onAppTerminate and onAppCreate release
 * and rebuild that shared static manager.
 */
package com.bp.sdkplatform.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.baidu.mapapi.BMapManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BPApplicationTest {

	/**
	 * Nothing here calls onAppCreate before the first checks, so these values come from the
	 * start-up Robolectric runs when it creates the test application; the instanceof check
	 * confirms that application is BPApplication.
	 */
	@Test
	public void startShowsTheKeyRefusalAndTerminateDestroysTheManager() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof BPApplication);
		assertEquals("com.jalvalia.kof.uc", BPApplication.packName);
		assertEquals("百度地图授权Key错误", ShadowToast.getTextOfLatestToast());
		assertTrue(ImageLoader.getInstance().isInited());
		BMapManager first = BPApplication.mBMapMan;
		assertNotNull(first);

		// The old reference is kept in first so its destroyed state can still be read after
		// terminate clears the static field.
		BPApplication.onAppTerminate();
		assertTrue(first.isDestroyed());
		assertNull(BPApplication.mBMapMan);
		// A second onAppCreate must build a new manager rather than revive the destroyed one, and
		// assertNotSame checks this by identity.
		BPApplication.onAppCreate(RuntimeEnvironment.getApplication());
		assertNotSame(first, BPApplication.mBMapMan);
	}

	@Test
	public void noActiveNetworkShowsTheNetworkToast() {
		Application app = RuntimeEnvironment.getApplication();
		// showedToast searches every toast shown so far in this test, so the earlier key toast
		// does not hide this one.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		BPApplication.onAppCreate(app);
		assertTrue(ShadowToast.showedToast("网络出错，请检查网络连接"));
	}
}
