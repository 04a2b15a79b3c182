/*
 * Runs the main map screen: it shows the user's position and nearby shop markers, a slide-up panel
 * for the selected shop, a search entry and a sliding side menu. Location fixes arrive through
 * activate and onLocationChanged; the first fix clears mLocationFlag, draws the shops in
 * Common.AShops and unlocks the actions that read Common.mLocation. Each finished camera move runs
 * isMapChange, which compares a stored view center with the band corners from isCreenConvertLat
 * and may ask NetUrlDataDeal for more shops, which the callback from isShopBack passes to
 * isAddToMap. A shop can be selected by tapping its marker, by a search result broadcast or by the
 * nearest-shop button; each path sets Common.mShop and calls showShopInfo, while activeMarker and
 * nearestMarker track which icons are highlighted. Much state is static or kept in Common, so
 * static methods such as isPushAppraise, isCarInfo, Destroy and isSearchTitle reach the last
 * created instance.
 */
package com.aldato.c;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.aldato.data.Common;
import com.aldato.dialog.AppriseDialog;
import com.aldato.dialog.AppriseDialog.onAppriseListen;
import com.aldato.dialog.NoticeDialog;
import com.aldato.dialog.ShareDialog;
import com.aldato.menu.AboutBarMenu;
import com.aldato.menu.CouponMenu;
import com.aldato.menu.HelpMenu;
import com.aldato.menu.HistoryOrderMenu;
import com.aldato.menu.MessageMenu;
import com.aldato.menu.MyVehicleMenu;
import com.aldato.menu.SetMenu;
import com.aldato.net.NetUrlDataDeal;
import com.aldato.net.NetUrlDataDeal.NetCFMListen;
import com.aldato.slidingmenu.SlidingMenu;
import com.aldato.slidingmenu.SlidingMenu.OnCloseListener;
import com.aldato.slidingmenu.SlidingMenu.OnOpenListener;
import com.aldato.sql.MessageBean;
import com.aldato.sql.ShopBean;
import com.aldato.updata.Updata;

import java.util.Calendar;
import java.util.List;

/**
 * The activity is itself the map's LocationSource and location listener, so the map starts and
 * stops positioning through activate and deactivate, and the same instance also handles marker
 * clicks, view clicks and orientation readings.
 */
