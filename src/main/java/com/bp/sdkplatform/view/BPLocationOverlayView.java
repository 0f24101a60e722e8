/*
 * Shows a Baidu map with a location overlay, and a title bar whose right button returns the latest
 * coordinates and address to the hosting Activity. Construction inflates the layout, starts the
 * shared BMapManager, and starts a LocationClient that reports a fix about every five seconds. The
 * host must then call initLocation, which creates locData and myLocationOverlay; every fix in
 * onReceiveLocation writes into both. Each fix updates the overlay, stores the address in
 * currentPosition and a "lat,lng" string in gpsData, and animates the map there; the send button
 * reads those two fields. The host must forward its pause, resume, destroy and state-saving calls.
 */
package com.bp.sdkplatform.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.bp.sdkplatform.application.BPApplication;
import com.bp.sdkplatform.util.MResource;

public class BPLocationOverlayView extends RelativeLayout {
    
    private Context context = null;
    
    // 百度地图相关
    private MapController mMapController = null;
    public MKMapViewListener mMapListener = null;
    private MapView mMapView = null;
    FrameLayout mMapViewContainer = null;
    
    public MyLocationListenner myListener = new MyLocationListenner();
    LocationClient mLocClient;
    public NotifyLister mNotifyer = null;
    private TextView titleTextView = null;
    private TextView leftTopTextView = null;
    private TextView rightTopTextView = null;
    private LinearLayout titleLayout = null;
    private MyLocationOverlay myLocationOverlay = null;
    private LocationData locData = null;
    /**
     * Null unless initLocation parsed a "gps" extra; once set, they pin the overlay to that point
     * for every later fix.
     */
    private Double myLatitude;
    private Double myLongitude;
    /**
     * Address of the latest fix, null until the first fix arrives; sent back as the "position"
     * extra.
     */
    private String currentPosition = null;

    // 构造函数
    public BPLocationOverlayView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BPLocationOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
    
