/*
 * Shows nearby parking lots on a map, with a swipeable card for each lot, a drawer menu with
 * counts and ad entries, sharing, and a hand-off to external navigation apps. getNearPark's
 * callback fills parkList, and addMarker sorts it and adds one marker per entry, so list index,
 * marker index and pager page name the same lot. onMarkerClick and onPageSelected keep the
 * highlight, the page and mCurParkInfo together. Location fixes, search results and refresh
 * notices arrive as EventBus events. Map gestures and search depend on two stored switches and a
 * server check that the user has shared the app.
 */
package com.velmerex.park.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.velmerex.park.BaseActivity;
import com.velmerex.park.MyApplication;
import com.velmerex.park.R;
import com.velmerex.park.api.util.CoordinateTransformUtil;
import com.velmerex.park.api.util.NaviUtil;
import com.velmerex.park.api.util.PromptDialogUtil;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.api.util.TraceUtil;
import com.velmerex.park.app.service.LocationService;
import com.velmerex.park.core.Controller;
import com.velmerex.park.core.DataCenter;
import com.velmerex.park.model.AdBean;
import com.velmerex.park.model.AddPark;
import com.velmerex.park.model.CollectPark;
import com.velmerex.park.model.ParkColl;
import com.velmerex.park.model.ParkInfo;
import com.velmerex.park.model.ReviewPark;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 停车地图
 */
