/*
 * Shows a map with one marker for each entry returned for the name passed in the launch bundle,
 * next to a web page fragment and a text view with links. onCreate reads the name, adds the
 * fragment, creates the map, frames a fixed region, and calls getSameNameCunList. That method
 * fetches /getSameNameCunList and redraws all markers, each carrying its SuperBean in a Bundle. An
 * event with type code 10027 moves the camera to the point of its SuperBean. The MapView gets the
 * activity's lifecycle calls forwarded, as the map SDK requires.
 */
package com.obrania.anmencun;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.example.UniWebViewFragment;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.CommentMsgUtil;
import com.example.threelibrary.util.EventUtil;
import com.example.threelibrary.util.ResultUtil;
import com.example.threelibrary.util.TrStatic;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;

public class SameCunNameActivity extends MActivity {

    @ViewInject(value = R.id.center_address)
    private TextView center_address;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Map taken from mMapView in onCreate. onDestroy sets it to null, and the response callback
     * checks for null before drawing on it.
     */
    private AMap mBaiduMap;

    private MapView mMapView;

    public boolean status;
    public TextView title;
    private String xima_name;
    private boolean loadState = true;

    public AMapLocationClient mLocationClient = null;
    public LatLng MyLatLong = null;
    public CameraPosition nowMapStatus = null;
    public String address = "";
    public String name = "";
    private int page = 1;


    public boolean isFirstLocation = true;
    /**
     * The list last drawn as markers; a result flagged 2 is compared with it to skip redrawing
     * identical data.
     */
    public List<SuperBean> superBeanList = new ArrayList<>();

    @Override
    public void doEvent(EventUtil eventMsg) {
        super.doEvent(eventMsg);
        // Recenters at a fixed zoom of 8 on the lat/lng of the SuperBean carried by the event.
        if (eventMsg.getTypeCode() == 10027) {
            SuperBean data = (SuperBean) eventMsg.getData();
            LatLng cenpt = TrStatic.getPoint(data.getLat(), data.getLng());
            CameraPosition cp = new CameraPosition.Builder()
                    .target(cenpt).zoom(8).build();
            //地图状态发生变化
            mBaiduMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_same_cun_name);
        titleBar = "村庄列表";
        hasEvenBus = true;
        Minit(SameCunNameActivity.this, true);
        if (paramBundle != null) {
            name = paramBundle.getString("name");

        }
        // Renders the markup string with its links into center_address; the listener toasts the
        // data that the callback receives.
        setTextViewWithClick(findTextView(R.id.center_address), "我是张三,这是<a color='#0000FF' href=\"http://blog.example/demo-user?a=22asdfasdfasdfasdfasdf22asdfasdfasdfasdfasdf\">我的博客</a>,<br/>更多android技术分享<a href=\"http://blog.example/demo-user\">就在这里</a>", new TrStatic.OnCommonListener() {
            @Override
            public void callback(CommentMsgUtil data) {
                TrStatic.toasty("callBack" + data.getData().toString());

            }
        });
        findViewById(R.id.demo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        Fragment webviewFragment = new UniWebViewFragment();
        // The fragment gets the same bundle the activity was started with, which may be null.
        webviewFragment.setArguments(paramBundle);
        // After a recreation the fragment manager has already restored the page.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, webviewFragment)
                    .commit();
        }

        // 地图初始化
        mMapView = findViewById(R.id.mmap);
        // The MapView needs onCreate with the saved state before getMap is used; the later
        // lifecycle forwards keep it in step with the activity.
        mMapView.onCreate(savedInstanceState);
        mBaiduMap = mMapView.getMap();
          moveMapToCenter();

        getSameNameCunList();


    }
    /**
     * Builds bounds from two fixed corner points and animates the camera to fit them with zero
     * padding. If the map is null, nothing happens.
     */
    public void moveMapToCenter(){
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(new LatLng(58.41529831524015, 136.44936405330563));
        builder.include(new LatLng(-0.326559751304845, 71.8694982283986));
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
        if (mBaiduMap != null) {
            mBaiduMap.animateCamera(cameraUpdate);
        }
    }


    /**
     * Tears down in order: the location client, then the map view, then the AMap, which is cleared
     * and set to null so a late network callback returns early. super.onDestroy runs last.
     */
    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mBaiduMap != null) {
            mBaiduMap.clear();
            mBaiduMap = null;
        }

        super.onDestroy();
    }

    /**
     * Shows the loading dialog and sends the name from the launch bundle as the query. The dialog
     * is dismissed in onSuccess and again in onFinished, so an error also closes it.
     */
    public void getSameNameCunList() {
        loading.show();
        Logger.d("loading-->开始了");
        RequestParams params = TrStatic.getParams("/getSameNameCunList");

        params.addQueryStringParameter("name", name + "");


        TrStatic.getWebData(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int isCache) {
                loading.dismiss();
                Logger.d("loading-->结束了");

                List<SuperBean> dataList = ResultUtil.getDataList(result, SuperBean.class).getDataList();
                // Skips a result flagged 2 that matches the list already drawn. Example: 5 entries
                // are drawn from a first result, then a flagged-2 result with the same 5 returns
                // here without redrawing; a different list rebuilds the markers.
                if (isCache == 2&&TrStatic.ObjectEqualsString(superBeanList,dataList) ) {
                    return;
                }
                // the map is released once the activity is destroyed
                if (mBaiduMap == null) {
                    return;
                }
                // Clearing all map overlays first keeps markers from piling up when a second
                // result redraws the map.
                mBaiduMap.clear();
                superBeanList.clear();
                superBeanList.addAll(dataList);


                for (int i = 0; i < dataList.size(); i++) {
                    Logger.d("--->" + i);

                    if (mBaiduMap == null) {
                        return;
                    }
                    SuperBean bean = dataList.get(i);
                    // Entries with a null lat get no marker but stay in superBeanList.
                    if (bean.getLat() != null) {
                        Double lat = Double.valueOf(bean.getLat());
                        Double lng = Double.valueOf(bean.getLng());

                        LatLng point = new LatLng(lat, lng);

                        BitmapDescriptor bitmap = BitmapDescriptorFactory
                                .fromResource(R.drawable.icon_gcoding);

                        MarkerOptions option = new MarkerOptions()
                                .position(point)
                                .icon(bitmap);
                        //在地图上添加Marker，并显示

                        Marker mk = mBaiduMap.addMarker(option);
                        // The bean is stored under "info" in a Bundle attached to the marker, so
                        // code that handles a marker can get its entry back.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("info", (Serializable) dataList.get(i));

                        mk.setObject(bundle);


                    }

                }
                Logger.d("开始--->end---" + System.currentTimeMillis());

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.d(ex);

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                loading.dismiss();
            }

        });
    }


    @Override
    protected void onResume() {
        // Forwards the resume to the MapView so it restarts drawing along with the activity.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Forwards the pause to the MapView so it stops drawing while the activity is hidden.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView add its own state to the bundle that onCreate later passes back to it.
        mMapView.onSaveInstanceState(outState);
    }

}
