/*
 * Shows the login screens as a dialog: the screens sit in a ViewFlipper, with optional ad banners
 * around them. onCreate inflates the layout and hands the flipper to BPLoginViewsHelper. It then
 * records the orientation, looks up the three ad views, asks BPHttpAction for login ad data and
 * shows the first screen. The reply comes back through a main-looper handler and is parsed into
 * BPAd objects. Landscape fills the bottom banner and portrait fills the left and right ones. The
 * back key steps BPLoginViewsHelper to its previous screen instead of closing the dialog.
 */
package com.bp.sdkplatform.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ViewFlipper;

import com.bp.sdkplatform.common.BPHAdView;
import com.bp.sdkplatform.common.BPVAdView;
import com.bp.sdkplatform.dao.BPAd;
import com.bp.sdkplatform.util.BPHttpAction;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.view.BPLoginViewsHelper;

import org.json.JSONObject;

public class BPLoginActivity extends Dialog{

	private Context mContext = null;
	/**
	 * Static, so all instances share the flipper the most recent onCreate found.
	 */
	private static ViewFlipper mViewFlipper = null;
	private BPVAdView leftAdView = null,rightAdView = null;
	private BPHAdView bottomAdView = null;
	private int orientation = 0;
	
	public BPLoginActivity(Context context) {
		super(context);
		mContext = context;
	}

	public BPLoginActivity(Context context,int theme) {
		super(context,theme);
		mContext = context;
	}
	
	/**
	 * Returns null until some instance has run onCreate.
	 */
	public static ViewFlipper getViewFlipper(){
		return mViewFlipper;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.findLayout(mContext, "bp_activity_login"));
		mViewFlipper = (ViewFlipper) this.findViewById(MResource.findViewId(mContext, "viewflipper"));
		BPLoginViewsHelper.init(mViewFlipper,mContext);
		
		// Read once, so a rotation after creation does not change which banners parseLoginAdResult
		// fills.
		orientation = mContext.getResources().getConfiguration().orientation;
		
		// The ad views must be looked up before initData sends the request, because the reply
		// handler writes into them.
		initViews();
		
		initData();
		
		BPLoginViewsHelper.setDisplayedChild(0, true);
	}
	
	private void initViews(){
		leftAdView = (BPVAdView) this.findViewById(MResource.findViewId(mContext, "bp_v_left_ad_view"));
		rightAdView = (BPVAdView) this.findViewById(MResource.findViewId(mContext, "bp_v_right_ad_view"));
		bottomAdView = (BPHAdView) this.findViewById(MResource.findViewId(mContext, "bp_h_ad_view"));
	}
	
	private void initData(){
		BPHttpAction.getLoginAd(handler);
	}
	
/**
 * Bound to the main looper, so parsing and view updates run on the UI thread whatever thread
 * BPHttpAction posts from.
 */
Handler handler = new Handler(Looper.getMainLooper()){
		
		public void handleMessage(Message msg) {
			switch(msg.what){
			// get the login ad data 
			case BPHttpAction.MSG_LOGIN_AD:
				// String.valueOf turns a null obj into the text "null", which passes the blank
				// check but fails JSON parsing and is caught below.
				String adResult = String.valueOf(msg.obj);
				parseLoginAdResult(adResult);
				break;
			}
		};

	};

	/**
	 * Super is not called, so back never dismisses the dialog here.
	 */
	@Override
	public void onBackPressed() {
		
		BPLoginViewsHelper.showPrevious();
		
		return ;
	}
	
	/**
	 * Returns without showing anything on blank input, on a missing or null "result", or on any
	 * result other than "1". getJSONObject and getString throw when a key is absent, so all seven
	 * fields must be present even though only one orientation uses them.
	 */
	private void parseLoginAdResult(String adResult){
		if(adResult == null || "".equals(adResult.trim()))
		    return;
		try{
		  JSONObject jsonObject = new JSONObject(adResult);
		  if(jsonObject.isNull("result"))
			  return ;
		  String result = jsonObject.getString("result");
		  if(!"1".equals(result))
			  return ;
		  
		  JSONObject hJsonObject = jsonObject.getJSONObject("horizontal");
		  String hImage = hJsonObject.getString("image");
		  String hUrl = hJsonObject.getString("url");
		  
		  JSONObject vJsonObject = jsonObject.getJSONObject("vertical");
		  String lImage = vJsonObject.getString("lImage");
		  String lUrl = vJsonObject.getString("lUrl");
		  String rImage = vJsonObject.getString("rImage");
		  String rUrl = vJsonObject.getString("rUrl");
		  
		  BPAd hBpAd = new BPAd();
		  hBpAd.setImageUrl(hImage);
		  hBpAd.setClickUrl(hUrl);
		  
		  BPAd vrBpAd = new BPAd();
		  vrBpAd.setImageUrl(rImage);
		  vrBpAd.setClickUrl(rUrl);
		  
		  BPAd vlBpAd = new BPAd();
		  vlBpAd.setImageUrl(lImage);
		  vlBpAd.setClickUrl(lUrl);
		  
		  // In landscape only the bottom banner is used, otherwise only the left and right ones.
		  // Each is made visible only when its image string is non-empty; an empty one leaves the
		  // view as the layout set it.
		  if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			  if(hImage != null && !"".equals(hImage)){
				  bottomAdView.setVisibility(View.VISIBLE);
				  bottomAdView.setAd(hBpAd);
			  }
		  }else{
			  if(lImage != null && !"".equals(lImage)){
				  leftAdView.setVisibility(View.VISIBLE);
				  leftAdView.setAd(vlBpAd);
			  }
			  
			  if(rImage != null && !"".equals(rImage)){
				  rightAdView.setVisibility(View.VISIBLE);
				  rightAdView.setAd(vrBpAd);
			  }
		  }
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
