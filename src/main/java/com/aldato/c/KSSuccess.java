/*
 * Shows the order held in Common.mOrder: shop name, address, service, price, car number and
 * booking day, on a 2D map with one marker for the shop and one for the user. onCreate inflates
 * the layout and forwards lifecycle calls to the MapView. It then configures the map, adds the
 * markers and fills the text. Once the map has loaded, the camera is fitted around both points.
 * Cancelling goes through a throttled confirmation dialog and a NetUrlDataDeal request, whose
 * onCancel callback updates the cached home order list. searchRouteResult starts an asynchronous
 * driving-route search that onDriveRouteSearched draws.
 */
package com.aldato.c;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.aldato.data.Common;
import com.aldato.dialog.AlerDialog;
import com.aldato.dialog.LoadDialog;
import com.aldato.dialog.NoticeDialog;
import com.aldato.net.NetUrlDataDeal;

import java.util.Calendar;

/***
 * 订单成功界面
 * 显示订单基本信息
 */
public class KSSuccess extends Activity implements RouteSearch.OnRouteSearchListener{
    /**
     * Time in milliseconds of the last accepted cancel tap; 0 lets the next tap through. Because
     * it is static, all instances of this activity share it, so it is reset in onResume and in the
     * cancel callback.
     */
    private static long lastClickTime=0;
    /***
     * 地图操作
     */
    private MapView mMapView;
    private AMap mAMap;
    /**
     * Passed unchanged as the strategy argument of every DriveRouteQuery built in
     * searchRouteResult.
     */
    private int drivingMode = 0;
    /**
     * Created in isMap, so searchRouteResult must not run before isMap has been called.
     */
    private RouteSearch routeSearch;
    private DriveRouteResult driveRouteResult;
    /**
     * Assigned near the end of onCreate, after isMap, isAddToMap and shoLocationInfo, which is why
     * both helpers below check it for null.
     */
    private Dialog mLoadDialog;

    /***
     * 显示加载提示
     */
    private void showProgressDialog() {
        // Does nothing if the dialog has not been created yet.
        if(mLoadDialog!=null){
            mLoadDialog.show();
        }
    }

    /***
     * 取消提示
     */
    private void dissmissProgressDialog() {
        if(mLoadDialog!=null){
                mLoadDialog.cancel();
        }
    }

    /***
     * 搜索规划路线
     * @param from_latLon
     * @param to_latLon
     */
    public void searchRouteResult(LatLonPoint from_latLon,LatLonPoint to_latLon) {
        showProgressDialog();
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(from_latLon, to_latLon);
        // Only the endpoints and drivingMode are set; the three trailing arguments are left empty.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, drivingMode, null, null, "");
        // Returns at once; the result arrives in onDriveRouteSearched, which also closes the
        // loading dialog opened above.
        routeSearch.calculateDriveRouteAsyn(query);
    }

    /***
     * 加载并设置地图
     */
    public void isMap() {
        mAMap= mMapView.getMap();
        mAMap.getUiSettings().setZoomControlsEnabled(false);//设置缩放按钮取消
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);//定位按钮取消
        // The camera fit is deferred until the map reports it has loaded, and then uses the
        // order's shop coordinates.
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

