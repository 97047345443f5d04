/*
 * Lets the user pick a parking-lot location on a Baidu map and returns it to the caller as an
 * AddressBean. A point is chosen in one of two ways: tapping the map runs a reverse geocode, or
 * tapping a row from a keyword suggestion search limited to the spinner's city. Both paths place
 * one position marker, fill the address box and set mAddressBean, which the save button puts into
 * the result intent. Meanwhile getNearPark fetches parking lots around the last known fix, and
 * again whenever the map centre moves more than 1000 metres. Free and paid lots get different
 * icons and are tracked in markerList.
 */
package com.velmerex.park.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.velmerex.park.BaseActivity;
import com.velmerex.park.R;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.api.util.ToastUtil;
import com.velmerex.park.api.util.TraceUtil;
import com.velmerex.park.api.util.Utils;
import com.velmerex.park.api.widget.ClearEditText;
import com.velmerex.park.api.widget.MyProgress;
import com.velmerex.park.core.Controller;
import com.velmerex.park.core.DataCenter;
import com.velmerex.park.model.AddressBean;
import com.velmerex.park.model.ParkColl;
import com.velmerex.park.model.ParkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Function:选择地址  <br/>
 */
public class AddressActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener {

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.title_txt)
    TextView titleTxt;
    @Bind(R.id.spinner_city)
    Spinner spinnerCity;
    @Bind(R.id.edit_inputAddr)
    ClearEditText inputAddrEdit;
    @Bind(R.id.btn_search)
    Button searchBtn;
    @Bind(R.id.bmapView)
    MapView mMapView;
    @Bind(R.id.btn_save)
    Button saveBtn;
    @Bind(R.id.listView)
    ListView listView;

    /**
     * Spinner entries loaded from R.array.citys; onCreate matches the saved city text against
     * them.
     */
    private String[] CITY; //城市名称
    private ArrayAdapter<String> cityAdapter;
    /**
     * Backed directly by key, so setData and clearData change key in place and then notify this
     * adapter.
     */
    private ArrayAdapter<String> keyAdapter;
    /**
     * onItemSelected uses the spinner position as the index here, so the order must follow the
     * spinner entries and there must be at least as many items.
     */
    private List<LatLng> mCityLatLng;

    private GeoCoder mGeoCoder = null;
    private SuggestionSearch mSuggestionSearch = null; // 搜索模块
    /**
     * key and infoList are parallel: row i shows key.get(i), and onItemClick reads
     * infoList.get(position) for its coordinates.
     */
    private List<String> key = new ArrayList<String>();
    private List<SuggestionResult.SuggestionInfo> infoList = new ArrayList<>();
    /**
     * Swallows the first onItemSelected call, which comes from the selection made in onCreate
     * rather than from the user.
     */
    private boolean isFirst = true;

    private BaiduMap mBaiduMap = null;
    private AddressBean mAddressBean = null;
    private LatLng mCenterLatlng = null;
    /**
     * Centre at which parks were last fetched by panning; onMapStatusChangeFinish measures each
     * move from this point.
     */
    private LatLng mPrevCenterLatlng = null;

    /**
     * Park markers only; the chosen-point marker from addMarker(LatLng) is never added here.
     */
    private List<Marker> markerList = new ArrayList<>();
    /**
     * Last fix from DataCenter, or null if there was none; the img_loc button recentres on it.
     */
    private LatLng mLatLng;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
        ToastUtil.showToast(mContext, "点击地图即可进行位置标注，为了方便其他车友，请务必进行精确标注。", false);
        titleTxt.setText("停车场位置");

        //初始化城市经纬度
        mCityLatLng = new ArrayList<>();
        // Each pair is latitude first, then longitude, as LatLng expects.
        mCityLatLng.add(new LatLng(39.904983, 116.427287)); //北京
        mCityLatLng.add(new LatLng(31.231706, 121.472644)); //上海
        mCityLatLng.add(new LatLng(23.125178, 113.280637)); //广州
        mCityLatLng.add(new LatLng(22.547, 114.085947)); //深圳
        mCityLatLng.add(new LatLng(30.286145, 120.158451)); //杭州
        mCityLatLng.add(new LatLng(29.562713, 106.555559)); //重庆
        mCityLatLng.add(new LatLng(30.664023, 104.07176)); //成都
        mCityLatLng.add(new LatLng(30.603689, 114.299509)); //武汉

        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);//设置是否显示比例尺控件

        //地图触摸事件
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapStatusChangeListener(this);
        // 地图点击事件处理
        mBaiduMap.setOnMapClickListener(this);
        mBaiduMap.setMyLocationEnabled(true);

        // getNearPark below derives its search range from the map's zoom level.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
        mBaiduMap.animateMapStatus(msu);

        //更新当前定位坐标
        DataCenter dataCenter = DataCenter.getInstance();
        // A zero in either coordinate counts as no fix. That skips the location dot, the centring
        // and the first park fetch, and leaves mLatLng null.
        if (dataCenter.getLat() != 0.0 && dataCenter.getLng() != 0.0) {
            mLatLng = new LatLng(dataCenter.getLat(), dataCenter.getLng());
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .direction(100).latitude(mLatLng.latitude)
                    .longitude(mLatLng.longitude).build();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(mLatLng);
            mBaiduMap.animateMapStatus(mapStatusUpdate);
            getNearPark(dataCenter.getLat(), dataCenter.getLng());

        }

        //加载城市
        CITY = getResources().getStringArray(R.array.citys);
        cityAdapter = new ArrayAdapter<>(this, R.layout.list_city, CITY);
        spinnerCity.setAdapter(cityAdapter);
        spinnerCity.setOnItemSelectedListener(this);

        //设置默认城市
        boolean isSet = false;
        // The stored city string is matched by substring, and the first spinner entry it contains
        // wins. For example, stored text containing the entry at index 2 selects index 2. No
        // stored value or no match falls back to index 0.
        String location = (String) SharedUtil.readData(mContext, "city", "");
        if (!TextUtils.isEmpty(location)) {
            for (int i = 0; i < CITY.length; i++) {
                if (location.contains(CITY[i])) {
                    // This selection reaches onItemSelected as its first call, which isFirst skips
                    // so the map stays on the user's location.
                    spinnerCity.setSelection(i); //设置当前选项（下标）
                    isSet = true;
                    break;
                }
            }
        }
        if (!isSet) {
            spinnerCity.setSelection(0);
        }

        keyAdapter = new ArrayAdapter<String>(mContext, R.layout.list_add, R.id.txt_add, key);
        listView.setAdapter(keyAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The geocoder and suggestion search are created only when first used, so either may still
        // be null here.
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }

        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }

        mBaiduMap.setMyLocationEnabled(false);

        //释放资源
        mMapView.onDestroy();
        // The map view is destroyed after the search objects and the location layer are shut down.
        mMapView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView must be told of each lifecycle step of the activity, here and in onPause and
        // onDestroy.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    private void suggestionSearch(String keyWord, String city) {
        // Created lazily on the first search; the same listener is registered once and serves
        // every later request.
        if (mSuggestionSearch == null) {
            // 初始化搜索模块，注册事件监听
            mSuggestionSearch = SuggestionSearch.newInstance();
            OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
                public void onGetSuggestionResult(SuggestionResult res) {
                    // Closes the progress HUD opened below before the request was sent.
                    MyProgress.dismisProgressHUD();
                    // A null result clears and hides the suggestion list.
                    if (res == null || res.getAllSuggestions() == null) {
                        ToastUtil.showToast(mContext, "未找到相关结果");
                        clearData();
                        return;
                    }
                    //获取在线建议检索结果
                    List<String> keyList = new ArrayList<>();
                    // This local list shadows the field; setData copies its contents into the
                    // field.
                    List<SuggestionResult.SuggestionInfo> infoList = new ArrayList<>();
                    for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
                        TraceUtil.e(TAG, info.key);
                        // Suggestions without a point are dropped, so every visible row has
                        // coordinates for onItemClick. If all of them lack one, setData gets an
                        // empty list and returns, leaving earlier rows on screen.
                        if (info.pt != null) {
                            keyList.add(info.key);
                            infoList.add(info);
                        }
                    }
                    setData(keyList, infoList);
                }
            };
            mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        }

        MyProgress.showProgressHUD(mContext, "", false, null);
        mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                .keyword(keyWord)
                .city(city));
    }

    private void geoCoder(LatLng latLng) {
        // Created lazily once. Only reverse-geocode results are handled; the forward callback is
        // empty.
        if (mGeoCoder == null) {
            // 创建搜索对象
            mGeoCoder = GeoCoder.newInstance();
            // 创建反地理编码检索监听器，或者逆地理编码检索监听器
            OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
                //获取地理编码检索结果,地址---->经纬度
                @Override
                public void onGetGeoCodeResult(GeoCodeResult arg0) {
                }

                // 获取反地理编码检索结果,经纬度---->地址
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    MyProgress.dismisProgressHUD();
                    // On success the marker and bean use result.getLocation() rather than the
                    // tapped coordinates.
                    if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                        addMarker(result.getLocation());
                        // AddressBean takes the address, then longitude, then latitude — the
                        // reverse of LatLng's order.
                        mAddressBean = new AddressBean(result.getAddress(),
                                Utils.getDoubleMax6Bit(result.getLocation().longitude),
                                Utils.getDoubleMax6Bit(result.getLocation().latitude));
                        inputAddrEdit.setText(result.getAddress());
                        ToastUtil.showToast(mContext, "你选择的地址是：" + result.getAddress());
                    } else {
                        ToastUtil.showToast(mContext, "抱歉，未能找到对应的地址");
                    }
                }
            };

            // 设置地理编码检索监听者
            mGeoCoder.setOnGetGeoCodeResultListener(listener);
        }

        //进行 地图反地理编码请求
        MyProgress.showProgressHUD(mContext, "", false, null);
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        mGeoCoder.reverseGeoCode(option.location(latLng));
    }

    //添加覆盖物
    private void addMarker(LatLng latLng) {
        // Showing save here matters because both callers set mAddressBean right after this call.
        saveBtn.setVisibility(View.VISIBLE);
        // clear removes every overlay, park markers included. markerList keeps those Marker
        // objects until the next getNearPark response calls remove on them.
        mBaiduMap.clear();
        MarkerOptions options = new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.center_position));
        mBaiduMap.addOverlay(options);
    }

    private void setData(List<String> keyword, List<SuggestionResult.SuggestionInfo> info) {
        // An empty list returns without touching the view, so earlier rows stay visible.
        if (keyword.size() == 0) {
            return;
        }

        listView.setVisibility(View.VISIBLE);
        // Both lists are replaced together so positions stay aligned for onItemClick.
        key.clear();
        infoList.clear();
        key.addAll(keyword);
        infoList.addAll(info);
        keyAdapter.notifyDataSetChanged();
    }

    private void clearData() {
        // Only key backs the adapter, so the list shows nothing. infoList keeps its entries, but
        // the hidden list has no rows to click until setData replaces them.
        listView.setVisibility(View.GONE);
        key.clear();
        keyAdapter.notifyDataSetChanged();
    }

    /**
     * 获取附近停车场
     *
     * @param lat
     * @param lng
     */
    private void getNearPark(double lat, double lng) {
        // The zoom level is truncated and then clamped to 1..19. For example, 16.7 becomes 16, 0.5
        // becomes 0 and then 1, and 21.0 becomes 19.
        int range = (int) mBaiduMap.getMapStatus().zoom;
        if (range < 1)
            range = 1;
        else if (range > 19)
            range = 19;

        // Coordinates are sent as text by string concatenation; for example, 39.904983 becomes
        // "39.904983".
        mController.getNearPark(range, "" + lat, "" + lng, new Controller.CtlCallback<ParkColl>() {
            @Override
            public void onSuccess(int code, ParkColl parkColl) {
                if (parkColl != null) {
                    List<ParkInfo> parkInfoList = parkColl.getmParkInfoList();
                    if (parkInfoList != null) {
                        // Old park markers are removed only when the response has a list. A null
                        // ParkColl or a null list leaves the map as it was. The chosen point stays.
                        for (Marker marker : markerList) {
                            marker.remove();//清除覆盖物
                        }
                        markerList.clear();
                        // An empty list leaves the map with no park markers at all.
                        if (parkInfoList.size() == 0) {
                            return;
                        }

                        for (ParkInfo info : parkInfoList) {
                            addMarker(info);
                        }

                    }
                }
            }

            @Override
            public void onFailure(int code, String error) {
                // A failure also removes the park markers before showing the error text from the
                // controller.
                for (Marker marker : markerList) {
                    marker.remove();//清除覆盖物
                }
                markerList.clear();
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    //添加覆盖物
    private void addMarker(ParkInfo info) {
        // Double.parseDouble throws on a null or non-numeric coordinate, which ends the marker
        // loop in onSuccess.
        double lat = Double.parseDouble(info.getMapLat());
        double lng = Double.parseDouble(info.getMapLng());
        LatLng latLng = new LatLng(lat, lng);
        BitmapDescriptor descriptor;
        if (isFree(info)) {
            descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.park_icon_free);
        } else {
            descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.park_icon_pay);
        }
        MarkerOptions options = new MarkerOptions().position(latLng).icon(descriptor);
        // The returned overlay is kept as a Marker so getNearPark can remove it on the next
        // response.
        Marker marker = (Marker) mBaiduMap.addOverlay(options);
        markerList.add(marker);
    }

    private boolean isFree(ParkInfo info) {
        // Each field is reduced to its first number before comparing.
        String stopPrice = getNumbers(info.getParkStopprice()); //0.5元/小时
        String stopPriceTime = getNumbers(info.getParPriceTime()); //0.10分钟
        //数字
        double price1 = 0, price2 = 0;
        if (stopPrice != null) {
            price1 = Double.parseDouble(stopPrice);
        }
        if (stopPriceTime != null) {
            price2 = Double.parseDouble(stopPriceTime);
        }
        // Free only when both numbers are under 0.01. For example, a stop price of 0.5 gives 0.5,
        // so the lot is paid; two empty fields give 0 and 0, so it is free.
        if (price1 < 0.01 && price2 < 0.01) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the first run of digits with an optional decimal part, or null for empty text or
     * text without digits. For example, "12.5 per hour" gives "12.5", and "-3" gives "3" because
     * signs are not matched.
     */
    private String getNumbers(String content) {
        if (TextUtils.isEmpty(content))
            return null;
        Pattern pattern = Pattern.compile("\\d+(\\.\\d+)?");
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick({R.id.back_btn, R.id.btn_save, R.id.btn_search, R.id.img_loc, R.id.img_zoomIn, R.id.img_zoomOut})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_save:
                // The caller reads the chosen address from the "extra" key; if no point was
                // chosen, the intent carries no extra.
                Intent intent = new Intent();
                if (mAddressBean != null) {
                    intent.putExtra("extra", mAddressBean);
                }
                setResult(0, intent);
                finish();
                break;
            case R.id.btn_search:
                // The keyword is trimmed, so text made only of spaces counts as empty and clears
                // the list instead of searching.
                String keyWord = inputAddrEdit.getText().toString().trim();
                TraceUtil.e(TAG, "keyword:" + keyWord + "   city:" + spinnerCity.getSelectedItem().toString());

                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before searching so the suggestion list it would cover is
                // visible.
                imm.hideSoftInputFromWindow(searchBtn.getWindowToken(), 0);

                if (!TextUtils.isEmpty(keyWord)) {
                    suggestionSearch(keyWord, spinnerCity.getSelectedItem().toString());
                } else {
                    ToastUtil.showToast(mContext, "请输入地址！");
                    clearData();
                }
                break;
            case R.id.img_loc:
                // Does nothing when there was no fix at startup.
                if (mLatLng != null) {
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(mLatLng);
                    mBaiduMap.animateMapStatus(mapStatusUpdate);
                }
                break;
            case R.id.img_zoomIn:
                // Each tap moves the map one zoom level, which later changes the range getNearPark
                // sends.
                MapStatusUpdate update = MapStatusUpdateFactory.zoomIn();
                mBaiduMap.animateMapStatus(update);
                break;
            case R.id.img_zoomOut:
                update = MapStatusUpdateFactory.zoomOut();
                mBaiduMap.animateMapStatus(update);
                break;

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
        // The first call sets the reference to the current centre, so the distance is 0 and no
        // fetch runs. After that, a fetch runs only once the centre is more than 1000 metres from
        // the last reference. For example, three 400-metre pans in the same direction trigger one
        // fetch, on the third, and that centre becomes the new reference.
        mCenterLatlng = mapStatus.target;
        if (mPrevCenterLatlng == null) {
            mPrevCenterLatlng = mCenterLatlng;
        }
        double dis = DistanceUtil.getDistance(mCenterLatlng, mPrevCenterLatlng);
        if (dis > 1000) {
            mPrevCenterLatlng = mCenterLatlng;
            // Both values come from the new centre, because the reference was just set to it.
            double lat = mPrevCenterLatlng.latitude;
            double lng = mCenterLatlng.longitude;
            getNearPark(lat, lng);
        }

    }

    /**
     * listView 选择监听
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes infoList, which setData keeps aligned with the visible rows.
        LatLng latLng = infoList.get(position).pt;
        if (latLng != null) {
            addMarker(latLng);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
            mBaiduMap.animateMapStatus(mapStatusUpdate);
            inputAddrEdit.setText(infoList.get(position).key);
            // The bean takes the suggestion's key text as the address, with no reverse geocode.
            mAddressBean = new AddressBean(infoList.get(position).key, Utils.getDoubleMax6Bit(latLng.longitude),
                    Utils.getDoubleMax6Bit(latLng.latitude));
            // Hiding the list after a pick keeps the map and the new marker in view.
            clearData();
        }
    }

    /**
     * 地图点击（获取当前点的坐标）
     *
     * @param latLng
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // The marker and mAddressBean change only when the reverse-geocode result arrives, not at
        // the tap itself.
        geoCoder(latLng);
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        System.out.println("onItemSelected " + position);
        if (isFirst) {
            isFirst = false;
            return;
        }

        // Only the map moves; the chosen marker and mAddressBean from an earlier pick are kept.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(mCityLatLng.get(position));
        mBaiduMap.animateMapStatus(update);
        inputAddrEdit.setText("");
        clearData();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Clears the search text when the spinner loses its selection.
        inputAddrEdit.setText("");
    }
}
