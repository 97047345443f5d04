/*
 * Shows rentable parking spaces near a map centre as markers on a Baidu map, with a ViewPager of
 * cards for the same list. getParkHire asks the controller for spaces near a point, and its
 * success callback replaces mParkHires, rebuilds mMarkers in the same order, refreshes the adapter
 * and selects page 0, so one index names both a card and a marker. Marker taps and page swipes
 * meet in onMarkerClick, which highlights the chosen marker, restores the previous one and moves
 * the pager. The centre comes from the stored location, the locate button, a search result
 * delivered through EventBus, or a pan of more than 1000 metres.
 */
package com.velmerex.park.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.velmerex.park.BaseActivity;
import com.velmerex.park.R;
import com.velmerex.park.api.util.ToastUtil;
import com.velmerex.park.api.util.TraceUtil;
import com.velmerex.park.core.Controller;
import com.velmerex.park.core.DataCenter;
import com.velmerex.park.model.ParkHire;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HireParkActivity extends BaseActivity implements
        BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapClickListener,
        ViewPager.OnPageChangeListener {

    @Bind(R.id.title_txt)
    TextView titleTxt;
    @Bind(R.id.nav_search)
    ImageView navSearch;
    @Bind(R.id.bmapView)
    MapView mMapView;
    @Bind(R.id.img_loc)
    ImageView imgLoc;
    @Bind(R.id.nav_publish)
    TextView navPublish;
    @Bind(R.id.nav_total_rent)
    TextView navTotalRent;
    @Bind(R.id.nav_date_rent)
    TextView navDateRent;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Parking spaces from the latest successful fetch; the adapter's page count and the marker
     * list both follow this list's order.
     */
    private List<ParkHire> mParkHires;
    private ParkAdapter mAdapter;
    /**
     * Markers added by addMarker, kept at the same index as their entry in mParkHires.
     */
    private List<Marker> mMarkers;
    /**
     * Point the next fetch in onResume uses; stays null until a location is known, and getParkHire
     * then does nothing.
     */
    private LatLng mCenterLatLng;
    /**
     * Map centre at the last fetch triggered by panning, used to measure how far the map has moved
     * since.
     */
    private LatLng mPrevLatLng;
    private int prevMark = -1;//选择点过的地图标记
    /**
     * Search result waiting to be applied; set by the event handler and consumed once when the
     * window regains focus.
     */
    private LatLng mSearchLatLng = null;
    private BaiduMap mBaiduMap = null;
    private LatLng mLocLatLng = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hire_park);
        ButterKnife.bind(this);
        // Registration lets EventBus deliver posted Bundles to onEventMainThread; it is undone in
        // onDestroy.
        EventBus.getDefault().register(mContext);

        titleTxt.setText("出租车位");
        mParkHires = new ArrayList<>();
        mMarkers = new ArrayList<>();

        // initMap must run before the first onResume, since it may set mCenterLatLng, which
        // onResume fetches around.
        initMap();

        mAdapter = new ParkAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mContext);
        mBaiduMap.setMyLocationEnabled(false);
        // The map view is destroyed after the map's location layer is turned off.
        mMapView.onDestroy();
        mMapView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Refetches on every return to the screen, so spaces published elsewhere appear on the
        // map.
        getParkHire(mCenterLatLng);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @OnClick({R.id.back_btn, R.id.nav_search, R.id.img_loc, R.id.nav_publish,
            R.id.nav_total_rent, R.id.nav_date_rent})
    protected void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.nav_search:
                intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("action", HireParkActivity.class.getSimpleName());
                startActivity(intent);
                break;
            case R.id.img_loc:
                // Does nothing until a stored location exists; otherwise it recentres on it and
                // makes it the point for the next resume fetch.
                if (mLocLatLng != null) {
                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(mLocLatLng);
                    mBaiduMap.animateMapStatus(update);
                    mCenterLatLng = mLocLatLng;
                }
                break;
            case R.id.nav_publish:
                // Toggles the two publish choices together, showing both when hidden and hiding
                // both when shown.
                if (navTotalRent.getVisibility() == View.GONE) {
                    navTotalRent.setVisibility(View.VISIBLE);
                    navDateRent.setVisibility(View.VISIBLE);
                } else {
                    navTotalRent.setVisibility(View.GONE);
                    navDateRent.setVisibility(View.GONE);
                }
                break;
            case R.id.nav_total_rent:
                intent = new Intent(mContext, HirePublishActivity.class);
                // The boolean extra picks the rent type for the publish screen: true here for
                // whole rent, false below for time-shared rent.
                intent.putExtra("extra1", true);
                startActivity(intent);
                break;
            case R.id.nav_date_rent:
                intent = new Intent(mContext, HirePublishActivity.class);
                intent.putExtra("extra1", false);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping empty map hides the card pager; a marker tap or page selection shows it again.
        mViewPager.setVisibility(View.GONE);
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves point-of-interest taps to the map's default handling.
        return false;
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker != null) {
            // Position of the marker in mMarkers, which is also the card's page index.
            int i = mMarkers.indexOf(marker);

            mViewPager.setVisibility(View.VISIBLE);
            mViewPager.setCurrentItem(i);

            marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.rent_marker_press));

            // Restores the previously selected marker to its normal icon, chosen from that space's
            // rent flag: "0" gives the date icon, anything else the whole-rent icon.
            if (prevMark >= 0 && prevMark != i) {
                BitmapDescriptor descriptor = null;
                if ("0".equals(mParkHires.get(prevMark).getIsEntireRent())) {
                    descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.rent_marker_date);
                } else {
                    descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.rent_marker_total);
                }
                if (descriptor != null)
                    mMarkers.get(prevMark).setIcon(descriptor);
            }

            prevMark = i;
        }

        // Returning true marks the tap as handled by this listener.
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        //如果有新的地址点击需要定位其地图位置
        if (hasFocus && mSearchLatLng != null) {
            // Runs after returning from the search screen, once the Bundle event has stored the
            // result.
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(mSearchLatLng);
            mBaiduMap.animateMapStatus(update);
            TraceUtil.e(TAG, "LatLng: " + mSearchLatLng);
            getParkHire(mSearchLatLng);
            // Cleared so the same search result is applied only once.
            mSearchLatLng = null;
        }
    }

    /**
     * EventBus calls this on the main thread for each posted Bundle; only those whose action
     * matches the value passed to SearchActivity are used.
     */
    public void onEventMainThread(Bundle b) {
        if (b != null && HireParkActivity.class.getSimpleName().equals(b.getString("action"))) {
            double lat = b.getDouble("lat");
            double lng = b.getDouble("lng");
            mSearchLatLng = new LatLng(lat, lng);
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        LatLng latLng = mapStatus.target;

        // The first finished move only sets the baseline, so it cannot trigger a fetch by itself.
        if (mPrevLatLng == null) {
            mPrevLatLng = latLng;
        }

        //如果上次地图中点位置相差超过1公里就重新刷新周围车位
        if (DistanceUtil.getDistance(latLng, mPrevLatLng) > 1000d) {
            mPrevLatLng = latLng;
            mCenterLatLng = latLng;
            getParkHire(mCenterLatLng);
        }
    }

    /**
     * 获取附近可出租车位
     *
     * @param latLng
     */
    private void getParkHire(LatLng latLng) {
        //尚未定位时没有中心点
        if (latLng == null)
            return;
        // Coordinates are sent as decimal strings.
        mController.getNearParkHire(String.valueOf(latLng.latitude), String.valueOf(latLng.longitude),
                new Controller.CtlCallback<List<ParkHire>>() {
                    @Override
                    public void onSuccess(int code, List<ParkHire> data) {

                        // The new list must be in place before the adapter refresh, since getCount
                        // and instantiateItem read mParkHires.
                        mParkHires = data;
                        addMarker(data);
                        mAdapter.notifyDataSetChanged();
                        // Selects the first card and marker, or hides the pager when the list is
                        // empty.
                        onPageSelected(0);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtil.showToast(mContext, msg);
                    }
                });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (mParkHires.size() != 0) {
            mViewPager.setVisibility(View.VISIBLE);
            // Reuses the marker-tap path; its setCurrentItem targets the page already shown.
            onMarkerClick(mMarkers.get(position));
        } else {
            mViewPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 在地图中添加可出租车位标记
     *
     * @param data
     */
    private void addMarker(List<ParkHire> data) {
        if (data == null)
            return;

        //初始化地图标记
        prevMark = -1;
        mMarkers.clear();
        // Removes every overlay from the map, including markers from earlier fetches.
        mBaiduMap.clear();

        for (ParkHire ph : data) {
            // parseDouble throws if a coordinate string is not a number, which stops the loop.
            double lat = Double.parseDouble(ph.getMapLat());
            double lng = Double.parseDouble(ph.getMapLng());
            LatLng latLng = new LatLng(lat, lng);
            BitmapDescriptor descriptor = null;
            if ("0".equals(ph.getIsEntireRent())) {
                descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.rent_marker_date);
            } else {
                descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.rent_marker_total);
            }

            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .icon(descriptor);
            // Markers are added in list order, keeping mMarkers aligned with mParkHires index by
            // index.
            Marker marker = (Marker) mBaiduMap.addOverlay(option);

            mMarkers.add(marker);
        }
    }

    private void initMap() {
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        mBaiduMap = mMapView.getMap();

        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapClickListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setMyLocationEnabled(true);

        // Starts at zoom level 16 whether or not a location is known.
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(16);
        mBaiduMap.animateMapStatus(update);

        DataCenter dc = DataCenter.getInstance();

        // A latitude or longitude of exactly 0 is treated as no stored location, leaving the map
        // and centre unset.
        if (dc.getLat() != 0 && dc.getLng() != 0) {
            //设置定位数据
            mLocLatLng = new LatLng(dc.getLat(), dc.getLng());

            MyLocationData locData = new MyLocationData.Builder()
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(0)
                    .latitude(mLocLatLng.latitude)
                    .longitude(mLocLatLng.longitude)
                    .build();
            mBaiduMap.setMyLocationData(locData);

            //设置定位图标
            BitmapDescriptor descriptor = BitmapDescriptorFactory
                    .fromResource(R.mipmap.center_position_small);

            // NORMAL mode shows the location icon without moving the map; the camera is moved
            // separately just below.
            MyLocationConfiguration configuration = new MyLocationConfiguration
                    (MyLocationConfiguration.LocationMode.NORMAL, true, descriptor);
            mBaiduMap.setMyLocationConfigeration(configuration);
            //移到定位位置
            update = MapStatusUpdateFactory.newLatLng(mLocLatLng);
            mBaiduMap.animateMapStatus(update);
            mCenterLatLng = mLocLatLng;
        }
    }

    /**
     * One card per parking space, built from mParkHires each time a page is created.
     */
    private class ParkAdapter extends PagerAdapter {

        public ParkAdapter() {
        }

        @Override
        public int getCount() {
            return mParkHires.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the inflated views themselves, as instantiateItem returns them.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(mContext, R.layout.vp_parkhire, null);

            ImageView imgStatus = (ImageView) view.findViewById(R.id.img_hireStatus);
            TextView txtName = (TextView) view.findViewById(R.id.txt_name);
            TextView txtPrice = (TextView) view.findViewById(R.id.txt_price);
            TextView txtRentType = (TextView) view.findViewById(R.id.txt_rent_type);
            TextView txtDetail = (TextView) view.findViewById(R.id.txt_detail);

            // Final so the click listener below keeps this card's space.
            final ParkHire hire = mParkHires.get(position);
            txtName.setText(hire.getParkHireName());
            txtPrice.setText(hire.getPrice() + "元/月");
            // "1" shows the whole-rent label and icon; any other value shows the time-shared ones.
            if ("1".equals(hire.getIsEntireRent())) {
                txtRentType.setText("整租");
                imgStatus.setImageResource(R.mipmap.rent_total_small);
            } else {
                txtRentType.setText("错时");
                imgStatus.setImageResource(R.mipmap.rent_date_small);
            }

            txtDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //添加车位信息
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra", hire);

                    //绑定车位信息并启动详情activity
                    Intent intent = new Intent(mContext, HireDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            // Errors while adding the page are ignored and the view is still returned.
            try {
                container.addView(view);
            } catch (Exception ignored) {
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                container.removeView((View) object);
            } catch (Exception ignored) {
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so cards always reflect the latest fetch.
            return PagerAdapter.POSITION_NONE;
        }

    }

}
