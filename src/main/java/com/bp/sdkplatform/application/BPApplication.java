/*
 * Sets up process-wide services, keeping them in static fields: a Baidu BMapManager, the Universal
 * Image Loader and the package name. Setup runs from onCreate when this class is the app's
 * Application, or from onAppCreate when a host app supplies its own context. onAppTerminate, also
 * reached from onTerminate, destroys the map manager. The stored context backs getInstance, the
 * map listener's toasts and showMsg.
 */
package com.bp.sdkplatform.application;

import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.MResource;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class BPApplication extends Application {
	
	/**
	 * Empty until init has run.
	 */
	public static String packName = "";
	public static BMapManager mBMapMan = null;
	public static String mStrKey = "YOUR_BAIDU_MAP_KEY";
	private static Context mContext = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		init(mContext);
	}
	
	/**
	 * Repeat calls reuse the map manager and skip a second image loader setup.
	 */
	public static void onAppCreate(Context context){
		mContext = context;
		init(mContext);
	}
	
	public static void onAppTerminate(){
		if(mBMapMan != null){
			// Nulled after destroy so the next initEngineManager builds a fresh manager.
			mBMapMan.destroy();
			mBMapMan = null;
		}
	}


	
	/**
	 * Returns the stored Context, null before either onCreate path has run.
	 */
	public static Context getInstance(){
		return mContext;
	}

	private static void init(Context context) {
		// init the baidu map
		initEngineManager(context);
		
		// init the image loader
		initImageLoader(context);
		// get the package name
		packName = context.getPackageName();
	}
	
	private static void initImageLoader(Context context) {
		ImageLoader mImageLoader = ImageLoader.getInstance();
		// The isInited guard makes repeat calls harmless. LIFO order loads the most recently
		// requested images first, and disk cache files are named by MD5.
		if(!mImageLoader.isInited()){
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		        .threadPriority(Thread.NORM_PRIORITY - 2)
		        .denyCacheImageMultipleSizesInMemory()
		        .discCacheFileNameGenerator(new Md5FileNameGenerator())
		        .tasksProcessingOrder(QueueProcessingType.LIFO)
		        .build();
	    
			// Initialize ImageLoader with configuration.
			mImageLoader.init(config);
		}
	}
	/**
	 * 常用事件监听，用来处理通常的网络错误，授权验证错误等
	 */
	public static class MyGeneralListener implements MKGeneralListener {
		
        @Override
        public void onGetNetworkState(int iError) {
            // Only values 2 and 3 show a toast; any other value is ignored.
            if (iError == 2) {
                showMsg(MResource.findString(mContext,"baidu_init_error_network"));
            }else if(iError == 3){
            	showMsg(MResource.findString(mContext,"baidu_init_error_check_condition"));
            }
        }

        @Override
        public void onGetPermissionState(int iError) {
            // Only 300 shows a toast.
            if (iError == 300) {
                //授权Key错误：
            	showMsg(MResource.findString(mContext,"baidu_init_error_key"));
            }
        }
    }
	
	public static void initEngineManager(Context context) {
	    // An existing manager is reused, but init is called again on every call.
	    if (mBMapMan == null) {
	    	mBMapMan = new BMapManager(context);
	    }

	    // A false return from init is reported as a toast rather than thrown.
	    if (!mBMapMan.init(mStrKey, new MyGeneralListener())) {
	    	showMsg(MResource.findString(mContext, "baidu_init_error"));
	    }
	}
	
	@Override
	public void onTerminate() {
		onAppTerminate();
		super.onTerminate();
	}
	
	/**
	 * id is a string resource id as returned by MResource.findString.
	 */
	private static void showMsg(int id){
		BPToast.makeText(mContext, id);
	}
}