            @Override
            public void onMapLoaded() {

                isCenterData(Common.mOrder.getLatitude(),Common.mOrder.getLongitude());
            }
        });
        // This activity is the route listener, so every search result comes back to its
        // on...RouteSearched methods.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);

    }

    /***
     * 设置界面显示
     */
    public void isView() {
        ((RelativeLayout)findViewById(R.id.success_shop_phone)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlerDialog.getListView(KSSuccess.this,R.drawable.dialog_telephone_round,"致电商户","取消", "拨打").show();
                // The handler is attached after the dialog is shown; confirming starts a direct
                // call to the order's phone number with ACTION_CALL.
                AlerDialog.setOnSureClick(new AlerDialog.OnSureClick() {

                    @Override
                    public void onClick() {
                        Intent _CallCenter = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Common.mOrder.getPhone()));
                        startActivity(_CallCenter);

                    }
                });

            }
        });
        ((ImageView)findViewById(R.id.success_navi)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(KSSuccess.this, KSMap.class));

            }
        });
        ((ImageView)findViewById(R.id.success_shop_back)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        ((RelativeLayout)findViewById(R.id.success_shop_deleat)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Throttle: a tap counts only if at least 11000 ms have passed since the last
                // accepted one. Example: accepted at 100000, a tap at 105000 gives 5000 < 11000
                // and is ignored; a tap at 111000 is accepted.
                long time=Calendar.getInstance().getTimeInMillis();
                if(time-lastClickTime>=11000){
                    lastClickTime=time;
                }else{
                    return;
                }
                AlerDialog.getListView(KSSuccess.this,R.drawable.dialog_warning_icon,"申请取消？如果您在预约5分钟后取消，将会收取取消费","取消", "确认申请").show();
                AlerDialog.setOnSureClick(new AlerDialog.OnSureClick() {

                    @Override
                    public void onClick() {
                        NetUrlDataDeal.sendCancelOrder(Common.mOrder,KSSuccess.this);
                        // The callback is registered after the request is sent; only onCancel does
                        // any work, and the other callbacks are empty.
                        NetUrlDataDeal.setOrderListen(new NetUrlDataDeal.onCallOrder() {

                            @Override
                            public void onItem() {}

                            @Override
                            public void onFinish(boolean b, String info) {}

                            @Override
                            public void onFail() {}

                            @Override
                            public void onDetail() {}

                            @Override
                            public void onCancel(boolean b, String info) {
                                // Cleared on any response so the user can try again immediately
                                // after a failure.
                                lastClickTime=0;
                                if(b){
                                    //本地修改Home
                                    for(int i=0;i<Common.AHomeOrder.getCurrentOrder().size();i++){
                                        // Order IDs are compared by their long values; only the
                                        // first matching home order is marked with
                                        // ORDER_STATUS_PAY_TK, and the loop then stops.
                                        if(Common.AHomeOrder.getCurrentOrder().get(i).getOrderId().longValue()==Common.mOrder.getOrderId().longValue()){
                                            Common.AHomeOrder.getCurrentOrder().get(i).setStatus(Common.ORDER_STATUS_PAY_TK);//取消
                                            break;
                                        }
                                    }

                                    // On success, dismissing the notice closes this screen.
                                    NoticeDialog.getListView(KSSuccess.this,info,R.drawable.dialog_warning_icon,true).show();
                                    NoticeDialog.setOnClickListen(new NoticeDialog.onClickListen() {

                                        @Override
                                        public void onClick() {
                                            finish();

                                        }
                                    });


                                }else{
                                    // On failure, the server's message is shown and the screen
                                    // stays open.
                                    NoticeDialog.getListView(KSSuccess.this,info,R.drawable.dialog_warning_icon,false).show();

                                }

                            }

                            @Override
                            public void CreateOrder() {

                            }

                            @Override
                            public void LoadOrder(boolean b) {}
                        });
                    }
                });

            }
        });


    }

    /***
     * 调整地图中心与比例
     * @param center
     * @param leve
     */
    public void isMoveCenter(LatLng center,int leve) {
        // The CameraPosition arguments are target, zoom level, tilt 0 and bearing 30, so the view
        // is also rotated.
        mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(center,leve, 0, 30)));

    }

    /***
     * 加载显示
     */
    public void shoLocationInfo() {
        // Click handlers are wired before the fields are filled; all values come from
        // Common.mOrder.
        isView();
        ((TextView)findViewById(R.id.success_shop_name)).setText(Common.mOrder.getShopName());
        ((TextView)findViewById(R.id.success_shop_address)).setText(Common.mOrder.getAddress());
        ((TextView)findViewById(R.id.success_user_server)).setText(Common.mOrder.getTypeName()+"洗车");
        ((TextView)findViewById(R.id.success_user_sum)).setText(Common.mOrder.getRealPrice()+"");
        //解析时间
        isPareTime();
        ((TextView)findViewById(R.id.success_user_car_number)).setText(Common.mOrder.getCarNumber());
    }

    /***
     * 解析预约时间
     */
    public void isPareTime() {
        Calendar today=Calendar.getInstance();
        // Both dates are formatted as yyyy-MM-dd strings, so the comparison ignores the time of
        // day.
        String order=Common.isConverTime(Common.mOrder.getWashTime(), "yyyy-MM-dd");
        String currentday=Common.isConverTime(today.getTimeInMillis(), "yyyy-MM-dd");
        if(order.equals(currentday)){
            ((TextView)findViewById(R.id.success_user_date)).setText("今天");
            ((TextView)findViewById(R.id.success_user_time)).setText(Common.isConverTime(Common.mOrder.getWashTime(), "HH:mm"));
        }else{
            // Calendar.add rolls over month and year ends, so the last day of a year correctly
            // yields the first day of the next. A booking two or more days away falls through to
            // the full date.
            today.add(Calendar.DAY_OF_YEAR, 1);
            currentday=Common.isConverTime(today.getTimeInMillis(), "yyyy-MM-dd");
            if(order.equals(currentday)){
                ((TextView)findViewById(R.id.success_user_date)).setText("明天");
                ((TextView)findViewById(R.id.success_user_time)).setText(Common.isConverTime(Common.mOrder.getWashTime(), "HH:mm"));
            }else{
                ((TextView)findViewById(R.id.success_user_date)).setText(Common.isConverTime(Common.mOrder.getWashTime(), "yyyy-MM-dd"));
                ((TextView)findViewById(R.id.success_user_time)).setText(Common.isConverTime(Common.mOrder.getWashTime(), "HH:mm"));
            }
        }

    }

    /***
     * 调整地图区域
     * @param Latitude
     * @param Longitute
     */
    public void isCenterData(double Latitude,double Longitute) {
        LatLngBounds latLngBounds;
        LatLng southwest;
        double tempLat;
        double tempLon;
        //没有定位时使用默认位置
        double currentLat=Common.mLocation!=null?Common.mLocation.getLatitude():Common.lat;
        double currentLon=Common.mLocation!=null?Common.mLocation.getLongitude():Common.lon;
        // Builds a box holding both points. Example: shop lat 30.0, user lat 30.1 gives south 30.0
        // and north 30.1002. If both latitudes are equal, the box spans the user ±0.0002, so it
        // never has zero size; longitude works the same way.
        if(Latitude<currentLat){
            tempLat=Latitude;
        }else{
            tempLat=currentLat-0.0002;
        }
        if(Longitute<currentLon){
            tempLon=Longitute;
        }else{
            tempLon=currentLon-0.0002;
        }
        southwest=new LatLng(tempLat, tempLon);
        LatLng northeast;
        if(Latitude>currentLat){
            tempLat=Latitude;
        }else{
            tempLat=currentLat+0.0002;
        }
        if(Longitute>currentLon){
            tempLon=Longitute;
        }else{
            tempLon=currentLon+0.0002;
        }
        northeast=new LatLng(tempLat, tempLon);

        latLngBounds=LatLngBounds.builder().include(southwest).include(northeast).build();
        // 100 px of padding keeps both markers away from the map edges.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 100));

    }

    /***
     * 添加地址
     */
    public void isAddToMap() {
        // An anchor of 0.5/0.5 centres each icon on its coordinate instead of its bottom edge.
        mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(new LatLng(Common.mOrder.getLatitude(), Common.mOrder.getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_man_shop_norma)).draggable(false));
        // The user marker falls back to the same default position that isCenterData uses.
        if(Common.mLocation==null){
            mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(new LatLng(Common.lat, Common.lon)).icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)).draggable(false));

        }else{
            mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(new LatLng(Common.mLocation.getLatitude(), Common.mLocation.getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)).draggable(false));

        }

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);    //取消标题栏
        setContentView(R.layout.activity_succes);
        mMapView = (MapView) findViewById(R.id.success_map);
        // The map lifecycle is forwarded here and in onResume, onPause and onDestroy.
        mMapView.onCreate(savedInstanceState);
        isMap();
        isAddToMap();
        shoLocationInfo();
        // Created only after the map and views are set up; the progress helpers check it for null.
        mLoadDialog=LoadDialog.getListView(this, false);
        Common.changeViewSize((RelativeLayout)findViewById(R.id.relat_bg));

    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {}

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        dissmissProgressDialog();
        // rCode 0 is the success case; 27 and 32 each show their own string resource, and any
        // other code is appended to the generic error text.
        if (rCode == 0) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                driveRouteResult = result;
                    DrivePath drivePath = driveRouteResult.getPaths()
                            .get(0);
                    // Clearing removes every overlay, including the shop and user markers from
                    // isAddToMap; only the route overlay is drawn afterwards.
                    mAMap.clear();// 清理地图上的所有覆盖物
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            this, mAMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos());
                    // Only the first returned path is shown; removeFromMap runs before addToMap on
                    // the new overlay.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    // Moves the camera to fit the drawn route, replacing the fit from
                    // isCenterData.
                    drivingRouteOverlay.zoomToSpan();
            } else {
                Toast.makeText(this,R.string.no_result, Toast.LENGTH_SHORT).show();
            }
        } else if (rCode == 27) {
            Toast.makeText(this,R.string.error_network, Toast.LENGTH_SHORT).show();
        } else if (rCode == 32) {
            Toast.makeText(this,R.string.error_key, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this,getString(R.string.error_other) + rCode,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {}
    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();

    }
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Reset so that coming back to this screen allows an immediate cancel tap.
        lastClickTime=0;
    }
}
