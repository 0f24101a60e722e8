/*
 * Hosts one of several SDK screens, chosen by the int "tag" extra of the launching Intent.
 * onCreate reads the tag and builds the matching view from further extras before setting it as
 * content; tag 12 instead shows a BPDialog. The stored tag then routes activity results, key
 * presses and lifecycle and state callbacks to whichever view was built. A missing tag defaults to
 * -1, matches no case and leaves the activity without content.
 */
package com.bp.sdkplatform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.util.BPDialog;
import com.bp.sdkplatform.util.BPPopuAction;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.view.BPFAQView;
import com.bp.sdkplatform.view.BPImagePreview;
import com.bp.sdkplatform.view.BPLocationOverlayView;
import com.bp.sdkplatform.view.BPNetView;
import com.bp.sdkplatform.view.BPShareView;
import com.bp.sdkplatform.view.BPSingleImagePreView;

import java.util.ArrayList;

public class BPPublicActivity extends Activity{
	
	private Context context = null;
	
	//share
	private BPShareView shareView = null;
	//faq
	private BPFAQView bpfaqView = null;
	// single image preview
	private BPSingleImagePreView singleImagePreView = null;
	// locationOverlayView
	private BPLocationOverlayView locationOverlayView = null;
	private int tag;
	private BPDialog dialog;
	/**
	 * Static and shared by every instance; read only by the tag 12 case, so it must be set through
	 * setBPPopuAction before that launch.
	 */
	private static BPPopuAction mBPPopuAction = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		
		// Orientation is applied before any content view is set.
		BPPlatformEntry.getInstance().initScreenOrientation(this);
		Intent i = getIntent();
		tag = i.getIntExtra("tag", -1);
		
		// the "tag" extra selects which view this activity hosts
		switch(tag){
		case 13:
			ArrayList<String> photoList = i.getStringArrayListExtra("photolist");
			// Defaults to 0 when the extra is absent.
			int position = i.getIntExtra("position", 0);
			
			BPImagePreview imagePreview = new BPImagePreview(context);
			imagePreview.initPhotos(photoList, position);
			
			this.setContentView(imagePreview);
			break;
		case 14:
			
			shareView = new BPShareView(context);
			this.setContentView(shareView);
			
			break;
		case 15:
			
			String url = i.getStringExtra("url");
			String title = i.getStringExtra("title");
			
			BPNetView netView = new BPNetView(context);
			netView.setTitle(title);
			netView.loadUrl(url);
			this.setContentView(netView);
			
			break;
		case 16:
			
			bpfaqView = new BPFAQView(context);
			bpfaqView.setTitle("常见问题");
			this.setContentView(bpfaqView);
			
			break;
		case 17:
			singleImagePreView = new BPSingleImagePreView(context);
			singleImagePreView.preImageView(i);
			this.setContentView(singleImagePreView);
			
			break;
		case 18:
			locationOverlayView = new BPLocationOverlayView(context);
			locationOverlayView.initLocation(i);
			this.setContentView(locationOverlayView);
			break;
		case 12:
			String content = i.getStringExtra("content");
			// Defaults to -1 when the extra is absent and is passed to the dialog unchanged.
			long time = i.getLongExtra("time", -1);
			dialog = new BPDialog(this,MResource.findStyle(context, "BPDialog"));
			// Shown before setData and made non-cancelable, so back cannot close it; it stays up
			// until onDestroy dismisses it.
			dialog.show();
			dialog.setData(content, mBPPopuAction, time);
			dialog.setCancelable(false);
			
			
			break;
		
		}
	}
	
	/**
	 * Replaces the action for the next tag 12 launch and every later one until set again.
	 */
	public static void setBPPopuAction(BPPopuAction mBPPopuAction){
		BPPublicActivity.mBPPopuAction = mBPPopuAction;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the share view receives results, so results of activities it started reach it.
		switch(tag){
		case 14:
			
			if(shareView != null){
				shareView.onActivityResult(requestCode, resultCode, data);
			}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// For tag 16 the FAQ view's return value decides whether the key is consumed. Tag 17
		// forwards the key but still falls through to super.
		switch(tag){
		case 16:
			if(bpfaqView != null){
				return bpfaqView.onKeyDownListen(keyCode, event);
			}
			break;
		case 17:
			if(singleImagePreView != null){
				singleImagePreView.onKeyDownListen(keyCode, event);
			}
			break;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
    public void onPause() {
		// Tag 18 forwards each lifecycle call to the location view before the matching super call.
		// The same holds in onResume, onDestroy and the state callbacks; onDestroy also dismisses
		// the tag 12 dialog.
		switch(tag){
		case 18:
			if(locationOverlayView != null){
				locationOverlayView.onPause();
			}
			break;
		}
		
    	super.onPause();
    }

	@Override
	public void onResume() {
		switch(tag){
		case 18:
			if(locationOverlayView != null){
				locationOverlayView.onResume();
			}
			break;
		}
		
		super.onResume();
	}
	
	@Override
    public void onDestroy() {   	
		switch(tag){
		case 18:
			if(locationOverlayView != null){
				locationOverlayView.onDestroy();
			}
			break;
		case 12:
			if(dialog != null){
				dialog.dismiss();
			}
			break;
		}
    	super.onDestroy();
    }  
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		switch(tag){
		case 18:
			if(locationOverlayView != null){
				locationOverlayView.onSaveInstanceState(outState);
			}
			break;
		}
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle outState) {
		switch(tag){
		case 18:
			if(locationOverlayView != null){
				locationOverlayView.onRestoreInstanceState(outState);
			}
			break;
		}
		super.onRestoreInstanceState(outState);
	}
}
