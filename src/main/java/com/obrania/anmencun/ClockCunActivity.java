/*
 * Shows a village list page made of a web-view fragment, a line of linked text and an AMap map.
 * When an event whose message is "locationList" reaches sendMsgToApp, showCunList puts one marker
 * on the map for each entry that has a latitude, then animates the camera to a fixed box 200 ms
 * later. The activity forwards onCreate, onResume, onPause, onSaveInstanceState and onDestroy to
 * the map view to keep it in step. On destroy the map reference is set to null, so any later
 * marker or camera calls do nothing.
 */
package com.obrania.anmencun;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.CommentMsgUtil;
import com.example.threelibrary.util.TrStatic;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ClockCunActivity extends MActivity {
    public TextView title;
    public boolean status;

    private LinearLayoutManager linearLayoutManager;

    private boolean loadState = true;

    private MapView mMapView;
    private AMap mBaiduMap;

    public LatLng MyLatLong = null;
    public CameraPosition nowMapStatus = null;

    public String address = "";
    public String name = "";
    private String xima_name;
    private int page = 1;


    @ViewInject(R.id.center_address)
    private TextView center_address;

    public List<SuperBean> superBeanList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_same_cun_name);
        // Both of these superclass fields are set before Minit runs.
        titleBar = "村庄列表";
        hasEvenBus = true;
        Minit(this, true);
        if (paramBundle != null) {
            name = paramBundle.getString("name");
        }
        TextView msgSrc = findTextView(R.id.center_address);
        // The text is HTML with links; the listener receives the clicked link as a CommentMsgUtil
        // and shows its data in a toast.
        setTextViewWithClick(msgSrc, "我是小明," +
                        "这是<a color='#0000FF' href=\"http://blog.example/demo?a=22asdfasdfasdfasdfasdf22asdfasdfasdfasdfasdf\">我的博客</a>," +
                        "<br/>更多android技术分享<a href=\"http://blog.example/demo\">就在这里</a>",
                new TrStatic.OnCommonListener() {
                    @Override
                    public void callback(CommentMsgUtil object) {
                        TrStatic.toasty("callBack" + object.getData().toString());
                    }
                });
        UniWebViewFragment fragment = new UniWebViewFragment();
        // The fragment gets the same extras this activity was started with.
        fragment.setArguments(paramBundle);
        // After a recreation the fragment manager has already restored the page.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }

        mMapView = findViewById(R.id.mmap);
        // The saved state is passed to the map so it can restore what onSaveInstanceState wrote
        // into the bundle.
        mMapView.onCreate(savedInstanceState);
        mBaiduMap = mMapView.getMap();


    }

    //将地图镜头移动到固定的两点范围
    public void moveMapToCenter() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // The camera is fitted to the box spanned by these two fixed corners with zero padding, no
        // matter which markers were added.
        builder.include(new LatLng(58.41529831524015, 136.44936405330563));
        builder.include(new LatLng(-0.326559751304845, 71.8694982283986));

        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
        // The call is skipped once onDestroy has set the map to null, which matters because this
        // runs from a delayed task.
        if (mBaiduMap != null) {
            mBaiduMap.animateCamera(cu);
        }
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        if (mLocationClient != null) {
            // Location is stopped and released before the map is torn down; setting it to null
            // keeps a second call from touching it.
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        if (mMapView != null)
            mMapView.onDestroy();
        if (mBaiduMap != null) {
            // Markers are cleared and the reference set to null, so a pending showCunList or
            // camera move finds no map.
            mBaiduMap.clear();
            mBaiduMap = null;
        }

        super.onDestroy();
    }

    @Override
    public void sendMsgToApp(ResultBean<SuperBean> event) {
        String msg = event.getMsg();
        if ("locationList".equals(msg)) {
            showCunList(event.getDataList());
        }
        // Every event, whether drawn or not, is still passed on to the superclass.
        super.sendMsgToApp(event);
    }

    public void showCunList(List<SuperBean> superBeanList) {
        // The parameter shadows the field of the same name, and this method does not change that
        // field.
        for (int i = 0; i < superBeanList.size(); i++) {
            // The check runs on every entry; if the map is gone, the method returns before it
            // schedules the camera move.
            if (mBaiduMap == null) {
                return;
            }
            SuperBean superBean = superBeanList.get(i);

            // Entries without a latitude get no marker.
            if (superBean.getLat() == null) {
                continue;
            }
            Double lat = Double.valueOf(superBean.getLat());
            Double lng = Double.valueOf(superBean.getLng());

            LatLng latLng = new LatLng(lat, lng);

            //定义Marker图标
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_gcoding);
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .icon(bitmap);

            //在地图上添加Marker，并显示
            Marker marker = mBaiduMap.addMarker(option);

            Bundle bundle = new Bundle();
            bundle.putSerializable("info", superBeanList.get(i));
            // Each marker carries a Bundle that holds its entry under the key info, so a marker
            // can be mapped back to its entry.
            marker.setObject(bundle);
        }
        // The camera moves even when no marker was added; for example, three entries with one
        // missing a latitude give two markers and then one move.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d("loading-->moveMapToCenter");
                moveMapToCenter();
            }
        }, 200);
    }

    @Override
    public void canLocationCallBack() {
        Logger.d("定位成功了");
    }

    @Override
    protected void onResume() {
        // Location is requested on every resume, before the map view resumes.
        canLocation();
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map writes into the same bundle after the superclass does, and onCreate passes that
        // bundle back to it.
        mMapView.onSaveInstanceState(outState);
    }
}
