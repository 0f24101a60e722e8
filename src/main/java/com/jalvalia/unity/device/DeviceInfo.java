/*
 * Collects device identity and environment details for the Unity side. Init queues a UI-thread
 * task that fills the string fields: the device ID, model, OS release, Wi-Fi MAC, the value of
 * InputStream.available() for a bundled assembly asset, and a comma-joined list of running process
 * names, and then sets mInitFlag. The getters only return these cached fields, so they give empty
 * strings until that task has run. GetRunningAppProcesses builds a fresh list instead and pushes
 * it to the Unity object "TpMsg" rather than returning it.
 */
package com.jalvalia.unity.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class DeviceInfo {
	
	String	mDeviceId	=	"";	// 设备唯一标识码
	
	String 	mSystemVersion	=	"";	// 手机系统版本
	
	String mDeviceTypeName	=	"";	// 手机型号
	
	String mMacAddress	=	"";		// WIFI MAC 地址
	
	String mDllSize="";				// DLL文件大小
	
	String mAppProcesses = "";		// 正在运行的程序进程
	
	/**
	 * Set only at the very end of a successful Init task. An IOException leaves it false, so a
	 * later GetInit queues Init again.
	 */
	boolean mInitFlag = false;		// 初始化标识
	
	// 初始化
	public void Init() {
		
		final Activity activity = UnityPlayer.currentActivity;
		// runOnUiThread only queues the work, so Init returns before any field is filled. Getters
		// called right away can still return "".
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
			  
			try
            {
				TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                // When getDeviceId returns null, the secure ANDROID_ID setting is stored instead,
                // so mDeviceId always holds one of the two.
                String deviceId = tm.getDeviceId(); 
                if(deviceId != null)
               	 	mDeviceId = deviceId;
                else
                	mDeviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
           	 
	           		mDeviceTypeName = Build.MODEL; 
	           		mSystemVersion = Build.VERSION.RELEASE;
	           		
	           		WifiManager wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		           	WifiInfo info = wm.getConnectionInfo(); 
		           	mMacAddress = info.getMacAddress();
		           	
		           	InputStream is = activity.getAssets().open("bin/Data/Managed/Assembly-CSharp.dll"); 
		           	// Stored as a decimal string of the byte count that available() reports for
		           	// the opened asset stream.
		           	mDllSize = "" + is.available();
		           	is.close();
		           	
		           	ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
		           	List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		           	mAppProcesses = "";
		           	for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : list) {
		           		// Each name is followed by a comma. For example, processes "a" and "b"
		           		// give "a,b,", and the substring below trims this to "a,b".
		           		mAppProcesses += runningAppProcessInfo.processName + ",";
		           	}
		           	// 去掉末尾的逗号
		           	mAppProcesses = mAppProcesses.substring(0, mAppProcesses.length() - 1);
		           	
		           	mInitFlag = true;
	           	
	             }
	             catch (IOException e)
	             {
		           	 // Only IOException from opening or closing the asset is caught. Fields
		           	 // assigned before the failure keep their new values, but the flag stays
		           	 // false.
		           	 e.printStackTrace();
	             }
			}
			
		});
		
	}
	
	// 初始化标识
	void GetInit() {
		// Queues Init only while the flag is false. Several calls made before the first task
		// finishes each queue another Init.
		if(mInitFlag == false) {
			Init();
		}
	}
	
	// 返回设备唯一标识码
	public String GetDeviceId() {
		return mDeviceId;
	}
	
	// 返回手机系统版本号
	public String GetSystemVersion() {
		return mSystemVersion;
	}
	
	// 返回手机型号
	public String GetDeviceTypeName() {
		return mDeviceTypeName;
	}
	
	// 返回WIFI MAC 地址
	public String GetMacAddress() {
		return mMacAddress;
	}
	
	// 返回Assembly-CShape.dll 文件大小
	public String GetAssemblyCShapeDllSize() {
		return mDllSize;
	}
	
	// 返回系统中正在运行的进程
	public void GetRunningAppProcesses() {
		
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
	           	List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
	           	String processes = "";
	           	for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : list) {
	           		processes += runningAppProcessInfo.processName + ",";
	           	}
	           	processes = processes.substring(0, processes.length() - 1);
	           	
	           	// The list is joined the same way as in Init and delivered asynchronously to the
	           	// ReturnRunningAppProcesses method on "TpMsg"; the caller gets nothing back.
	           	UnityPlayer.UnitySendMessage("TpMsg", "ReturnRunningAppProcesses", processes);
				
			}
		});
		
	}
	
}