    public BPLocationOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        initViews();
    }
    
    

    /**
     * The layout must be inflated into this view before any findViewById call can find the title
     * views or the MapView.
     */
    private void initViews() {
        LayoutInflater
        .from(context)
        .inflate(
                MResource.findLayout(context, "bp_location"),
                this);
        
        titleLayout = (LinearLayout) findViewById(MResource.findViewId(context, "map_titile"));
        leftTopTextView = (TextView) findViewById(MResource.findViewId(context, "common_left_textview"));
        leftTopTextView.setVisibility(View.INVISIBLE);
        
        this.titleTextView = (TextView) findViewById(MResource.findViewId(context, "common_title"));
        titleTextView.setText("发送位置");
        titleTextView.setOnClickListener(clickListener);
        
        rightTopTextView = (TextView) findViewById(MResource.findViewId(context, "common_right_textview"));
        rightTopTextView.setVisibility(View.VISIBLE);
        rightTopTextView.setBackgroundResource(MResource.findDrawable(context, "bp_public_selector_ok"));
        // 为发送按钮设置点击事件
        rightTopTextView.setOnClickListener(sendClickListener);
        
        // 初始化百度地图服务
        if (BPApplication.mBMapMan == null) {
            // Created only by the first view that finds the static field empty; later views reuse
            // it, and onDestroy stops it without clearing it, so the start call below runs again
            // on each construction.
            BPApplication.mBMapMan = new BMapManager(context);
            BPApplication.mBMapMan.init(BPApplication.mStrKey,
                    new BPApplication.MyGeneralListener());
        }
        BPApplication.mBMapMan.start();
        mMapView = (MapView) findViewById(MResource.findViewId(context, "bmapView")); // 获取地图控件引用
        mMapController = mMapView.getController();
        this.initMapView();
        
        // 定位初始化
        mLocClient = new LocationClient(context);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setAddrType("all");// 返回的定位结果包含地址信息
        // Baidu latitude/longitude coordinates, the same system the GeoPoint built in
        // onReceiveLocation expects.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Interval in milliseconds; each periodic result reaches
        // MyLocationListenner.onReceiveLocation.
        option.setScanSpan(5000);
        option.setPoiExtraInfo(true); // 当拉起定位请求时候，是否同时搜索poi信息
        mLocClient.setLocOption(option);
        mLocClient.start();
        mMapView.getController().setZoom(14); // 设置地图zoom级别
        mMapView.getController().enableClick(true); // 设置是否触发地图点击事件
        mMapView.setBuiltInZoomControls(true); // 设置启用内置的缩放控件
    }
    
    /**
     * Expects "gps" as "latitude,longitude", split at the first comma, so "39.9,116.4" gives 39.9
     * and 116.4 and hides the title bar. A missing, empty or comma-less value leaves both fields
     * null, so the map follows live fixes. A non-numeric part makes Double.valueOf throw
     * NumberFormatException.
     */
    public void initLocation(Intent data) {
        String gpsData = data.getStringExtra("gps");
        if(gpsData != null && ! "".equals(gpsData) && gpsData.contains(",")){
            titleLayout.setVisibility(View.GONE);
            int index = gpsData.indexOf(",");
            myLatitude = Double.valueOf(gpsData.substring(0, index));
            myLongitude = Double.valueOf(gpsData.substring(index + 1, gpsData.length()));
        }
        
        this.initBaiduLocation();
    }
    
    /**
     * Without a pinned point, locData keeps its default values until the first fix overwrites
     * them.
     */
    private void initBaiduLocation() {
        // 定位图层初始化
        myLocationOverlay = new MyLocationOverlay(mMapView);
        locData = new LocationData();
        if (myLatitude != null) {
            locData.latitude = myLatitude;
            locData.longitude = myLongitude;
        }
        // 设置定位数据
        myLocationOverlay.setData(locData);
        // 添加定位图层
        mMapView.getOverlays().add(myLocationOverlay);
        myLocationOverlay.enableCompass();
        // 修改定位数据后刷新图层生效
        mMapView.refresh();
        mMapListener = new MKMapViewListener() {
            
            @Override
            public void onMapMoveFinish() {
            }

            @Override
            public void onClickMapPoi(MapPoi mapPoiInfo) {
                /**
                 * 在此处理底图poi点击事件 显示底图poi名称
                 */
                if (mapPoiInfo != null) {
                    // Shows the name of a tapped base-map POI.
                    Toast.makeText(context, mapPoiInfo.strText, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMapAnimationFinish() {
            }

            @Override
            public void onMapLoadFinish() {
            }

            @Override
            public void onGetCurrentMap(Bitmap bitmap) {

            }
        };
        // 监听器创建后再注册
        mMapView.regMapViewListener(BPApplication.mBMapMan, mMapListener);
    }
    
    /**
     * Returns result code 7 with "gps" and "position" extras; both are null if no fix has arrived
     * yet. Casting context requires the view to be built with an Activity context.
     */
    OnClickListener sendClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // 传递地图位置信息回到原先页面
            Intent intent = new Intent();
            intent.putExtra("gps", getGpsData());
            intent.putExtra("position", currentPosition);
            Activity activity = (Activity) context;
            activity.setResult(7, intent);
            activity.finish();
            // 设置关闭动画
            activity.overridePendingTransition(0, MResource.findAnim(context, "bp_push_right_out"));
        }

    };
    
    /**
     * Tapping the title asks for an immediate location fix.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            testUpdateClick();
        }
    };

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }

            locData.accuracy = location.getRadius();
            locData.direction = location.getDerect();
            // A pinned point wins over the live coordinates, but accuracy and direction still come
            // from the live fix.
            if (myLatitude != null) {
                locData.latitude = myLatitude;
                locData.longitude = myLongitude;
            }else{
                locData.latitude = location.getLatitude();
                locData.longitude = location.getLongitude();
            }
            // 设置定位数据
            myLocationOverlay.setData(locData);
            // 更新图层数据执行刷新后生效
            mMapView.refresh();
            // 将地址信息放置在全局变量中
            currentPosition = location.getAddrStr();
            // 保存当前GPS坐标信息
            setGpsData(String.valueOf(locData.latitude) + "," + String.valueOf(locData.longitude));
            // 将地图移动到定位点
            mMapController.animateTo(new GeoPoint((int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6)),
                    mHandler.obtainMessage(1));

        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {

        }
    }
    
    /**
     * Bound to the main looper. It gets the message from animateTo in onReceiveLocation, and its
     * handleMessage does nothing with it.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * 手动触发一次定位请求
     */
    public void testUpdateClick() {
        // Requests one fix outside the five-second schedule; the result arrives through
        // onReceiveLocation like any other.
        mLocClient.requestLocation();
    }

    public class NotifyLister extends BDNotifyListener {
        @Override
        public void onNotify(BDLocation mlocation, float distance) {
        }
    }

    private void initMapView() {
        mMapView.setLongClickable(true);
    }

    public String getGpsData() {
        return gpsData;
    }

    public void setGpsData(String gpsData) {
        this.gpsData = gpsData;
    }

    /**
     * Holds "lat,lng" from the latest fix; null until the first fix.
     */
    private String gpsData;
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the host Activity with the slide-out animation, and the event is still
        // passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Activity activity = (Activity) context;
            activity.finish();
            activity.overridePendingTransition(0, MResource.findAnim(context, "bp_push_right_out"));
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * 处理地图相关生命周期流程
     */
    public void onPause() {
        mMapView.onPause();
    }

    public void onResume() {
        mMapView.onResume();
    }
    
    /**
     * The location client is stopped first so that no more fixes call back into the map view once
     * it is destroyed. The shared manager is stopped but kept in BPApplication for the next view
     * to restart.
     */
    public void onDestroy() {
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mMapView.destroy();
        if (BPApplication.mBMapMan != null) {
            BPApplication.mBMapMan.stop();
        }
    }

    /**
     * The host must forward these calls so the map view can save and restore its own state.
     */
    public void onSaveInstanceState(Bundle outState) {
        mMapView.onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        mMapView.onRestoreInstanceState(savedInstanceState);
    }
    
}