public class ParkActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener, ViewPager.OnPageChangeListener {
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    @Bind(R.id.bmapView)
    MapView mMapView;
    //定义一个ViewPager
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @Bind(R.id.nv_menu)
    ListView mLvLeftMenu;
    @Bind(R.id.nav_dot)
    ImageView mNavDot;
    // 应用程序文件夹
    private String mSDCardPath = null;
    private final String APP_FOLDER_NAME = "0元停车";
    /**
     * Set in showShare and read again by ShareContentCustomizeDemo, so showShare must fill them
     * before the share panel calls the customizer.
     */
    private String text, title, downloadUrl, imageUrl;
    /**
     * Built once by showNaviDialog and reused. It is reset to null only when the dialog is
     * cancelled.
     */
    private Dialog mNaviDialog;
    private BaiduMap mBaiduMap = null;
    /**
     * Markers are stored in the same order as parkList, because addMarker appends one per sorted
     * parkList entry. onMarkerClick uses indexOf on this list to find the matching lot and card.
     */
    private List<Overlay> markerList = new ArrayList<Overlay>();
    private List<ParkInfo> parkList = new ArrayList<ParkInfo>();
    /**
     * Last successful park response. Its city index is passed on when a card opens the detail
     * screen.
     */
    private ParkColl mParkColl = null;
    private Intent intent;
    /**
     * Changed only by onMarkerClick. The card click handlers and the navigation dialog read it,
     * not the page position.
     */
    private ParkInfo mCurParkInfo = null;
    /**
     * Set to 0, 1 or 2 by the navigation dialog and passed as mode to routeplanToNavi.
     */
    private int naviType = 0;
    /**
     * Seeded in onCreate from DataCenter, then replaced by every location event. It is the origin
     * for park distances, the locate button and navigation.
     */
    private LatLng mLocationLatLng = null;
    private float mLocationAccuracy;
    private int mXDirection;
    private String mLocationAddrStr;
    private BitmapDescriptor mCurrentMarker;
    /**
     * mPrevCenterLatlng is the center of the last park query. Map moves that end within 1000 m of
     * it keep the current results.
     */
    private LatLng mPrevCenterLatlng = null, mCenterLatlng = null;
    /**
     * Index of the highlighted marker, or -1 when none is highlighted. It is reset to -1 whenever
     * a new result replaces the markers.
     */
    private int prevMark = -1;
    // 首次定位
    private boolean isFirstLoc = true;
    MarkerAdapter markerAdapter;
    MenuItemAdapter menuItemAdapter;
    // 判断是否已经分享
    private boolean isShared = true;
    /**
     * Stored switches read in onCreate. While one is false, its feature is allowed whatever
     * isShared says.
     */
    private boolean isOpen = false, isSearchOpen = false;
    private long m_backPressed_preTime = 0;
    /**
     * Written by the search Bundle event and used once, then cleared, in onWindowFocusChanged.
     */
    private LatLng mSearchLatLng = null;
    /**
     * The three counts live in fields so that each of getCnt's callbacks can push the latest
     * values of all three into the drawer.
     */
    private int shareCnt = 0;
    private int commentCnt = 0;
    private int collectCnt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park);
        // Binding must come before any use of mDrawerLayout, mViewPager, mMapView or the others
        // below, because those fields are null until it runs.
        ButterKnife.bind(this);
        // 注册EventBus
        EventBus.getDefault().register(mContext);
        // 设置DrawerLayout开关事件
        mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        });
        // 启动定位服务
        startService(new Intent(ParkActivity.this, LocationService.class));
        // The adapter exists before any getNearPark call, because that call's callback notifies
        // it.
        markerAdapter = new MarkerAdapter();
        mViewPager.setAdapter(markerAdapter);
        mViewPager.addOnPageChangeListener(this);
        // 设置用户名和菜单条目
        setUpDrawer();
        // 去掉缩放条
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapStatusChangeListener(this);
        // 停车场标记点击
        mBaiduMap.setOnMarkerClickListener(this);
        // 设置地图定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 设置地图当前显示比例
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(16);
        // Starts at zoom 16. getNearPark later sends the whole-number zoom level to the server.
        mBaiduMap.animateMapStatus(u);
        // 判断是否处理自动还是地图选择的经纬度
        DataCenter dc = DataCenter.getInstance();
        // 1 for both coordinates marks "not set", and the stored "lat"/"lng" values also default
        // to "1". DataCenter is first filled from storage, and a real position is used only when
        // neither value is 1.
        if (dc.getLat() == 1 && dc.getLng() == 1) {
            double lat = Double.valueOf((String) SharedUtil.readData(mContext, "lat", "1"));
            double lng = Double.valueOf((String) SharedUtil.readData(mContext, "lng", "1"));
            dc.setLat(lat);
            dc.setLng(lng);
        }
        // isFirstLoc stays true even when a stored position is used here, so the first location
        // fix still recenters the map and queries again.
        if (dc.getLat() != 1 && dc.getLng() != 1) {
            LatLng ll = new LatLng(dc.getLat(), dc.getLng());
            mPrevCenterLatlng = ll;
            mLocationLatLng = ll;
            //设置地图状态（参数为中心点坐标）
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(msu);
            // 获取附近停车场列表
            getNearPark(ll.latitude, ll.longitude);
        }
        // Both switches must be loaded before checkShared, because its callback evaluates isZoom.
        isOpen = (Boolean) SharedUtil.readData(mContext, "module_shared", false);
        isSearchOpen = (Boolean) SharedUtil.readData(mContext, "search_shared", false);
        checkShared();
    }

    /**
     * EventBus delivers String events here on the main thread. After a recorded share, showShare's
     * callback posts this class's simple name, which re-runs checkShared. The two flag names
     * re-run getCnt so the drawer counts refresh.
     */
    public void onEventMainThread(String s) {
        if (ParkActivity.class.getSimpleName().equals(s)) {
            checkShared();
        } else if ("isnewshared".equals(s) || "isnewcomment".equals(s)) {
            getCnt();
        }
    }

    /**
     * Asks the server whether the stored user has shared the app and stores the answer in
     * isShared. It then turns every map gesture on or off according to isZoom. On failure,
     * gestures are disabled even when the module switch is off.
     */
    private void checkShared() {
        String username = (String) SharedUtil.readData(mContext, "username", "");
        mController.isShare(username, new Controller.CtlCallback<Boolean>() {
            @Override
            public void onSuccess(int code, Boolean result) {
                isShared = result;
                if (!isZoom()) {
                    mBaiduMap.getUiSettings().setAllGesturesEnabled(false);
                } else {
                    mBaiduMap.getUiSettings().setAllGesturesEnabled(true);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                mBaiduMap.getUiSettings().setAllGesturesEnabled(false);
            }
        });
    }

    private boolean isZoom() {
        // Example: isOpen=true and isShared=false give false, which locks gestures and makes each
        // finished map move prompt for a share. isOpen=false always gives true.
        return !isOpen || isShared;
    }

    private boolean isSearch() {
        // Same rule as isZoom, but for the search button, using the "search_shared" switch.
        return !isSearchOpen || isShared;
    }

    protected void onDestroy() {
        // This undoes onCreate: it stops the location service, turns off the location layer,
        // releases the map view and unregisters from EventBus.
        super.onDestroy();
        // 停止定位服务
        Intent intent = new Intent(ParkActivity.this, LocationService.class);
        stopService(intent);
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        // 注销EventBus
        EventBus.getDefault().unregister(mContext);
    }

    public void onResume() {
        super.onResume();
        // The map view needs the activity's lifecycle calls forwarded. Drawer counts and ads are
        // refreshed on every return to this screen, not only at creation.
        mMapView.onResume();
        getCnt();
        getAdList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onBackPressed() {
        // 连按两次退出应用，并关闭定位服务
        long t = System.currentTimeMillis();
        // Two presses less than 2000 ms apart exit the app. Example: presses at 10,000 ms and
        // 11,500 ms are 1,500 apart, so the second exits. A press 2,500 ms after the last one only
        // shows the toast again.
        if (t - m_backPressed_preTime < 2000) {
            finish();
            Intent intent = new Intent(ParkActivity.this, LocationService.class);
            stopService(intent);
            MobclickAgent.onKillProcess(mContext);
            // Before the app exits, the location service is stopped and the analytics agent is
            // told the process is ending.
            MyApplication.getInstance().exit();
        } else {
            Toast.makeText(getApplication(), "再按一次退出0元停车", Toast.LENGTH_SHORT).show();
        }
        // Updated on every press, so each press starts a new 2-second window.
        m_backPressed_preTime = t;
    }

    /********************************************** 主界面按钮事件 **********************************************/
    @OnClick({R.id.nav_username, R.id.nav_search, R.id.nav_share, R.id.nav_rental, R.id.nav_loc, R.id.nav_public, R.id.nav_honor})
    public void onClick(View v) {
        // One handler serves the seven ids bound in ParkActivity$$ViewBinder, and the switch picks
        // the action by view id.
        switch (v.getId()) {
            // 弹出侧边栏菜单
            case R.id.nav_username:
                mDrawerLayout.openDrawer(GravityCompat.START);
                break;
            // 地图搜索
            case R.id.nav_search:
                // Search is open only when isSearch allows it. Otherwise the user is asked to
                // share the app first.
                if (isSearch()) {
                    intent = new Intent(mContext, SearchActivity.class);
                    // onEventMainThread(Bundle) accepts a search position only when the result's
                    // "action" value equals this same class name.
                    intent.putExtra("action", ParkActivity.class.getSimpleName());
                    ParkActivity.this.startActivity(intent);
                } else {
                    showShareDialog(getString(R.string.please_share_app_for_search));
                }
                break;
            // 分享停车场
            case R.id.nav_share:
                intent = new Intent(mContext, AddParkActivity.class);
                ParkActivity.this.startActivity(intent);
                break;
            // 合租
            case R.id.nav_rental:
                intent = new Intent(mContext, HireParkActivity.class);
                ParkActivity.this.startActivity(intent);
                break;
            // 定位
            case R.id.nav_loc:
                // Recenters on the last known position without querying. onMapStatusChangeFinish
                // queries if the move is long enough.
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(mLocationLatLng);
                mBaiduMap.animateMapStatus(msu);
                break;
            // 公共停车场
            case R.id.nav_public:
                intent = new Intent(ParkActivity.this, PublicActivity.class);
                ParkActivity.this.startActivity(intent);
                break;
            case R.id.nav_honor:
                intent = new Intent(ParkActivity.this, HonorRollActivity.class);
                ParkActivity.this.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /********************************************** 覆盖物相关 **********************************************/
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A swipe to a card highlights the marker at the same index, which relies on parkList and
        // markerList being aligned. It is skipped when there are no parks.
        if (parkList.size() != 0) {
            Marker marker = (Marker) markerList.get(position);
            onMarkerClick(marker);
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Runs after every pan or zoom settles. While gestures are gated, it prompts for a share.
        if (!isZoom()) {
            showShareDialog(getString(R.string.please_share_app));
        }
        mCenterLatlng = mapStatus.target;
        // Queries again only when the new center is more than 1000 m from the last query's center.
        // Example: a 600 m pan keeps the list, while a 1.2 km pan fetches new parks and moves the
        // reference point.
        if (DistanceUtil.getDistance(mCenterLatlng, mPrevCenterLatlng) > 1000) {
            mPrevCenterLatlng = mCenterLatlng;
            getNearPark(mCenterLatlng.latitude, mCenterLatlng.longitude);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Highlights the clicked marker, shows its card and sets mCurParkInfo. It then gives the
        // previously highlighted marker back its free or paid icon. Returning true consumes the
        // click.
        if (null != marker) {
            // 获取停车场
            int pos = markerList.indexOf(marker);
            // 更换图标
            BitmapDescriptor currentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.park_icon_p);
            marker.setIcon(currentMarker);
            // 更换停车场详情
            mViewPager.setCurrentItem(pos);
            mCurParkInfo = parkList.get(pos);
            int prevPos = prevMark;
            // Skipped for the first selection after a refresh (prevMark is -1) and when the same
            // marker is chosen again, so the new highlight is not overwritten.
            if (prevPos >= 0 && prevPos != pos) {
                BitmapDescriptor descriptor;
                if (isFree(parkList.get(prevPos))) {
                    descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.park_icon_free);
                } else {
                    descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.park_icon_pay);
                }
                if (null != descriptor) {
                    marker = (Marker) markerList.get(prevMark);
                    marker.setIcon(descriptor);
                }
            }
            // Remembers this marker so the next selection knows which icon to restore.
            prevMark = pos;
        }
        return true;
    }

    /********************************************** 定位相关 **********************************************/
    public void onEventMainThread(BDLocation location) {
        // 设置定位数据
        MyLocationData locData = new MyLocationData.Builder()
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(mXDirection).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        // Each location event moves the location dot on the map. The fields below then hold the
        // origin used for distances and navigation, plus the address text used as the start name.
        mBaiduMap.setMyLocationData(locData);
        // 设置自定义图标
        mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.center_position_small);
        // 设置为普通态
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
        // The configuration is rebuilt on every fix. NORMAL mode shows the dot without moving the
        // map, so the user's panning is not undone.
        mBaiduMap.setMyLocationConfigeration(config);
        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
        mLocationAccuracy = location.getRadius();
        mLocationLatLng = ll;
        mLocationAddrStr = location.getAddrStr();
        // 第一次自动定位后，寻找附近停车场
        if (isFirstLoc) {
            // Only the first fix recenters the map and queries parks. Later fixes move the dot but
            // leave the park list and the map view alone.
            isFirstLoc = false;
            mPrevCenterLatlng = ll;
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(msu);
            // 获取附近停车场列表
            getNearPark(ll.latitude, ll.longitude);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // A search result stored by the Bundle event is applied when this window regains
            // focus, such as on return from the search screen. Clearing it afterwards makes it
            // apply once.
            if (mSearchLatLng != null) {
                //设置地图状态（参数为中心点坐标）
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(mSearchLatLng);
                mBaiduMap.animateMapStatus(msu);
                TraceUtil.e(TAG, "LatLng: " + mSearchLatLng);
                // Setting the reference center first means the map move that follows ends within
                // 1000 m of it, so onMapStatusChangeFinish does not repeat the query made here.
                mPrevCenterLatlng = mSearchLatLng;
                getNearPark(mSearchLatLng.latitude, mSearchLatLng.longitude);
                mSearchLatLng = null;
            }
        }
    }

    public void onEventMainThread(Bundle bundle) {
        // Only records the position. The map moves later, in onWindowFocusChanged, once this
        // screen is back in front.
        if (bundle != null) {
            if (ParkActivity.class.getSimpleName().equals(bundle.getString("action"))) {
                double lat = bundle.getDouble("lat");
                double lng = bundle.getDouble("lng");
                mSearchLatLng = new LatLng(lat, lng);
            }
        }
    }

    /********************************************** 停车场相关 **********************************************/
    // 绘制覆盖物
    private void addMarker() {
        // The two icon descriptors are created once and shared by every marker, and all options
        // are added in one addOverlays call.
        BitmapDescriptor freeDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.park_icon_free);
        BitmapDescriptor payDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.park_icon_pay);
        BitmapDescriptor descriptor;
        List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();
        // Sorting here, before both the markers and the pager read parkList, makes index i the
        // same lot in both. The order is ParkInfo's own natural ordering.
        Collections.sort(parkList);
        for (ParkInfo info : parkList) {
            double la = Double.parseDouble(info.getMapLat());
            double lo = Double.parseDouble(info.getMapLng());
            LatLng ll = new LatLng(la, lo);
            if (isFree(info)) {
                descriptor = freeDescriptor;
            } else {
                descriptor = payDescriptor;
            }
            optionsList.add(new MarkerOptions().position(ll).icon(descriptor));
        }
        // The overlays are returned in option order, so markerList lines up with the sorted
        // parkList.
        markerList.addAll(mBaiduMap.addOverlays(optionsList));
    }

    // 获取停车场
    public void getNearPark(double lat, double lng) {
        // 获取地图中心点的缩放参数
        int zoom = (int) mBaiduMap.getMapStatus().zoom;
        // Clamps the whole-number zoom to 1..19. Example: zoom 20.7 becomes 20 and then 19, and
        // zoom 0.5 becomes 0 and then 1.
        if (zoom < 1) {
            zoom = 1;
        } else if (zoom > 19) {
            zoom = 19;
        }
        LatLng ll = new LatLng(lat, lng);
        // The coordinates go to the server as decimal strings, and a successful non-empty answer
        // replaces every current marker and card.
        mController.getNearPark(zoom, "" + lat, "" + lng, new Controller.CtlCallback<ParkColl>() {
            @Override
            public void onSuccess(int code, ParkColl parkColl) {
                mParkColl = parkColl;
                List<ParkInfo> parkInfoList = null;
                if (parkColl != null) {
                    parkInfoList = parkColl.getmParkInfoList();
                }
                // A null list leaves the previous markers and cards untouched. An empty list
                // clears them, shows a toast and hides the pager.
                if (parkInfoList != null) {
                    mBaiduMap.clear();
                    markerList.clear();
                    parkList.clear();
                    prevMark = -1;
                    if (parkInfoList.size() == 0) {
                        Toast.makeText(mContext, "位置周围尚无停车场", Toast.LENGTH_SHORT).show();
                        mViewPager.setVisibility(View.GONE);
                    } else {
                        mViewPager.setVisibility(View.VISIBLE);
                        for (ParkInfo info : parkInfoList) {
                            TraceUtil.e(TAG, info.toString());
                            double la = Double.parseDouble(info.getMapLat());
                            double lo = Double.parseDouble(info.getMapLng());
                            LatLng ll = new LatLng(la, lo);
                            // Distance from the user's position, not from the query center,
                            // truncated to whole meters. Example: 812.6 m is stored as 812.
                            info.setDistance((int) DistanceUtil.getDistance(mLocationLatLng, ll));
                            parkList.add(info);
                        }
                    }
                    // addMarker runs even for an empty list and then adds nothing. The pager is
                    // then rebuilt, and page 0 is selected, which highlights the first marker when
                    // there is one.
                    addMarker();
                    markerAdapter.notifyDataSetChanged();
                    onPageSelected(0);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                // A failed query also clears the map and lists, so stale markers never stay shown
                // alongside an error toast.
                mBaiduMap.clear();
                markerList.clear();
                parkList.clear();
                prevMark = -1;
                mViewPager.setVisibility(View.GONE);
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 获取字符串中的数字
    public String getNumbers(String content) {
        // Returns the first unsigned decimal number in the text, or null for empty text or text
        // without digits. Example: "3.5 per hour" gives "3.5", and "10 each" gives "10".
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Pattern pattern = Pattern.compile("\\d+(\\.\\d+)?");
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return null;
    }

    // 判断停车场是否免费
    public boolean isFree(ParkInfo parkInfo) {
        // A lot counts as free when the first number in its stop price and the first number in its
        // per-time price are both below 0.01. A missing price, or one with no digits, counts as 0.
        // Example: "0" and "" give true, while "" and "2" give false.
        String parkStopprice = parkInfo.getParkStopprice();
        String parPriceTime = parkInfo.getParPriceTime();
        double v1 = 0;
        double v2 = 0;
        String num1 = getNumbers(parkStopprice);
        String num2 = getNumbers(parPriceTime);
        if (num1 != null) {
            v1 = Double.parseDouble(num1);
        }
        if (num2 != null) {
            v2 = Double.parseDouble(num2);
        }
        if (v1 < 0.01 && v2 < 0.01) {
            return true;
        } else {
            return false;
        }
    }

    /********************************************** 导航相关 **********************************************/
    // 路径规划为导航
    private void routeplanToNavi(int mode, LatLng startLatLng, String startName, LatLng endLatLng, String endName) {
        // Map positions are BD-09. The conversion takes longitude then latitude and returns GCJ-02
        // as {longitude, latitude}, so modes 1 and 2 read index 1 as latitude. Mode 0 gets the
        // unconverted values in a "latlng:lat,lng|name:..." string. Any other mode does nothing.
        double[] startGps = CoordinateTransformUtil.bd09togcj02(startLatLng.longitude, startLatLng.latitude);
        double[] endGps = CoordinateTransformUtil.bd09togcj02(endLatLng.longitude, endLatLng.latitude);
        if (mode == 0) {
            NaviUtil.gotoBaiduNavi(mContext, "latlng:" + startLatLng.latitude + "," + startLatLng.longitude + "|name:" + startName,
                    "latlng:" + endLatLng.latitude + "," + endLatLng.longitude + "|name:" + endName, "driving");
        } else if (mode == 1) {
            NaviUtil.gotoAmapNavi(mContext, String.valueOf(startGps[1]), String.valueOf(startGps[0]), startName,
                    String.valueOf(endGps[1]), String.valueOf(endGps[0]), endName, "0", "0");
        } else if (mode == 2) {
            NaviUtil.gotoTenNavi(mContext, "drive", startName, startGps[1], startGps[0], endName, endGps[1], endGps[0]);
        }
    }

    // 判断是否有外部存储设备sdcard
    private String getSdcardDir() {
        // Returns the external storage root only while the state equals MEDIA_MOUNTED, ignoring
        // case, and null otherwise.
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    // 初始化目录
    private boolean initDirs() {
        // Returns false when storage is not mounted or mkdir throws. mkdir's own false result is
        // not checked, so true means only that no exception occurred.
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    // 分享App
    protected void showShare() {
        // Fills the fields that ShareContentCustomizeDemo also reads, then opens the one-key share
        // panel with the Wechat.NAME platform hidden and SSO turned off.
        title = "0元停车";
        text = "众人拾柴火焰高，一起加入“0元停车”，每年节省3000元停车费。";
        downloadUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.velmerex.park";
        imageUrl = "http://img.demo-site.example/api/app/applogo.png";
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 隐藏微信
        oks.addHiddenPlatform(Wechat.NAME);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(title + "\n" + text + "（" + downloadUrl + "）");
        oks.setImageUrl(imageUrl);
        // 自定义的回调
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
        // Only a completed share is reported to the server. When that report succeeds, the posted
        // event makes onEventMainThread(String) re-run checkShared, which can unlock gestures and
        // search. Errors and cancels change nothing.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                String username = (String) SharedUtil.readData(mContext, "username", "");
                mController.postShare(username, "1", new Controller.CtlCallback<String>() {
                    @Override
                    public void onSuccess(int code, String result) {
                        EventBus.getDefault().post(ParkActivity.class.getSimpleName());
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * For the WechatMoments platform only, it turns the share into a web page with the title,
     * image and link set in showShare. Other platforms keep the plain text built there.
     */
    public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            if (WechatMoments.NAME.equals(platform.getName())) {
                TraceUtil.e("onShare", "WechatMoments");
                // 以网页形式分享
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                paramsToShare.setTitle(text);
                paramsToShare.setImageUrl(imageUrl);
                paramsToShare.setUrl(downloadUrl);
            }
        }
    }

    private void showShareDialog(String message) {
        // Only the positive button starts sharing. Any other button just closes the prompt.
        PromptDialogUtil.showDoubleBtnDialog(this, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == DialogInterface.BUTTON_POSITIVE) {
                    showShare();
                }
            }
        });
    }

    /********************************************** ListView相关 **********************************************/
    // 配置导航菜单
    private void setUpDrawer() {
        // The header is inflated against the list for layout parameters but not attached. It is
        // added before setAdapter, which older platform versions require.
        View view = LayoutInflater.from(this).inflate(R.layout.header_username, mLvLeftMenu, false);
        TextView tvUsername = (TextView) view.findViewById(R.id.txt_username);
        String username = (String) SharedUtil.readData(mContext, "username", "");
        tvUsername.setText(username);
        menuItemAdapter = new MenuItemAdapter(this);
        mLvLeftMenu.addHeaderView(view);
        mLvLeftMenu.setAdapter(menuItemAdapter);
        mLvLeftMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reset on each click so only the chosen case launches a screen, and ad rows
                // launch their own intent instead.
                intent = null;
                // position 0 为头部视图
                switch (position - 1) {
                    // Position 0 is the header, so position - 1 is the adapter index. Indexes 0 to
                    // 6 are the seven fixed items built in MenuItemAdapter, and any higher index
                    // is an ad row appended by notifyAd.
                    case -1:
                        break;
                    case 0:
                        intent = new Intent(mContext, MyParkActivity.class);
                        intent.putExtra(MyParkActivity.ITEM, "我分享的");
                        break;
                    case 1:
                        intent = new Intent(mContext, MyCollectActivity.class);
                        break;
                    case 2:
                        intent = new Intent(mContext, MyParkActivity.class);
                        intent.putExtra(MyParkActivity.ITEM, "我点评的");
                        break;
                    case 3:
                        intent = new Intent(mContext, HireUserActivity.class);
                        break;
                    case 4:
                        intent = new Intent(mContext, FeedbackActivity.class);
                        break;
                    case 5:
                        intent = new Intent(mContext, AboutusActivity.class);
                        break;
                    case 6:
                        // Logging out blanks the stored account and password. It then opens login
                        // in a new task that clears this one, so back cannot return here.
                        SharedUtil.writeData(mContext, "account", "");
                        SharedUtil.writeData(mContext, "password", "");
                        intent = new Intent(mContext, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        break;
                    default:
                        // An ad row opens its link in WebViewActivity and stores the current time
                        // in seconds as the click time of the stored ad with the same id. The next
                        // notifyAd reads that time and drops the row's new-ad dot.
                        LvMenuItem adItem = menuItemAdapter.getItem(position - 1);
                        if (adItem != null) {
                            Intent adIntent = new Intent(ParkActivity.this, WebViewActivity.class);
                            adIntent.putExtra(WebViewActivity.Title, adItem.getName());
                            adIntent.putExtra(WebViewActivity.Url, adItem.getLink());
                            startActivity(adIntent);

                            String adJson = (String) SharedUtil.readData(mContext, "ad", "");
                            if (!TextUtils.isEmpty(adJson)) {
                                List<AdBean> adList = new Gson().fromJson(adJson, new TypeToken<List<AdBean>>() {
                                }.getType());
                                for (AdBean adBean : adList) {
                                    if (adBean.getId().equals(adItem.getId())) {
                                        adBean.setClickTime("" + System.currentTimeMillis() / 1000);
                                        break;
                                    }
                                }
                                SharedUtil.writeData(mContext, "ad", new Gson().toJson(adList));
                            }
                        }
                        break;
                }
                if (intent != null) {
                    startActivity(intent);
                }
                // The drawer closes after every click, including one on the header.
                mDrawerLayout.closeDrawers();
            }
        });
    }

    /**
     * A drawer row. Its type picks the layout and binding in MenuItemAdapter.getView.
     */
    private static class LvMenuItem {
        /**
         * NO_ICON and TYPE_NORMAL are both 0 but unrelated: the first is checked against the icon
         * resource id, the second is a row type.
         */
        private static final int NO_ICON = 0;
        private static final int TYPE_NORMAL = 0;
        private static final int TYPE_NO_ICON = 1;
        private static final int TYPE_SEPARATOR = 2;
        private static final int TYPE_DOT = 3;
        private static final int TYPE_AD = 4;
        private String name;
        private int icon;
        private int cnt;
        private int type;
        private String id;
        private String link;
        private boolean newAd;

        public LvMenuItem(int icon, String name) {
            this.icon = icon;
            this.name = name;
            // Type follows from the arguments: no icon and no name gives a separator, no icon
            // gives a sub-header, and anything else gives a normal row. A non-separator without a
            // name throws.
            if (icon == NO_ICON && TextUtils.isEmpty(name)) {
                this.type = TYPE_SEPARATOR;
            } else if (icon == NO_ICON) {
                this.type = TYPE_NO_ICON;
            } else {
                this.type = TYPE_NORMAL;
            }
            if (this.type != TYPE_SEPARATOR && TextUtils.isEmpty(name)) {
                throw new IllegalArgumentException("you need set a name for a non-SEPARATOR item");
            }
            TraceUtil.e(this.type + "");
        }

        /**
         * Counted rows always get TYPE_DOT, with no name check. getView shows either cnt or a dot.
         */
        public LvMenuItem(int icon, String name, int cnt) {
            this.icon = icon;
            this.name = name;
            this.cnt = cnt;
            this.type = TYPE_DOT;
        }

        public LvMenuItem() {
            // Goes through this(String) to this(NO_ICON, null), so a no-argument item is a
            // separator.
            this(null);
        }

        public LvMenuItem(String name) {
            this(NO_ICON, name);
        }

        public LvMenuItem(String id, String name, String link, boolean newAd) {
            // Ad rows use the fixed ad icon. newAd controls whether getView shows the dot.
            this.icon = R.mipmap.nav_ad;
            this.id = id;
            this.name = name;
            this.link = link;
            this.newAd = newAd;
            this.type = TYPE_AD;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public int getCnt() {
            return cnt;
        }

        public void setCnt(int cnt) {
            this.cnt = cnt;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public boolean isNewAd() {
            return newAd;
        }

        public void setNewAd(boolean newAd) {
            this.newAd = newAd;
        }

    }

    private static class MenuItemAdapter extends BaseAdapter {
        /**
         * Equals 5, one more than the largest type. ListView needs every getItemViewType result
         * below getViewTypeCount to recycle views safely.
         */
        private static final int TYPE_MAX_COUNT = LvMenuItem.TYPE_AD + 1;
        private List<LvMenuItem> mItems = new ArrayList<LvMenuItem>();
        private final int mTextSize;
        private final int mIconSize;
        private LayoutInflater mInflater;
        private Context mContext;

        public MenuItemAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            mContext = context;
            mIconSize = context.getResources().getDimensionPixelSize(R.dimen.drawer_icon_size);
            // setTextSize without a unit treats 14 as scaled pixels.
            mTextSize = 14;

            // The three counted rows come first. notifyData and getView address them by index 0, 1
            // and 2, so this order must hold.
            mItems.add(new LvMenuItem(R.mipmap.nav_share, "我的分享", 0));
            mItems.add(new LvMenuItem(R.mipmap.nav_collect, "我的收藏", 0));
            mItems.add(new LvMenuItem(R.mipmap.nav_comment, "我的点评", 0));
            mItems.add(new LvMenuItem(R.mipmap.nav_park, "我的车位"));
            mItems.add(new LvMenuItem(R.mipmap.nav_feedback, "吐个槽吧"));
            mItems.add(new LvMenuItem(R.mipmap.nav_about, "关于我们"));
            mItems.add(new LvMenuItem(R.mipmap.nav_logout, "退出登录"));
        }

        /**
         * Rebuilds the list as the first seven items, the fixed rows, plus one row for each stored
         * ad with status "1". Old ad rows are dropped, so repeated calls do not duplicate them. An
         * ad is new while it has no recorded click time.
         */
        public void notifyAd() {
            List<AdBean> adList = null;

            String adJson = (String) SharedUtil.readData(mContext, "ad", "");
            if (!TextUtils.isEmpty(adJson)) {
                adList = new Gson().fromJson(adJson, new TypeToken<List<AdBean>>() {
                }.getType());
            }

            List<LvMenuItem> items = new ArrayList<LvMenuItem>();
            // Copies at most seven items: the fixed rows. Any ad rows from a previous call fall
            // off here.
            for (int i = 0; i < (mItems.size() > 7 ? 7 : mItems.size()); i++) {
                items.add(mItems.get(i));
            }

            if (adList != null) {
                for (AdBean adBean : adList) {
                    if ("1".equals(adBean.getStatus())) {
                        items.add(new LvMenuItem(adBean.getId(), adBean.getContent(), adBean.getLink(), TextUtils.isEmpty(adBean.getClickTime())));
                    }
                }
            }

            mItems.clear();
            mItems.addAll(items);

            notifyDataSetChanged();
        }

        public void notifyData(int cntShare, int cntCollect, int cntComment) {
            // Assumes the three counted rows are still at indexes 0 to 2, which notifyAd keeps by
            // copying the fixed prefix first.
            mItems.get(0).setCnt(cntShare);
            mItems.get(1).setCnt(cntCollect);
            mItems.get(2).setCnt(cntComment);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public LvMenuItem getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_MAX_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            // The row's own type doubles as the view type, so a recycled view always came from the
            // same layout.
            return mItems.get(position).type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LvMenuItem item = mItems.get(position);
            View view = convertView;
            int type = item.type;
            switch (type) {
                case LvMenuItem.TYPE_DOT:
                    if (view == null) {
                        view = mInflater.inflate(R.layout.design_drawer_item_dot, parent, false);
                    }
                    TextView dot_name = (TextView) view.findViewById(R.id.name);
                    TextView cnt = (TextView) view.findViewById(R.id.cnt);
                    ImageView dot = (ImageView) view.findViewById(R.id.dot);
                    dot_name.setText(item.name);
                    dot_name.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_2));
                    dot_name.setTextSize(mTextSize);
                    Drawable dot_icon = mContext.getResources().getDrawable(item.icon);
                    setIconColor(dot_icon);
                    if (dot_icon != null) {
                        dot_icon.setBounds(0, 0, mIconSize, mIconSize);
                        TextViewCompat.setCompoundDrawablesRelative(dot_name, dot_icon, null, null, null);
                    }
                    boolean hasNewVal = false;
                    // position is the adapter index here, because the list handles the header
                    // itself. So 0, 1 and 2 are the shared, collected and reviewed rows, each tied
                    // to the flag getCnt writes.
                    if (position == 0) {
                        hasNewVal = (Boolean) SharedUtil.readData(mContext, "isnewshared", false);
                    } else if (position == 1) {
                        hasNewVal = (Boolean) SharedUtil.readData(mContext, "isnewcollect", false);
                    } else if (position == 2) {
                        hasNewVal = (Boolean) SharedUtil.readData(mContext, "isnewcomment", false);
                    }
                    // When the row has new activity, the dot replaces the count. Otherwise the
                    // count is shown and the dot hidden.
                    if (hasNewVal) {
                        cnt.setVisibility(View.GONE);
                        dot.setVisibility(View.VISIBLE);
                    } else {
                        cnt.setVisibility(View.VISIBLE);
                        cnt.setText("" + item.cnt);
                        dot.setVisibility(View.GONE);
                    }
                    break;
                case LvMenuItem.TYPE_AD:
                    if (view == null) {
                        view = mInflater.inflate(R.layout.design_drawer_item_dot, parent, false);
                    }
                    TextView ad_name = (TextView) view.findViewById(R.id.name);
                    ImageView ad_dot = (ImageView) view.findViewById(R.id.dot);
                    ad_name.setText(item.name);
                    ad_name.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_2));
                    ad_name.setTextSize(mTextSize);
                    Drawable ad_icon = mContext.getResources().getDrawable(item.icon);
                    setIconColor(ad_icon);
                    if (ad_icon != null) {
                        ad_icon.setBounds(0, 0, mIconSize, mIconSize);
                        TextViewCompat.setCompoundDrawablesRelative(ad_name, ad_icon, null, null, null);
                    }
                    // Ad rows share the dot layout but bind only the name, icon and dot. The dot
                    // follows newAd.
                    if (item.newAd) {
                        ad_dot.setVisibility(View.VISIBLE);
                    } else {
                        ad_dot.setVisibility(View.GONE);
                    }
                    break;
                case LvMenuItem.TYPE_NORMAL:
                    if (view == null) {
                        view = mInflater.inflate(R.layout.design_drawer_item, parent, false);
                    }

                    // The normal and sub-header layouts must have a TextView as their root,
                    // because the inflated view is cast directly.
                    TextView textView = (TextView) view;
                    textView.setText(item.name);
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_2));
                    textView.setTextSize(mTextSize);

                    Drawable icon = mContext.getResources().getDrawable(item.icon);
                    setIconColor(icon);
                    if (icon != null) {
                        icon.setBounds(0, 0, mIconSize, mIconSize);
                        TextViewCompat.setCompoundDrawablesRelative(textView, icon, null, null, null);
                    }
                    break;
                case LvMenuItem.TYPE_NO_ICON:
                    if (view == null) {
                        view = mInflater.inflate(R.layout.design_drawer_item_subheader, parent, false);
                    }

                    TextView subhead = (TextView) view;
                    subhead.setText(item.name);
                    subhead.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_2));
                    subhead.setTextSize(mTextSize);
                    break;
                case LvMenuItem.TYPE_SEPARATOR:
                    if (view == null) {
                        view = mInflater.inflate(R.layout.design_drawer_item_separator, parent, false);
                    }
                    break;
                default:
                    break;
            }
            return view;
        }

        public void setIconColor(Drawable drawable) {
            TypedValue typedValue = new TypedValue();
            // Tints the icon by multiplying it with the theme's secondary text color. When the
            // theme does not resolve that attribute, the icon is left untinted.
            if (!mContext.getTheme().resolveAttribute(android.R.attr.textColorSecondary,
                    typedValue, true)) {
                return;
            }
            int resourceId = typedValue.resourceId;
            drawable.setColorFilter(mContext.getResources().getColor(resourceId), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Card pager over parkList, one page per lot, using the same indexes as markerList.
     */
    private class MarkerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return parkList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = View.inflate(mContext, R.layout.vp_parkdetail, null);
            TextView txt_name = (TextView) view.findViewById(R.id.txt_parkName);
            ImageView img_panoramic = (ImageView) view.findViewById(R.id.img_panoramic);
            TextView txt_parkPrice = (TextView) view.findViewById(R.id.txt_parkPrice);
            TextView txt_parkDist = (TextView) view.findViewById(R.id.txt_parkDist);
            LinearLayout layout_detail = (LinearLayout) view.findViewById(R.id.layout_detail);
            ImageView img_parkStatus = (ImageView) view.findViewById(R.id.img_parkStatus);
            ImageView btn_nav = (ImageView) view.findViewById(R.id.btn_nav);
            txt_name.setText(parkList.get(position).getParkName());
            String price1 = parkList.get(position).getParkStopprice();
            String price2 = parkList.get(position).getParPriceTime();
            if (isFree(parkList.get(position))) {
                img_parkStatus.setImageResource(R.mipmap.park_small_free);
            } else {
                img_parkStatus.setImageResource(R.mipmap.park_small_pay);
            }
            // If the stop price is only its unit suffix, such as exactly "元/小时", it counts as
            // empty and the per-time price is shown. If both are empty, the price view keeps its
            // layout text.
            if (!TextUtils.isEmpty(price1) && !TextUtils.isEmpty(price1.replace("元/小时", ""))) {
                txt_parkPrice.setText("价格：" + price1);
            } else if (!TextUtils.isEmpty(price2) && !TextUtils.isEmpty(price2.replace("元/次", ""))) {
                txt_parkPrice.setText("价格：" + price2);
            }
            // Distance in meters, computed in getNearPark from the user's position.
            txt_parkDist.setText("距离：" + parkList.get(position).getDistance() + "m");
            layout_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(mContext, ParkDetailActivity.class);
                    // The click handlers read mCurParkInfo, the park last selected through
                    // onMarkerClick, rather than this page's position.
                    intent.putExtra("extra", mCurParkInfo.getId());
                    intent.putExtra("extra1", mCurParkInfo.getParkName());
                    // cityIndex is sent only when a park response has been kept.
                    if (mParkColl != null) {
                        intent.putExtra("cityIndex", mParkColl.getCityIndex());
                    }
                    ParkActivity.this.startActivity(intent);
                }
            });
            img_panoramic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(mContext, PanoramaActivity.class);
                    intent.putExtra("extra", mCurParkInfo.getMapLat());
                    intent.putExtra("extra1", mCurParkInfo.getMapLng());
                    ParkActivity.this.startActivity(intent);
                }
            });
            btn_nav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNaviDialog();
                }
            });
            try {
                container.addView(view);
            } catch (Exception e) {

            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                container.removeView((View) object);
            } catch (Exception e) {

            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager destroy and re-create every page on
            // notifyDataSetChanged, so the cards match each new parkList.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private void showNaviDialog() {
        // Builds the dialog once and reuses it. Cancelling clears the field, so the next call
        // rebuilds it and checks the installed apps again. Choosing an app only dismisses it,
        // which keeps the cached dialog.
        if (mNaviDialog == null) {
            mNaviDialog = new Dialog(this, R.style.dialog);
            mNaviDialog.setContentView(R.layout.dialog_navi);
            TextView baidu = (TextView) mNaviDialog.findViewById(R.id.baidu);
            TextView amap = (TextView) mNaviDialog.findViewById(R.id.amap);
            TextView ten = (TextView) mNaviDialog.findViewById(R.id.ten);

            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Maps the tapped option to routeplanToNavi's mode: 0, 1 or 2.
                    switch (v.getId()) {
                        case R.id.baidu:
                            naviType = 0;
                            break;
                        case R.id.amap:
                            naviType = 1;
                            break;
                        case R.id.ten:
                            naviType = 2;
                            break;
                        default:
                            break;
                    }

                    // 获取终点坐标
                    double lat = Double.parseDouble(mCurParkInfo.getMapLat());
                    double lng = Double.parseDouble(mCurParkInfo.getMapLng());
                    // The end point is the lot on the current card. The start is the last location
                    // fix, named by its address text.
                    LatLng ll = new LatLng(lat, lng);
                    // 导航
                    routeplanToNavi(naviType, mLocationLatLng, mLocationAddrStr, ll, mCurParkInfo.getParkName());
                    if (mNaviDialog != null) {
                        mNaviDialog.dismiss();
                    }
                }
            };
            baidu.setOnClickListener(listener);
            amap.setOnClickListener(listener);
            ten.setOnClickListener(listener);

            // Each option is disabled when the package of its navigation app is not installed, so
            // only installed apps can be picked.
            if (!NaviUtil.isInstall("com.baidu.BaiduMap")) {
                baidu.setEnabled(false);
            }
            if (!NaviUtil.isInstall("com.autonavi.minimap")) {
                amap.setEnabled(false);
            }
            if (!NaviUtil.isInstall("com.tencent.map")) {
                ten.setEnabled(false);
            }

            mNaviDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mNaviDialog = null;
                }
            });

            // 控制dialog显示的位置和宽度
            Window window = mNaviDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The dialog spans the full display width and is centered vertically.
            lp.width = getWindowManager().getDefaultDisplay().getWidth();
            window.setAttributes(lp);
        }

        mNaviDialog.show();
    }

    private void getCnt() {
        String username = (String) SharedUtil.readData(mContext, "username", "");
        // Three independent requests follow. Each callback rewrites its own new-activity flag,
        // updates the header dot and pushes all three counts into the drawer. The counts are kept
        // in fields, so whichever callback arrives last shows the latest value of every count.
        mController.getAllUserAddNew(username, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, new Controller.CtlCallback<AddPark>() {
            @Override
            public void onSuccess(int code, AddPark addPark) {
                if (addPark != null) {
                    List<AddPark.AddResultBean> addList = new ArrayList<AddPark.AddResultBean>();
                    addList.addAll(addPark.getResultBeiJinglist());
                    addList.addAll(addPark.getResultShangHailist());
                    addList.addAll(addPark.getResultGuangZhoulist());
                    addList.addAll(addPark.getResultShenZhenlist());
                    addList.addAll(addPark.getResultHangZhoulist());
                    addList.addAll(addPark.getResultXiAnlist());
                    addList.addAll(addPark.getResultChengDulist());
                    addList.addAll(addPark.getResultNanJinglist());
                    addList.addAll(addPark.getResultSuZhoulist());
                    addList.addAll(addPark.getResultWuHanlist());
                    addList.addAll(addPark.getResultChongQinglist());
                    // The flag is cleared first and set on the first entry marked "1". It
                    // therefore mirrors this response alone, and getView reads it for the shared
                    // row.
                    SharedUtil.writeData(mContext, "isnewshared", false);
                    for (AddPark.AddResultBean add : addList) {
                        if ("1".equals(add.getIsUpdate())) {
                            SharedUtil.writeData(mContext, "isnewshared", true);
                            break;
                        }
                    }
                    setNavDot();
                    // The shared count is the sum of the server's per-city counts, not the size of
                    // addList.
                    shareCnt = addPark.getResultBeiJinglistCount() + addPark.getResultGuangZhoulistCount()
                            + addPark.getResultShangHailistCount() + addPark.getResultShenZhenlistCount()
                            + addPark.getResultHangZhoulistCount() + addPark.getResultXiAnlistCount()
                            + addPark.getResultChengDulistCount() + addPark.getResultNanJinglistCount()
                            + addPark.getResultSuZhoulistCount() + addPark.getResultWuHanlistCount()
                            + addPark.getResultChongQinglistCount();
                    menuItemAdapter.notifyData(shareCnt, collectCnt, commentCnt);
                }
            }

            @Override
            public void onFailure(int code, String error) {

            }
        });
        mController.getAllUserReviewNew(username, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, new Controller.CtlCallback<ReviewPark>() {
            @Override
            public void onSuccess(int code, ReviewPark reviewPark) {
                if (reviewPark != null) {
                    List<ReviewPark.ReviewResultBean> reviewList = new ArrayList<ReviewPark.ReviewResultBean>();
                    reviewList.addAll(reviewPark.getResultBeiJinglist());
                    reviewList.addAll(reviewPark.getResultShangHailist());
                    reviewList.addAll(reviewPark.getResultGuangZhoulist());
                    reviewList.addAll(reviewPark.getResultShenZhenlist());
                    reviewList.addAll(reviewPark.getResultHangZhoulist());
                    reviewList.addAll(reviewPark.getResultXiAnlist());
                    reviewList.addAll(reviewPark.getResultChengDulist());
                    reviewList.addAll(reviewPark.getResultNanJinglist());
                    reviewList.addAll(reviewPark.getResultSuZhoulist());
                    reviewList.addAll(reviewPark.getResultWuHanlist());
                    reviewList.addAll(reviewPark.getResultChongQinglist());
                    // Same rule as the shared flag, but for reviews. It drives the reviewed row
                    // and the header dot.
                    SharedUtil.writeData(mContext, "isnewcomment", false);
                    for (ReviewPark.ReviewResultBean review : reviewList) {
                        if("1".equals(review.getIsUpdate())) {
                            SharedUtil.writeData(mContext, "isnewcomment", true);
                            break;
                        }
                    }
                    setNavDot();
                    // The reviewed count is the sum of the per-city counts the server reports.
                    commentCnt = reviewPark.getResultBeiJinglistCount() + reviewPark.getResultGuangZhoulistCount()
                            + reviewPark.getResultShangHailistCount() + reviewPark.getResultShenZhenlistCount()
                            + reviewPark.getResultHangZhoulistCount() + reviewPark.getResultXiAnlistCount()
                            + reviewPark.getResultChengDulistCount() + reviewPark.getResultNanJinglistCount()
                            + reviewPark.getResultSuZhoulistCount() + reviewPark.getResultWuHanlistCount()
                            + reviewPark.getResultChongQinglistCount();
                    menuItemAdapter.notifyData(shareCnt, collectCnt, commentCnt);
                }
            }

            @Override
            public void onFailure(int code, String error) {

            }
        });
        // The collect query is sent with the current time in whole seconds.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        mController.getAllUserCollect(username, time, new Controller.CtlCallback<CollectPark>() {
            @Override
            public void onSuccess(int code, CollectPark collectPark) {
                List<CollectPark.CollectBean> collectList = new ArrayList<CollectPark.CollectBean>();
                collectList.addAll(collectPark.getResultBeiJinglist());
                collectList.addAll(collectPark.getResultShangHailist());
                collectList.addAll(collectPark.getResultGuangZhoulist());
                collectList.addAll(collectPark.getResultShenZhenlist());
                collectList.addAll(collectPark.getResultHangZhoulist());
                collectList.addAll(collectPark.getResultXiAnlist());
                collectList.addAll(collectPark.getResultChengDulist());
                collectList.addAll(collectPark.getResultNanJinglist());
                collectList.addAll(collectPark.getResultSuZhoulist());
                collectList.addAll(collectPark.getResultWuHanlist());
                collectList.addAll(collectPark.getResultChongQinglist());
                SharedUtil.writeData(mContext, "isnewcollect", false);
                for (CollectPark.CollectBean collect : collectList) {
                    // Any collected lot with a positive new-comment count sets the collected flag.
                    if(Integer.valueOf(collect.getIsHaveNewComment()) > 0) {
                        SharedUtil.writeData(mContext, "isnewcollect", true);
                        break;
                    }
                }
                setNavDot();
                // Unlike the other two counts, the collected count is the number of entries
                // returned.
                collectCnt = collectList.size();
                menuItemAdapter.notifyData(shareCnt, collectCnt, commentCnt);
            }

            @Override
            public void onFailure(int code, String error) {

            }
        });
    }

    private void setNavDot() {
        boolean isnewshared = (Boolean) SharedUtil.readData(mContext, "isnewshared", false);
        boolean isnewcomment = (Boolean) SharedUtil.readData(mContext, "isnewcomment", false);
        boolean isnewcollect = (Boolean) SharedUtil.readData(mContext, "isnewcollect", false);
        // The header dot shows when any of the three stored flags is set, and hides only when all
        // are false.
        if(isnewshared || isnewcomment || isnewcollect) {
            mNavDot.setVisibility(View.VISIBLE);
        } else {
            mNavDot.setVisibility(View.GONE);
        }
    }

    private void getAdList() {
        // Requests the ads for the current time in seconds and merges them into the stored "ad"
        // JSON. notifyAd then redraws the menu.
        mController.getAdContent(System.currentTimeMillis() / 1000, new Controller.CtlCallback<List<AdBean>>() {
            @Override
            public void onSuccess(int code, List<AdBean> adBeanList) {
                if (adBeanList != null && adBeanList.size() > 0) {
                    String adJson = (String) SharedUtil.readData(mContext, "ad", "");
                    if (TextUtils.isEmpty(adJson)) {
                        SharedUtil.writeData(mContext, "ad", new Gson().toJson(adBeanList));
                    } else {
                        List<AdBean> adList = new Gson().fromJson(adJson, new TypeToken<List<AdBean>>() {
                        }.getType());
                        List<AdBean> result = new ArrayList<AdBean>();
                        // Entries are matched by position. Example: if storage holds [A, B] and
                        // the server sends [A, C, D], then A keeps its stored copy with any click
                        // time, while C and D come from the server. Stored entries past the server
                        // list's length are dropped.
                        for (int i = 0; i < adBeanList.size(); i++) {
                            if (adList.size() > i) {
                                if (adBeanList.get(i).equals(adList.get(i))) {
                                    result.add(adList.get(i));
                                } else {
                                    result.add(adBeanList.get(i));
                                }
                            } else {
                                result.add(adBeanList.get(i));
                            }
                        }
                        SharedUtil.writeData(mContext, "ad", new Gson().toJson(result));
                    }
                } else {
                    // A null or empty response clears the stored list, so notifyAd shows no ad
                    // rows.
                    SharedUtil.writeData(mContext, "ad", "");
                }
                menuItemAdapter.notifyAd();
            }

            @Override
            public void onFailure(int code, String error) {

            }
        });
    }
}