public class KSFunction extends Activity implements LocationSource, AMapLocationListener,
        AMap.OnMarkerClickListener, AMap.OnMapLoadedListener, OnClickListener, SensorEventListener, AMap.OnMarkerDragListener {


    /**
     * Looked up in isInitMap, registered in onResume and released in deactivate.
     */
    private SensorManager mSensorManager;
    private Sensor mSensor;
    /**
     * True from the search tap, when isBroMSG registers mReceiver, until onStart or onDestroy
     * unregisters it. It guards unregisterReceiver, which throws IllegalArgumentException for a
     * receiver that is not registered.
     */
    private boolean mSearchFlag;
    /**
     * True until the first fix reaches onLocationChanged. While it is true, the search and shop
     * buttons show a wait notice, the location button does not recenter and finished camera moves
     * request no shops, because those paths read Common.mLocation.
     */
    private boolean mLocationFlag;
    /**
     * When true, the next isCreenConvertLat stores the current band center as the reference and
     * clears the flag. It starts true so that the first call records a center, and isMapChange
     * sets it again after each shop request.
     */
    private boolean mOldStatus = true;

    private MapView mGDMapView;
    /**
     * Map positions of the top-right (mRight) and bottom-left (mLeft) screen pixels, refreshed on
     * each isCreenConvertLat call.
     */
    private LatLng mLeft, mRight;   //一开始加载地图的时候，屏幕的四个极端点
    /**
     * The same corners for a band whose lower edge is at 9/11 of the screen height, which leaves
     * out the bottom strip; isMapChange and isCenter read this band.
     */
    private LatLng mLeftCompare, mRightCompare;   //一开始加载地图的时候，屏幕的四个极端点
    /**
     * Band center at the last moment mOldStatus was true; this is the reference point isMapChange
     * tests.
     */
    private double mOldcenterLat, mOldcenterLon;  //一开始加载地图的时候，屏幕当前的几何中心
    /**
     * Camera target from isCenter: the shop's longitude with its latitude shifted by half the
     * bottom strip's latitude span.
     */
    double centerLat, centerLon;  //一开始加载地图的时候，屏幕当前的几何中心
    private AMap mAMap;
    private OnLocationChangedListener mListener;   //地图位置监听
    private AMapLocationClient mlocationClient;  // 地图定位对象
    private AMapLocationClientOption mLocationOption;    //地图定位选项
    /**
     * Zoom level used whenever the camera returns to the user; showThreeshop and isDisplayMarker
     * overwrite it.
     */
    private int mMapLeve = 15; //地图初始级别

    private RelativeLayout mSerach;
    /**
     * Static so the static isSearchTitle can update the search bar. They are set in setButton, so
     * isSearchTitle needs an instance to have run setButton first.
     */
    private static TextView mSerachTitle;
    private static ImageView mSerachView;

    private ImageView mHistory;
    private ImageView mHome;

    /**
     * The static dialog and the context of the last created instance let isPushAppraise, isCarInfo
     * and Destroy reach this screen without a reference to it.
     */
    private static AppriseDialog mAppriseDialog;
    private static Context mContext;

    /**
     * Search result receiver; a new one is created and registered on each search tap.
     */
    private myFunctionReceiver mReceiver;

    /**
     * The four menu arrays are indexed together: label i uses icon view mMenuImageId[i], which
     * shows mMenuImageIdActivt[i] while pressed and mMenuImageIdNorm[i] otherwise. All four must
     * keep the same length and order.
     */
    private int[] mMenuBtnId = {
            R.id.menu_home_mycar, R.id.menu_home_history,
            R.id.menu_home_coupon, R.id.menu_home_set, R.id.menu_home_about,
            R.id.menu_home_message, R.id.menu_home_share, R.id.menu_home_help
    };
    private int[] mMenuImageId = {
            R.id.menu_home_image1, R.id.menu_home_image2,
            R.id.menu_home_image3, R.id.menu_home_image5,
            R.id.menu_home_image6, R.id.menu_home_image4,
            R.id.menu_home_share_image, R.id.menu_home_help_image
    };
    private int[] mMenuImageIdActivt = {
            R.drawable.icon_car_red, R.drawable.icon_lists_red,
            R.drawable.icon_birthday_red, R.drawable.icon_settings_red,
            R.drawable.icon_about_red, R.drawable.icon_mail_r,
            R.drawable.icon_share_red, R.drawable.home_helpr
    };
    private int[] mMenuImageIdNorm = {
            R.drawable.icon_car, R.drawable.icon_lists,
            R.drawable.icon_birthday, R.drawable.icon_settings,
            R.drawable.icon_about, R.drawable.icon_mail,
            R.drawable.icon_share, R.drawable.home_help
    };

    private SlidingMenu menu;

    private long lastTime = 0L;// 上次更新时间
    /**
     * Readings within 100 ms of lastTime are dropped, and lastTime moves only when a reading is
     * stored, so a rejected reading does not restart the window.
     */
    private final int TIME_SENSOR = 100;// 传感器更新时间间隔

    /**
     * Last stored heading in degrees, wrapped by onSensorChanged into the range -180 to 180.
     */
    private float mAngle;// 实际数据
    /**
     * activeMarker is the shop marker currently shown as active, or null when none is.
     * nearestMarker is the nearest shop found by isAddToMap.
     */
    public static Marker nearestMarker = null;
    /**
     * While true, isAddToMap can replace nearestMarker with any closer shop. onCreate sets it
     * true, and isDisplayMarker clears it after its pass over Common.AShops.
     */
    public static boolean nearestMarkerFlag = true;
    public static Marker activeMarker = null;

    /**
     * Registers mReceiver for Common.ACTION_FUNC_MSG with the default category before the search
     * screen opens, so its result broadcast can reach this screen. Each call creates a new
     * receiver and overwrites the field; the later unregister depends on mSearchFlag.
     */
    public void isBroMSG() {
        mReceiver = new myFunctionReceiver();
        IntentFilter filter = new IntentFilter(Common.ACTION_FUNC_MSG);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(mReceiver, filter);
    }

    /**
     * Handles the search screen's result. It acts only on the state extra "search" and expects the
     * chosen place to be in Common.mShop already.
     */
    class myFunctionReceiver extends BroadcastReceiver {
        String result = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra(Common.FUNCTION_RECEIVER_STATE).equals("search")) {
                // Reapplies the location dot style and location source before the camera moves.
                isMapLocation();
                LatLng _LatLng = new LatLng(Common.mShop.getLatitude(), Common.mShop.getLongitude());
                // A place found in the local shop table is treated as a shop: its on-screen marker
                // is highlighted and the panel opens. Any other place gets a draggable search
                // marker instead.
                if (Common.mSQL.getShop(Common.mShop.getLatitude(), Common.mShop.getLongitude()) != null) {
                    List<Marker> markers = mAMap.getMapScreenMarkers();
                    for (int i = 0; i < markers.size(); i++) {
                        // Markers are matched by exact coordinate equality with the stored shop,
                        // and only markers currently on screen are checked, so a shop outside the
                        // view is not highlighted although its panel still opens.
                        if (markers.get(i).getPosition().latitude == Common.mShop.getLatitude()
                                && markers.get(i).getPosition().longitude == Common.mShop.getLongitude()) {
                            markers.get(i).setIcon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.icon_man_shop_act));
                            // Only one marker holds the active icon: the previous active one is
                            // set back to normal before the new one is stored.
                            if (activeMarker == null) {
                                activeMarker = markers.get(i);
                            } else {
                                activeMarker.setIcon(BitmapDescriptorFactory
                                        .fromResource(R.drawable.icon_man_shop_norma));
                                activeMarker = markers.get(i);
                            }
                            break;
                        }
                    }
                    showShopInfo(Common.mShop);
                } else {
                    // Tells isSearchClear that a search marker exists, so it must be removed and
                    // the location marker rebuilt.
                    SearchMarkerFlag = true;
                    // The earlier search marker is removed first, so at most one search marker
                    // exists at a time.
                    if (SearchMarker != null) {
                        SearchMarker.remove();
                        SearchMarker.destroy();
                    }

                    SearchMarker = mAMap.addMarker(new MarkerOptions()
                            .anchor(0.5F, 0.5F)
                            .position(_LatLng)
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.location_marker))
                            .draggable(true));

                    // Zoom 16 and tilt 30 on the searched place; the other camera moves on this
                    // screen use the same tilt.
                    mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                            new LatLng(Common.mShop.getLatitude(), Common.mShop.getLongitude()), 16, 0, 30)));
                }
            }
        }
    }

    /**
     * True while SearchMarker marks a searched place that is not a shop.
     */
    private boolean SearchMarkerFlag;
    /**
     * Static, so it is shared across instances and a marker left by an earlier instance is removed
     * by the next search.
     */
    static Marker SearchMarker = null;

    /**
     * Registers the shop callbacks with NetUrlDataDeal. It is called after each shop request, from
     * isMapMarker, isMapChange and the booking tap, so a listener from this instance is in place
     * before the reply arrives.
     */
    public void isShopBack() {
        NetUrlDataDeal.setShopListen(new NetUrlDataDeal.onCallShop() {

            @Override
            public void onInfoShop(boolean pIsOK) {

            }

            // Booking request result: on success the shop detail screen opens; on failure nothing
            // happens here.
            @Override
            public void onStatShop(boolean pIsOK) {
                if (pIsOK) {

                    startActivity(new Intent(KSFunction.this, KSShopInfo.class));
                }
            }

            // A batch of shops for the moved view. Each shop gets a marker, and nearestMarker may
            // change as described in isAddToMap.
            @Override
            public void onInfoMoveShop(List<ShopBean> pShops) {
                for (int i = 0; i < pShops.size(); i++) {
                    isAddToMap(pShops.get(i));
                }
            }
        });
    }

    //当屏幕移动的时候，需要获取四个点的经纬度
    public void isMapChange() {
        // Refreshes the band corners; the stored center changes only if mOldStatus is set.
        isCreenConvertLat();
        // The four branches fire only when the stored center lies outside the band in both
        // latitude and longitude at once. For example, with the band running from (30.00, 120.00)
        // to (30.20, 120.40) and a stored center at (29.95, 119.90), the first branch fires. A
        // center that is outside on one axis only matches none of them.
        if (mOldcenterLat < mLeftCompare.latitude && mOldcenterLon < mLeftCompare.longitude) {
            mOldStatus = true;
            // Setting mOldStatus first makes this call store the new view center as the next
            // reference, so another request needs another move out of the band.
            isCreenConvertLat();
            // Shops are requested around the band's midpoint, for example (30.10, 120.20) for the
            // band above.
            NetUrlDataDeal.sendInfoShop(this, true, false, new LatLng((mRightCompare.latitude + mLeftCompare.latitude) * 1.0 / 2, (mRightCompare.longitude + mLeftCompare.longitude) * 1.0 / 2));
        } else if (mOldcenterLat > mRightCompare.latitude && mOldcenterLon > mRightCompare.longitude) {
            mOldStatus = true;
            isCreenConvertLat();
            NetUrlDataDeal.sendInfoShop(this, true, false, new LatLng((mRightCompare.latitude + mLeftCompare.latitude) * 1.0 / 2, (mRightCompare.longitude + mLeftCompare.longitude) * 1.0 / 2));
        } else if (mOldcenterLat > mRightCompare.latitude && mOldcenterLon < mLeftCompare.longitude) {
            mOldStatus = true;
            isCreenConvertLat();
            NetUrlDataDeal.sendInfoShop(this, true, false, new LatLng((mRightCompare.latitude + mLeftCompare.latitude) * 1.0 / 2, (mRightCompare.longitude + mLeftCompare.longitude) * 1.0 / 2));
        } else if (mOldcenterLat < mLeftCompare.latitude && mOldcenterLon > mRightCompare.longitude) {
            mOldStatus = true;
            isCreenConvertLat();
            NetUrlDataDeal.sendInfoShop(this, true, false, new LatLng((mRightCompare.latitude + mLeftCompare.latitude) * 1.0 / 2, (mRightCompare.longitude + mLeftCompare.longitude) * 1.0 / 2));
        }
        // Runs on every finished camera move, even when no request was sent.
        isShopBack();
    }

    //获取屏幕中的四个点  （转换）
    public void isCreenConvertLat() {
        // Uses the projection for the camera's present state, so the values describe the current
        // view, not the target of an animation still running.
        Projection mProjection = mAMap.getProjection();
        // (SCREEN_WIDTH, 0) is the top-right pixel and (0, SCREEN_HEIGHT) the bottom-left one, so
        // on a north-up map mRight holds the larger latitude and longitude and mLeft the smaller
        // ones.
        Point southwest = new Point(Common.SCREEN_WIDTH, 0);
        Point northeast = new Point(0, Common.SCREEN_HEIGHT);
        mRight = mProjection.fromScreenLocation(southwest);
        mLeft = mProjection.fromScreenLocation(northeast);

        Point southwestC = new Point(Common.SCREEN_WIDTH, 0);
        // Integer division: on a screen 1920 pixels high, 1920 / 11 = 174 and 174 * 9 = 1566, so
        // the band's lower edge is pixel row 1566 and the bottom 354 rows are left out.
        Point northeastC = new Point(0, Common.SCREEN_HEIGHT / 11 * 9);
        mRightCompare = mProjection.fromScreenLocation(southwestC);
        mLeftCompare = mProjection.fromScreenLocation(northeastC);

        // The midpoint of the band corners becomes the reference center only when a new reference
        // has been requested.
        if (mOldStatus) {
            mOldStatus = false;
            LatLng mOldRightCompare = mProjection.fromScreenLocation(southwestC);
            LatLng mOldLeftCompare = mProjection.fromScreenLocation(northeastC);
            mOldcenterLat = (mOldRightCompare.latitude + mOldLeftCompare.latitude) * 1.0 / 2;
            mOldcenterLon = (mOldRightCompare.longitude + mOldLeftCompare.longitude) * 1.0 / 2;
        }

    }

    /**
     * Uses the normal delay rate; onSensorChanged adds its own 100 ms throttle.
     */
    public void registerSensorListener() {
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unRegisterSensorListener() {
        mSensorManager.unregisterListener(this, mSensor);
    }

    /**
     * Styles the map's own location dot with the mylocationt icon, centered on the position.
     */
    public void isMapLocMarker() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.mylocationt));

        // Alpha 0 makes the accuracy circle's border and fill fully transparent, so only the icon
        // shows.
        myLocationStyle.strokeColor(Color.argb(0, 43, 43, 43));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 255, 255, 255));// 设置圆形的填充颜色
        myLocationStyle.anchor(0.5f, 0.5f);
        myLocationStyle.strokeWidth(1f);// 设置圆形的边框粗细
        mAMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * Makes this activity the map's location source, hides the built-in locate button and turns on
     * location display, so that the map drives activate and deactivate.
     */
    public void isMapLocation() {
        isMapLocMarker();
        mAMap.setLocationSource(this);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        mAMap.setMyLocationEnabled(true);
    }

    /**
     * Registers the marker and load listeners and sends the first shop request. The shop callbacks
     * are registered right after the request.
     */
    public void isMapMarker() {
        mAMap.setOnMarkerDragListener(this);
        mAMap.setOnMapLoadedListener(this);
        mAMap.setOnMarkerClickListener(this);
        NetUrlDataDeal.sendInfoShop(this, false, true, null);
        isShopBack();
    }

    /**
     * Starts on Common.lat and Common.lon; onLocationChanged moves the camera to the real fix
     * later.
     */
    public void isInitMapCenter() {
        mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(Common.lat, Common.lon),
                mMapLeve, 0, 30)));
    }

    /**
     * Hides the zoom buttons and sets the logo position. Both camera steps take effect at once,
     * before isInitMapCenter animates to mMapLeve.
     */
    public void setMapParam() {
        mAMap.getUiSettings().setZoomControlsEnabled(false);//设置缩放按钮是否显示
        mAMap.getUiSettings().setLogoPosition(1);
        mAMap.moveCamera(CameraUpdateFactory.zoomTo((float) (0.2)));
        mAMap.moveCamera(CameraUpdateFactory.zoomBy((float) (0.2)));
    }

    /**
     * Wires the three map events that drive shop loading and closing the panel.
     */
    public void setCallBack() {
        mAMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // On touch down the corners are refreshed but the stored center stays, so
                // isMapChange compares the center from before the drag with the view after it.
                if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    isCreenConvertLat();
                }
            }
        });

        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping empty map closes the panel without recentering.
                hideShopInfo(false);
            }
        });

        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                // Camera moves that finish before the first fix request no shops.
                if (!mLocationFlag) {
                    isMapChange();
                }
            }
        });
    }

    /**
     * The order matters: the MapView gets the saved state in onCreate before getMap is called, and
     * setCallBack installs the listeners before the first camera move.
     */
    private void isInitMap(Bundle savedInstanceState) {
        mGDMapView = (MapView) findViewById(R.id.function_map);
        mGDMapView.onCreate(savedInstanceState);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // A TYPE_ORIENTATION event carries the azimuth in values[0], which onSensorChanged reads.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        mAMap = mGDMapView.getMap();
        setMapParam();
        setCallBack();
        isInitMapCenter();
        isMapLocation();
        isMapMarker();
    }


    /**
     * Looks up views, attaches click handlers and registers the rating dialog listener. The final
     * hideShopInfo(true) runs from onCreate before the first fix, so it resets the panel and
     * markers but does not move the camera.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setButton() {
        mSerach = (RelativeLayout) findViewById(R.id.function_serach);
        mSerachTitle = (TextView) findViewById(R.id.menu_set_phone_show);
        mSerachView = (ImageView) findViewById(R.id.function_serach_deleat);
        mHome = (ImageView) findViewById(R.id.function_home);
        mHistory = (ImageView) findViewById(R.id.function_history);

        mSerach.setOnClickListener(this);       //设置监听
        mHistory.setOnClickListener(this);
        mHome.setOnClickListener(this);
        ((Button) findViewById(R.id.function_marker)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.function_dis_act)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.function_dis_relat)).getBackground().setAlpha(180);

        ((ImageView) findViewById(R.id.function_dis_act)).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press shows one image and a release shows another. Returning false lets the
                // click still reach onClick, which hides the notice layer.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((ImageView) findViewById(R.id.function_dis_act)).setImageResource(R.drawable.function_dis_clsg);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageView) findViewById(R.id.function_dis_act)).setImageResource(R.drawable.function_dis_clsw_act);
                }
                return false;
            }
        });
        ((ImageView) findViewById(R.id.function_location)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recentering reads Common.mLocation, so before the first fix a wait notice is
                // shown instead.
                if (!mLocationFlag) {
                    mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                            new LatLng(Common.mLocation.getLatitude(), Common.mLocation.getLongitude()), mMapLeve, 0, 30)));
                    hideShopInfo(true);
                } else {
                    NoticeDialog.getListView(KSFunction.this, "网络延迟，请稍后！", R.drawable.dialog_warning_icon, false).show();
                }
            }
        });
        // The rating dialog's listener runs isAppraise, which picks the first finished order and
        // shows the dialog for it.
        mAppriseDialog = new AppriseDialog();
        AppriseDialog.setonAppriseListen(new onAppriseListen() {

            @Override
            public void onClick() {
                isAppraise();
            }
        });

        ((RelativeLayout) findViewById(R.id.function_home_mohu)).setVisibility(RelativeLayout.GONE);
        ((RelativeLayout) findViewById(R.id.function_home_mohu)).getBackground().setAlpha(180);

        // The clear button stays hidden until isSearchTitle fills in a search result.
        mSerachView.setVisibility(RelativeLayout.GONE);
        mSerachView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                isSearchClear(true);
            }
        });
        hideShopInfo(true);
    }

    public void initLocationMarker() {
        // Expects LoactionMarker to exist. It is created on the first fix, and isSearchClear calls
        // this only after a search, which in turn needs that fix.
        LoactionMarker.remove();
        LoactionMarker.destroy();

        LoactionMarker = mAMap
                .addMarker(new MarkerOptions()
                        .anchor(0.5F, 0.5F)
                        .position(new LatLng(Common.mLocation.getLatitude(), Common.mLocation.getLongitude()))
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.mylocation)).draggable(false));
    }

    /**
     * Resets the search bar. If a search marker is showing, it removes that marker and rebuilds
     * the location marker; otherwise it closes the shop panel. status decides whether the camera
     * returns to the user.
     */
    public void isSearchClear(boolean status) {
        mSerachView.setVisibility(RelativeLayout.GONE);
        mSerachTitle.setText("查找商户或目的地");
        if (SearchMarkerFlag) {
            SearchMarkerFlag = false;
            SearchMarker.remove();
            SearchMarker.destroy();
            initLocationMarker();
        } else {
            hideShopInfo(true);
        }

        if (status)
            mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    new LatLng(Common.mLocation.getLatitude(), Common.mLocation.getLongitude()), mMapLeve, 0, 30)));

    }

    /**
     * A press turns the label red and shows the active icon; a release restores black text and the
     * normal icon. Returning false lets the same touch go on to the click, which onClick handles.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void isMenuName(final TextView mButton, final ImageView mImageView, final int mImageAId, final int mImageNId) {
        mButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mButton.setTextColor(Color.RED);
                    mImageView.setImageResource(mImageAId);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mButton.setTextColor(Color.BLACK);
                    mImageView.setImageResource(mImageNId);
                }
                return false;
            }
        });
        mButton.setOnClickListener(this);
    }

    /**
     * Sets up the sliding menu, whose open and close show and hide the dimming layer
     * function_home_mohu. It then inflates the menu and wires each label through isMenuName.
     */
    @SuppressLint("InflateParams")
    public void isSlidingMenu() {
        menu = new SlidingMenu(this);
        menu.setMode(0);
        menu.setTouchModeAbove(2);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, 1);

        menu.setOnCloseListener(new OnCloseListener() {

            @Override
            public void onClose() {
                ((RelativeLayout) findViewById(R.id.function_home_mohu)).setVisibility(RelativeLayout.GONE);
            }
        });

        menu.setOnOpenListener(new OnOpenListener() {
            @Override
            public void onOpen() {
                ((RelativeLayout) findViewById(R.id.function_home_mohu)).setVisibility(RelativeLayout.VISIBLE);
            }
        });

        View mMenuView = LayoutInflater.from(this).inflate(R.layout.menu_home, null);
        // The loop bound comes from mMenuBtnId, so the other three arrays must be at least as
        // long.
        for (int i = 0; i < mMenuBtnId.length; i++) {
            isMenuName((TextView) mMenuView.findViewById(mMenuBtnId[i]), (ImageView) mMenuView.findViewById(mMenuImageId[i]), mMenuImageIdActivt[i], mMenuImageIdNorm[i]);
        }
        menu.setMenu(mMenuView);
    }

    /**
     * Scans the current orders in list order and shows the rating dialog for the first one with
     * any of the three finished statuses, after storing it in Common.mHomeOrder. A call shows at
     * most one dialog, and none when no order is finished.
     */
    public void isAppraise() {
        for (int i = 0; i < Common.AHomeOrder.getCurrentOrder().size(); i++) {
            if (Common.AHomeOrder.getCurrentOrder().get(i).getStatus() == Common.ORDER_STATUS_FINISH ||
                    Common.AHomeOrder.getCurrentOrder().get(i).getStatus() == Common.ORDER_STATUS_FINISH_CD ||
                    Common.AHomeOrder.getCurrentOrder().get(i).getStatus() == Common.ORDER_STATUS_FINISH_SY) {
                Common.mHomeOrder = Common.AHomeOrder.getCurrentOrder().get(i);
                mAppriseDialog.getAppriseView(mContext).show();
                break;
            }
        }
    }

    /**
     * True only between onResume and onPause, so a pushed rating request shows a dialog only while
     * this screen is in front.
     */
    private static boolean PushAppraiseFlag = false;

    /**
     * Static entry point for pushed rating requests; it shows the shared dialog and does not pick
     * an order.
     */
    public static void isPushAppraise() {
        if (PushAppraiseFlag) {
            mAppriseDialog.getAppriseView(mContext).show();
        }
    }

    /**
     * Builds the screen in order: map, buttons, then the side menu. The static context fields
     * point at this instance only after those steps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_function);
        // nearestMarkerFlag is static and may still be false from an earlier instance, so it is
        // reset before any shops arrive.
        nearestMarkerFlag = true;
        NetUrlDataDeal.sendUpdata(KSFunction.this);
        // Blocks the actions that depend on location until onLocationChanged clears the flag.
        mLocationFlag = true;

        isInitMap(savedInstanceState);
        setButton();    //设置监听
        isSlidingMenu();  //添加侧滑菜单
        // From here on the static methods and Common.FunctioncContext refer to this instance.
        mContext = this;
        Common.FunctioncContext = this;
        mUpdata = new Updata(this);

        Common.changeViewSize((RelativeLayout) findViewById(R.id.menu_home_bg));
        Common.changeViewSize((RelativeLayout) findViewById(R.id.function_map_info));
        Common.changeViewSize((RelativeLayout) findViewById(R.id.function_shop_jg_relat));
        ((Button) findViewById(R.id.function_marker)).setTextSize(Common.adjustFontSize(Common.SCREEN_WIDTH, Common.SCREEN_HEIGHT) + 6);

    }

    /**
     * Adds one marker with the normal shop icon for the given shop. Its distance from
     * Common.mLocation decides whether that marker becomes nearestMarker.
     */
    public void isAddToMap(ShopBean pShopBean) {
        LatLng _LatLng = new LatLng(pShopBean.getLatitude(), pShopBean.getLongitude());
        float _DistenceMax;
        _DistenceMax = Common.getDistence(new LatLng(Common.mLocation.getLatitude(), Common.mLocation.getLongitude()),
                new LatLng(pShopBean.getLatitude(), pShopBean.getLongitude()));
        // A shop becomes nearestMarker when tracking is on and it is closer than the current
        // minimum, or when the minimum is still 0. The 0 case covers the first shop after a reset.
        // For example, distances 800, 300 and 500 leave the minimum at 300 with nearestMarker on
        // that shop. Once tracking is off, only a minimum of 0 can replace the marker.
        if ((nearestMarkerFlag && minDistence > _DistenceMax) || minDistence == 0) {
            minDistence = _DistenceMax;
            // Only the branch that updates the minimum keeps a reference to the new marker; other
            // shop markers are reachable only through the map.
            nearestMarker = mAMap.addMarker(new MarkerOptions()
                    .anchor(0.5F, 0.5F)
                    .position(_LatLng)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_man_shop_norma))
                    .draggable(false));
        } else {
            mAMap.addMarker(new MarkerOptions()
                    .anchor(0.5F, 0.5F)
                    .position(_LatLng)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_man_shop_norma))
                    .draggable(false));
        }
    }

    /**
     * Smallest shop distance seen so far, in metres, the unit showShopInfo labels with m and km. 0
     * means no shop has been measured yet.
     */
    float minDistence = 0;
    /**
     * Search radii in metres, tried in increasing order by showThreeshop.
     */
    double[] mDistences = {500.0, 1000.0, 2000.0, 4000.0, 8000.0, 16000.0};

    /**
     * Finds the smallest radius holding at least mCompareN shops and zooms out one level for each
     * smaller radius. With mCompareN 3 and shops at 300, 1500, 1800 and 5000 m, radii 500 and 1000
     * each hold one shop, which lowers the zoom to 14, and radius 2000 holds three, so the camera
     * moves to the user at zoom 14.
     */
    public void showThreeshop(int mCompareN) {
        mMapLeve = 16;
        for (int i = 0; i < mDistences.length; i++) {
            int mCount = 0;
            for (int j = 0; j < Common.AShops.size(); j++) {
                float _Distence = Common.getDistence(
                        new LatLng(Common.mLocation.getLatitude(), Common.mLocation.getLongitude()),
                        new LatLng(Common.AShops.get(j).getLatitude(), Common.AShops.get(j).getLongitude()));
                if (_Distence < mDistences[i]) {
                    mCount += 1;
                }
            }
            // Only the first radius that qualifies moves the camera. If none does, the camera
            // stays put and mMapLeve ends at 10 after six decrements.
            if (mCount >= mCompareN) {
                mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                        new LatLng(Common.mLocation.getLatitude(), Common.mLocation.getLongitude()), mMapLeve, 0, 30)));
                break;
            } else {
                mMapLeve--;
            }
        }
    }


    public void isDisplayMarker() {
        // Resetting the minimum to 0 makes the first shop the nearest candidate. Tracking is
        // switched off afterwards, so shop batches from isShopBack do not move nearestMarker
        // unless the minimum is 0.
        minDistence = 0;
        for (int i = 0; i < Common.AShops.size(); i++) {
            isAddToMap(Common.AShops.get(i));
        }
        nearestMarkerFlag = false;    //为了一开始就显示距离最近的商户
        mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new LatLng(Common.mLocation.getLatitude(), Common.mLocation.getLongitude()), 13, 0, 30)));
        // Later recenters on the user keep this wider zoom.
        mMapLeve = 13;
    }

    @Override   //当定位发生变化的时候触发这个事件
    public void onLocationChanged(AMapLocation aLocation) {
        // Fixes are ignored while mListener is null, as before activate and after deactivate. The
        // map's listener gets each fix first so its location dot moves.
        if (mListener != null && aLocation != null) {
            //设置地图中心定位点
            mListener.onLocationChanged(aLocation);
            // Each fix replaces Common.mLocation, which all distance and recenter code reads.
            Common.mLocation = aLocation;
            //如果初始化地图
            if (mLocationFlag) {
                // The block below runs only on the first fix of this instance.
                mLocationFlag = false;
                if (Common.AShops.size() != 0) {    //说明这个函数执行了回调之后有数据
                    isDisplayMarker();      //显示商户标注
                }
                //给地址定位
                LoactionMarker = mAMap.addMarker(new MarkerOptions()
                        .anchor(0.5F, 0.5F)
                        .position(new LatLng(Common.mLocation.getLatitude(), Common.mLocation.getLongitude()))
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.mylocation)).draggable(false));
                mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                        new LatLng(Common.mLocation.getLatitude(), Common.mLocation.getLongitude()), mMapLeve, 0, 30)));
                // The first fix is also stored in the local database.
                Common.mSQL.isInsertLocation(Common.mLocation.getLatitude(), Common.mLocation.getLongitude());
            }
        }
    }

    /**
     * Called by the map with its listener. The client is created only when none exists and lives
     * until deactivate destroys it. It runs in high-accuracy mode and sends its fixes to this
     * activity.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 启动定位
            mlocationClient.startLocation();
        }
    }

    /**
     * Dropping the listener makes onLocationChanged ignore late fixes, and destroying the client
     * makes the next activate build a new one. The orientation sensor is stopped here too.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
        unRegisterSensorListener();
    }

    /**
     * Marker drawn at the first fix, separate from the map's own location dot. initLocationMarker
     * rebuilds it after a search marker is cleared.
     */
    Marker LoactionMarker = null;

    @Override
    public void onMapLoaded() {


    }

    /**
     * No-op completion callback for the timed animation in isMoveCenter.
     */
    public class callback implements AMap.CancelableCallback {

        @Override
        public void onCancel() {

        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Animates to center at zoom 16 and tilt 30 over 300 ms.
     */
    public void isMoveCenter(LatLng center, int leve) {
        mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                center, 16, 0, 30)), 300, new callback());
    }

    /**
     * Frames a shop so the panel does not cover it. The camera first heads for the midpoint
     * between the user and the shop; then an offset is computed from the current projection and
     * the camera goes to the shop's longitude at a latitude shifted by that offset.
     */
    public void isCenter(double Latitude, double Longitute) {
        isMoveCenter(new LatLng((Common.mLocation.getLatitude() + Latitude) / 2, (Common.mLocation.getLongitude() + Longitute) / 2), 17);
        isCreenConvertLat();
        // mLeft is on the bottom screen edge and mLeftCompare on the 9/11 line above it, so on a
        // north-up map this is minus half the bottom strip's latitude span. For example, 30.00 and
        // 30.02 give -0.01, and a shop at 30.10 gives a target of 30.09, which puts the shop above
        // the middle of the view.
        double center = mLeft.latitude * 1.0 / 2 - mLeftCompare.latitude * 1.0 / 2;
        centerLat = Latitude + center;
        centerLon = Longitute;
        isMoveCenter(new LatLng(centerLat, centerLon), 15);
    }

    public void hideShopInfo(boolean status) {
        // Marks the panel as hidden, so the next showShopInfo plays its slide-in.
        mMarkerClickflag = true;  //是信息隐藏
        ((Button) findViewById(R.id.function_marker)).setText(Common.SURE_BUTTON);
        ((RelativeLayout) findViewById(R.id.function_map_info)).setOnClickListener(new OnClickListener() {
            // An empty handler still makes the panel clickable, so taps on it are consumed by the
            // panel and do not reach the views behind it.
            @Override
            public void onClick(View v) {

            }
        });

        // Slides the panel and the price badge 300 px down and returns the location button to
        // offset 0, over 500 ms.
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat((RelativeLayout) findViewById(R.id.function_map_info), "translationY", 300)).with(ObjectAnimator.ofFloat((ImageView) findViewById(R.id.function_location), "translationY", 0)).with(ObjectAnimator.ofFloat((RelativeLayout) findViewById(R.id.function_shop_jg_relat), "translationY", 300));
        set.setDuration(500);
        set.start();
        set.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ((RelativeLayout) findViewById(R.id.function_map_info)).setVisibility(RelativeLayout.GONE);
                ((RelativeLayout) findViewById(R.id.function_shop_jg_relat)).setVisibility(RelativeLayout.GONE);
                // Once both views are hidden, the panel's offset is reset to 0 at once. The price
                // badge keeps its 300 px offset until showShopInfo resets it.
                AnimatorSet set = new AnimatorSet();
                set.playTogether(ObjectAnimator.ofFloat((RelativeLayout) findViewById(R.id.function_map_info), "translationY", 0));
                set.setDuration(0);
                set.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        // Recentering needs the first fix, and status false, as a map tap passes, leaves the
        // camera where it is.
        if (!mLocationFlag) {
            if (status)
                mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                        new LatLng(Common.mLocation.getLatitude(), Common.mLocation.getLongitude()), mMapLeve, 0, 30)));

        }
        // The highlighted shop is set back to normal and forgotten. nearestMarker only gets its
        // normal icon back and stays as the nearest marker.
        if (activeMarker != null) {
            activeMarker.setIcon(BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_man_shop_norma));
            activeMarker = null;
        }
        if (nearestMarker != null) {
            nearestMarker.setIcon(BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_man_shop_norma));
        }
    }

    /**
     * Sets the button label to the booking text, which onClick compares to choose booking over the
     * nearest-shop search, then shows and fills the panel and frames the shop.
     */
    public void showShopInfo(ShopBean pShopBean) {

        ((Button) findViewById(R.id.function_marker)).setText("预         约");
        ((RelativeLayout) findViewById(R.id.function_map_info)).setVisibility(RelativeLayout.VISIBLE);
        ((RelativeLayout) findViewById(R.id.function_shop_jg_relat)).setVisibility(RelativeLayout.VISIBLE);
        isCreenConvertLat();
        // The slide-in plays only when the panel was hidden. On a second selection the panel stays
        // up and only its contents and the camera change.
        if (mMarkerClickflag) {
            // A 0 ms jump to 300 px down puts both views at their start position. The following
            // 500 ms set raises them to 0 and lifts the location button by the x332 dimension.
            AnimatorSet set = new AnimatorSet();
            set.play(ObjectAnimator.ofFloat((RelativeLayout) findViewById(R.id.function_map_info), "translationY", 300)).with(ObjectAnimator.ofFloat((RelativeLayout) findViewById(R.id.function_shop_jg_relat), "translationY", 300));
            set.setDuration(0);
            set.start();
            set.addListener(new AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    AnimatorSet set = new AnimatorSet();
                    set.play(ObjectAnimator.ofFloat((RelativeLayout) findViewById(R.id.function_map_info), "translationY", 0)).with(ObjectAnimator.ofFloat((ImageView) findViewById(R.id.function_location), "translationY", -getResources().getDimension(R.dimen.x332))).with(ObjectAnimator.ofFloat((RelativeLayout) findViewById(R.id.function_shop_jg_relat), "translationY", 0));
                    set.setDuration(500);
                    set.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
        }
        // From here on the panel counts as shown until hideShopInfo runs.
        mMarkerClickflag = false;


        ((ImageView) findViewById(R.id.function_shop_image2)).setImageResource(R.drawable.icon_lamp);
        ((ImageView) findViewById(R.id.function_shop_image3)).setImageResource(R.drawable.icon_distance);
        ((RelativeLayout) findViewById(R.id.function_shop_jg_relat)).setBackgroundResource(R.drawable.icon_jg);
        ((TextView) findViewById(R.id.function_shop_name)).setText(pShopBean.getShopName());
        ((TextView) findViewById(R.id.function_shop_jg)).setText(Common.convertNumber(true).format(pShopBean.getPrice()));
        ((TextView) findViewById(R.id.function_shop_pj)).setText("评价  " + Common.convertNumber(false).format(pShopBean.getScore()));

        // Above 1000 m the value is divided by 1000 before formatting with a km suffix, so 2345
        // becomes 2.345. Up to 1000 m it is cut to an int, so 850.7 shows as 850m. The address
        // follows in both cases.
        float Distence = Common.getDistence(
                new LatLng(Common.mLocation.getLatitude(), Common.mLocation.getLongitude()),
                new LatLng(pShopBean.getLatitude(), pShopBean.getLongitude()));
        if (Distence > 1000) {
            ((TextView) findViewById(R.id.function_shop_jl)).setText(
                    Common.convertNumber(true).format(Distence / 1000.0F) + "km" + "   |   " + pShopBean.getAddress());
        } else {
            ((TextView) findViewById(R.id.function_shop_jl)).setText((int) Distence + "m" + "   |   " + pShopBean.getAddress());
        }
        Common.setBtnTounchBlueToHigth((Button) findViewById(R.id.function_marker));

        // Framing the camera is the last step.
        isCenter(pShopBean.getLatitude(), pShopBean.getLongitude());

    }

    /**
     * True while the panel is hidden. Static, so it carries over to the next instance.
     */
    private static boolean mMarkerClickflag = true;

    /**
     * Opens the panel for the shop whose stored row matches the tapped marker's position.
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {

        // When the update data demands a forced update and showNoticeDialog returns true, the tap
        // does nothing else.
        if (Common.mUpdataBean.getForceUpdate() == Common.UPDATA_FORCE && mUpdata.showNoticeDialog()) {

        } else {

            // A marker with no matching shop row, such as a location or search marker away from
            // any shop, does nothing.
            Common.mShop = Common.mSQL.getShop(marker.getPosition().latitude, marker.getPosition().longitude);
            if (Common.mShop != null) {
                isMarkerClickEffect(marker);
                showShopInfo(Common.mShop);
            }
        }
        // Returns true to consume the click, so the map's default marker handling does not run.
        return true;
    }

    /**
     * Gives the clicked marker the active icon and returns the previous active marker to the
     * normal icon.
     */
    public void isMarkerClickEffect(Marker marker) {
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_man_shop_act));
        if (activeMarker == null) {
            activeMarker = marker;
        } else {
            activeMarker.setIcon(BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_man_shop_norma));
            activeMarker = marker;
        }
        // Expects nearestMarker to be set. isAddToMap sets it for the first shop after a reset.
        // The nearest marker is dimmed unless it is the one clicked.
        if (!marker.getId().equals(nearestMarker.getId())) {
            nearestMarker.setIcon(BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_man_shop_norma));
        }

    }

    /**
     * Resets every menu label to black with its normal icon before the menu opens, so none keeps a
     * pressed look from an earlier touch.
     */
    public void isMenuBackGroud() {
        // The four menu arrays pair up by index. Note that image5 goes with set and image4 with
        // message.
        for (int i = 0; i < mMenuBtnId.length; i++) {
            ((TextView) findViewById(mMenuBtnId[i])).setTextColor(Color.BLACK);
            ((ImageView) findViewById(mMenuImageId[i])).setImageResource(mMenuImageIdNorm[i]);
        }
    }

    /**
     * Update checker; onMarkerClick and onClick ask it whether a forced-update dialog blocks the
     * action.
     */
    private Updata mUpdata;
    /**
     * Time of the last accepted booking tap. onResume sets it back to 0.
     */
    private static long lastClickTime = 0L;

    /**
     * Dispatches the screen's buttons and the side-menu labels by view id.
     */
    @Override
    public void onClick(View pV) {
        switch (pV.getId()) {
            // Search is blocked until the first fix. The receiver is registered before the search
            // screen starts, and mSearchFlag makes onStart remove it when this screen comes back,
            // so the result must arrive before then.
            case R.id.function_serach: {
                if (Common.mUpdataBean.getForceUpdate() == Common.UPDATA_FORCE && mUpdata.showNoticeDialog()) {

                } else {

                    if (mLocationFlag) {
                        NoticeDialog.getListView(KSFunction.this, "正在加载地图数据中，请稍后！", R.drawable.dialog_warning_icon, false).show();
                    } else {
                        mSearchFlag = true;
                        isBroMSG();
                        Common.mSQL.isQuerySearch();
                        startActivity((new Intent(KSFunction.this, KSSerach.class)));
                    }
                }
                break;
            }

            case R.id.function_history: {
                // Common.isDoubleClick filters quick repeat taps before order history opens and
                // orders load.
                if (!Common.isDoubleClick()) {
                    startActivity(new Intent(this, HistoryOrderMenu.class));
                    NetUrlDataDeal.sendLoadOrder(Common.mUserBean, this);
                }
                break;
            }

            // Fills the side menu's name, phone and counters from Common, then opens the menu.
            case R.id.function_home: {
                if (Common.mUpdataBean.getForceUpdate() == Common.UPDATA_FORCE && mUpdata.showNoticeDialog()) {

                } else {
                    isMenuBackGroud();
                    if (Common.mUserBean.getUserName() == null) {
                        ((TextView) findViewById(R.id.menu_home_username)).setText("未填写姓名");
                    } else {
                        ((TextView) findViewById(R.id.menu_home_username)).setText(Common.mUserBean.getUserName());
                    }
                    ((TextView) findViewById(R.id.menu_home_userphone)).setText(Common.convertPhone(Common.mUserBean.getPhone() + ""));
                    // Car counter: a non-empty local car list shows its size; no local cars and a
                    // zero stat count show 0 in white; otherwise the stat count is shown.
                    if (Common.ACars.size() > 0) {
                        ((TextView) findViewById(R.id.menu_home_mycar_number)).setText(Common.ACars.size() + "");
                    } else if (Common.ACars.size() == 0 && Common.mStatBean.getCar() == 0) {
                        ((TextView) findViewById(R.id.menu_home_mycar_number)).setText("0");
                        ((TextView) findViewById(R.id.menu_home_mycar_number)).setTextColor(Color.WHITE);
                    } else {
                        ((TextView) findViewById(R.id.menu_home_mycar_number)).setText(Common.mStatBean.getCar() + "");
                    }
                    // The order counter follows the same three cases, using the current order
                    // list.
                    if (Common.AHomeOrder.getCurrentOrder().size() > 0) {
                        ((TextView) findViewById(R.id.menu_home_history_number)).setText(Common.AHomeOrder.getCurrentOrder().size() + "");
                    } else if (Common.AHomeOrder.getCurrentOrder().size() == 0 && Common.mStatBean.getOrder() == 0) {
                        ((TextView) findViewById(R.id.menu_home_history_number)).setText("0");
                        ((TextView) findViewById(R.id.menu_home_history_number)).setTextColor(Color.WHITE);
                    } else {
                        ((TextView) findViewById(R.id.menu_home_history_number)).setText(Common.mStatBean.getOrder() + "");
                    }

                    if (Common.mStatBean.getCoupon() == 0) {
                        ((TextView) findViewById(R.id.menu_home_copon_number)).setText("0");
                        ((TextView) findViewById(R.id.menu_home_copon_number)).setTextColor(Color.WHITE);
                    } else {
                        ((TextView) findViewById(R.id.menu_home_copon_number)).setText(Common.mStatBean.getCoupon() + "");
                    }

                    // A non-zero message count is made visible in red; zero is shown in white.
                    if (Common.mStatBean.getMsg() == 0) {
                        ((TextView) findViewById(R.id.menu_home_msg_number)).setText("0");
                        ((TextView) findViewById(R.id.menu_home_msg_number)).setTextColor(Color.WHITE);
                    } else {
                        ((TextView) findViewById(R.id.menu_home_msg_number)).setVisibility(TextView.VISIBLE);
                        ((TextView) findViewById(R.id.menu_home_msg_number)).setText(Common.mStatBean.getMsg() + "");
                        ((TextView) findViewById(R.id.menu_home_msg_number)).setTextColor(Color.RED);

                    }
                    menu.showMenu();
                }
                break;
            }
            case R.id.function_marker: {

                // The nearest-shop and booking actions need a fix and at least one shop, since the
                // scan below reads AShops.get(0).
                if (mLocationFlag || Common.AShops.size() == 0) {
                    NoticeDialog.getListView(KSFunction.this, "正在加载地图数据中，请稍后！", R.drawable.dialog_warning_icon, false).show();
                } else if (Common.mUpdataBean.getForceUpdate() == Common.UPDATA_FORCE && mUpdata.showNoticeDialog()) {

                } else {
                    if (((Button) findViewById(R.id.function_marker)).getText().toString().equals("预         约")) {
                        long currentTime = Calendar.getInstance().getTimeInMillis();
                        // Booking taps are throttled to one per 6000 ms: taps at 0 and 4000 ms
                        // send one request, and a third tap at 6500 ms sends another.
                        if (currentTime - lastClickTime >= 6000) {
                            lastClickTime = currentTime;
                            NetUrlDataDeal.sendStatShop(this, Common.mShop);
                            NetUrlDataDeal.sendToken(this);
                            // The shop callbacks are registered again so that onStatShop can open
                            // the shop screen.
                            isShopBack();
                        }

                    } else if (((Button) findViewById(R.id.function_marker)).getText().toString().equals(Common.SURE_BUTTON)) {
                        // Linear scan for the shop nearest to Common.mLocation. The strict
                        // comparison keeps the earlier shop when two are equally near.
                        float _DistenceMin = Common.getDistence(
                                new LatLng(Common.mLocation.getLatitude(), Common.mLocation.getLongitude()),
                                new LatLng(Common.AShops.get(0).getLatitude(), Common.AShops.get(0).getLongitude()));
                        Common.mShop = Common.AShops.get(0);
                        for (int i = 0; i < Common.AShops.size(); i++) {
                            float _DistenceMax = Common.getDistence(
                                    new LatLng(Common.mLocation.getLatitude(), Common.mLocation.getLongitude()),
                                    new LatLng(Common.AShops.get(i).getLatitude(), Common.AShops.get(i).getLongitude()));
                            if (_DistenceMin > _DistenceMax) {
                                _DistenceMin = _DistenceMax;
                                Common.mShop = Common.AShops.get(i);
                            }
                        }
                        showShopInfo(Common.mShop);
                        // nearestMarker, kept by isAddToMap, gets the active icon.
                        if (nearestMarker != null) {
                            nearestMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_man_shop_act));
                        }
                    }
                }

                break;
            }

            case R.id.function_dis_act: {
                ((RelativeLayout) findViewById(R.id.function_dis_relat)).setVisibility(RelativeLayout.GONE);
                break;
            }

            case R.id.menu_home_mycar: {
                startActivity(new Intent(this, MyVehicleMenu.class));
                menu.toggle();
                break;
            }
            case R.id.menu_home_history: {
                startActivity(new Intent(this, HistoryOrderMenu.class));
                NetUrlDataDeal.sendLoadOrder(Common.mUserBean, this);
                menu.toggle();
                break;
            }
            // The coupon and message screens open only from the network callback set in
            // setCFMCallBack.
            case R.id.menu_home_coupon: {
                NetUrlDataDeal.sendInfoCoupon(KSFunction.this, 0);
                setCFMCallBack();
                break;
            }
            case R.id.menu_home_message: {
                NetUrlDataDeal.sendInfoMSG(KSFunction.this, 0);
                setCFMCallBack();
                break;
            }

            case R.id.menu_home_help: {
                startActivity(new Intent(this, HelpMenu.class));
                NetUrlDataDeal.sendHelp(this, 0L);
                menu.toggle();
                break;
            }

            case R.id.menu_home_set: {
                startActivity(new Intent(this, SetMenu.class));
                menu.toggle();
                break;
            }

            case R.id.menu_home_share: {
                ShareDialog.getListView(this, KSFunction.this).show();
                break;
            }
            case R.id.menu_home_about: {
                startActivity(new Intent(this, AboutBarMenu.class));
                NetUrlDataDeal.sendHelp(this, 10000L);
                menu.toggle();
                break;
            }
        }



    }

    /**
     * Each reply closes the sliding menu, and a success also opens the matching screen. Detail
     * replies are ignored.
     */
    public void setCFMCallBack() {
        NetUrlDataDeal.setNetCFMListen(new NetCFMListen() {
            @Override
            public void onInfoMsg(boolean pIsOK) {
                if (pIsOK) {
                    KSFunction.this.startActivity(new Intent(KSFunction.this, MessageMenu.class));
                    menu.toggle();
                } else {
                    menu.toggle();
                }
            }

            @Override
            public void onInfoCoupon(boolean pIsOK) {
                if (pIsOK) {
                    KSFunction.this.startActivity(new Intent(KSFunction.this, CouponMenu.class));
                    menu.toggle();
                } else {
                    menu.toggle();
                }
            }

            @Override
            public void onDetailMsg(boolean pIsOK, MessageBean pMessage) {

            }
        });
    }

    /**
     * Clears Common.mUpdataNetFlag and sends the first car with sort value 1 for update; with no
     * such car nothing is sent. It uses mContext, so an instance must have been created first.
     */
    public static void isCarInfo() {
        for (int i = 0; i < Common.ACars.size(); i++) {
            if (Common.ACars.get(i).getSort() == 1) {
                Common.mUpdataNetFlag = false;
                NetUrlDataDeal.sendUpdataCar(Common.ACars.get(i), mContext);
                break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Coming back from the search screen removes the search receiver. The flag makes sure
        // unregisterReceiver runs only after isBroMSG has registered it.
        if (mSearchFlag) {
            mSearchFlag = false;
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * Allows pushed rating dialogs, resumes the map and the sensor, offers a rating for a finished
     * order and sets the history icon from the order count.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PushAppraiseFlag = true;

        mGDMapView.onResume();
        registerSensorListener();
        isAppraise();

        if (Common.mStatBean.getOrder() == 0) {
            mHistory.setImageResource(R.drawable.icon_historymenu);
        } else {
            mHistory.setImageResource(R.drawable.icon_historymenu_red);
        }
        // A fresh visit allows a booking tap straight away.
        lastClickTime = 0L;
    }

    /**
     * Stops location and the orientation sensor through deactivate, so neither runs while the
     * screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        PushAppraiseFlag = false;
        mGDMapView.onPause();
        deactivate();
    }

    /**
     * The MapView needs its state forwarded so the map can be restored.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mGDMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGDMapView.onDestroy();
        // The receiver is also dropped here in case the screen is destroyed while the search
        // screen is open.
        if (mSearchFlag) {
            mSearchFlag = false;
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Finishes the most recently created instance through the static mContext.
     */
    public static void Destroy() {
        ((Activity) mContext).finish();
    }

    /**
     * Turns orientation events into a heading adjusted for screen rotation, stored in mAngle at
     * most once per 100 ms.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (System.currentTimeMillis() - lastTime >= TIME_SENSOR) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ORIENTATION:
                    float x = event.values[0];
                    // Adds the display rotation and wraps the result into (-180, 180]. Azimuth 350
                    // with rotation 90 gives 440 % 360 = 80; azimuth 300 with rotation 0 gives
                    // 300, which wraps to -60.
                    x = (x + getScreenRotationOnPhone(this)) % 360;
                    if (x > 180) {
                        x -= 360;
                    } else if (x < -180) {
                        x += 360;
                    }
                    // A reading is dropped when mAngle - 90 + x is within 3 of zero; for example,
                    // mAngle 100 and x -9 give 1. Otherwise it becomes mAngle and restarts the 100
                    // ms window.
                    if (Math.abs(mAngle - 90 + x) < 3) {

                    } else {
                        mAngle = x;
                        lastTime = System.currentTimeMillis();
                    }
                    break;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    /**
     * Maps the display rotation to the degrees added to the azimuth. 270 is returned as -90, the
     * same direction, and any other value as 0.
     */
    public static int getScreenRotationOnPhone(Context context) {
        final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return -90;
        }
        return 0;
    }

    /**
     * The drag callbacks do nothing. The search marker is draggable, but its dropped position is
     * not read.
     */
    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    /**
     * Static hook for search results: it sets the search bar text and shows its clear button,
     * using the views stored by the last setButton call.
     */
    public static void isSearchTitle(String string) {

        mSerachTitle.setText(string);
        mSerachView.setVisibility(RelativeLayout.VISIBLE);
    }

}
