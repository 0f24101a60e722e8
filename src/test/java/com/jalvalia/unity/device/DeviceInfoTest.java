/*
 * Checks DeviceInfo after Hosts.start has granted READ_PHONE_STATE. Init fills the getters from
 * Android settings, Build and a file under stubs/assets, and GetRunningAppProcesses sends the
 * process names to Unity as one message.
 */
package com.jalvalia.unity.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.jalvalia.kof.uc.Hosts;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		activity = Hosts.start("YOUR_APP_KEY");
	}

	@Test
	public void initFillsTheGettersWithAndroidIdWhenThereIsNoDeviceId() {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		DeviceInfo device = new DeviceInfo();
		device.Init();
		assertEquals("a1b2c3", device.GetDeviceId());
		assertEquals(Build.MODEL, device.GetDeviceTypeName());
		assertEquals(Build.VERSION.RELEASE, device.GetSystemVersion());
		assertEquals("02:00:00:00:00:00", device.GetMacAddress());
		// The expected size is read at test time from a path relative to the working directory; a
		// missing file has length 0 and is compared as "0".
		assertEquals("" + new File("stubs/assets/bin/Data/Managed/Assembly-CSharp.dll").length(), device.GetAssemblyCShapeDllSize());

		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		device.Init();
		assertEquals("860000000000001", device.GetDeviceId());
	}

	@Test
	public void runningProcessesAreSentCommaSeparated() {
		// Two processes are set on the shadow ActivityManager. The expected message joins their
		// names in order with commas and no spaces, and it must be the only message, since
		// Hosts.start cleared the list.
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		for (String name : Arrays.asList("com.jalvalia.kof.uc", "com.android.phone")) {
			ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
			info.processName = name;
			processes.add(info);
		}
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
		new DeviceInfo().GetRunningAppProcesses();
		assertEquals(Arrays.asList("TpMsg.ReturnRunningAppProcesses(com.jalvalia.kof.uc,com.android.phone)"), UnityPlayer.messages);
	}
}
