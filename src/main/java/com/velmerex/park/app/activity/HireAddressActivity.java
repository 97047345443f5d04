/*
 * Lets the user pick a parking-lot location on a map and hands it back to the calling screen. The
 * user can tap the map, which runs a reverse geocode, or type a keyword, which runs a suggestion
 * search limited to the spinner's city and fills a list whose rows can be tapped. Both paths call
 * addMarker and store the result in mAddressBean, which the save button puts into the result
 * intent. The geocoder and the suggestion search are created on first use, reused after that, and
 * destroyed in onDestroy.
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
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
import com.velmerex.park.BaseActivity;
import com.velmerex.park.R;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.api.util.ToastUtil;
import com.velmerex.park.api.util.TraceUtil;
import com.velmerex.park.api.util.Utils;
import com.velmerex.park.api.widget.ClearEditText;
import com.velmerex.park.api.widget.MyProgress;
import com.velmerex.park.core.DataCenter;
import com.velmerex.park.model.AddressBean;

import java.util.ArrayList;
import java.util.List;

public class HireAddressActivity extends BaseActivity implements AdapterView.OnItemSelectedListener,AdapterView.OnItemClickListener,BaiduMap.OnMapClickListener{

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
     * Holds one coordinate per entry of the city string array, in the same order; onItemSelected
     * reads it by spinner position, so this list needs at least as many entries as the array.
     */
    private List<LatLng> mCityLatLng;
    /**
     * Holds the current position from DataCenter; it stays null when none is known, and then the
     * locate button does nothing.
     */
    private LatLng mLatLng;
    private GeoCoder mGeoCoder = null;
    private SuggestionSearch mSuggestionSearch = null;
    private String[] CITY;
    private ArrayAdapter<String> cityAdapter;
    private ArrayAdapter<String> keyAdapter;
    /**
     * key holds the row texts shown by keyAdapter and infoList holds the suggestions behind them;
     * setData fills both from the same filtered loop, so row i maps to infoList entry i.
     */
    private List<String> key = new ArrayList<>();//关键字
    private List<SuggestionResult.SuggestionInfo> infoList = new ArrayList<>();//建议信息
    /**
     * Skips the first onItemSelected, which the spinner delivers for its initial selection, so
     * opening the screen neither moves the map away from the user's position nor clears the input.
     */
    private boolean isFirst = true;
    private BaiduMap mBaiduMap = null;
    /**
     * Holds the address chosen last by either path; it is null until one is picked, and in that
     * case save returns no extra.
     */
    private AddressBean mAddressBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);

        ToastUtil.showToast(mContext,"点击地图即可进行位置标注，为了方便其他车友，请务必进行精确标注。",false);

        titleTxt.setText("停车场位置");

        mCityLatLng = new ArrayList<>();
        mCityLatLng.add(new LatLng(39.904983,116.427287));
        mCityLatLng.add(new LatLng(31.231706,121.472644));
        mCityLatLng.add(new LatLng(23.125178,113.280637));
        mCityLatLng.add(new LatLng(22.547,114.085947));
        mCityLatLng.add(new LatLng(30.286145,120.158451));
        mCityLatLng.add(new LatLng(29.562713,106.555559));
        mCityLatLng.add(new LatLng(30.664023,104.071760));
        mCityLatLng.add(new LatLng(30.603689,114.299509));

        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapClickListener(this);
        mBaiduMap.setMyLocationEnabled(true);

        // The map starts at zoom level 16, and the zoom buttons step in and out from there.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16);
        mBaiduMap.animateMapStatus(msu);

        DataCenter dataCenter = DataCenter.getInstance();
        // A coordinate of exactly 0.0 counts as no location yet, so the map is centred only when
        // both values are non-zero.
        if(dataCenter.getLat()!=0.0&&dataCenter.getLng()!=0.0){
            mLatLng = new LatLng(dataCenter.getLat(), dataCenter.getLng());
            MyLocationData locData = new MyLocationData.Builder()
                    .direction(100)
                    .latitude(mLatLng.latitude)
                    .longitude(mLatLng.longitude)
                    .build();
            mBaiduMap.setMyLocationData(locData); // 设置定位数据
            // 移动地图到当前位置
            MapStatusUpdate msu2 = MapStatusUpdateFactory.newLatLng(mLatLng);
            mBaiduMap.animateMapStatus(msu2);
        }

        CITY = getResources().getStringArray(R.array.citys);
        cityAdapter =new ArrayAdapter<String>(this,R.layout.list_city,CITY);
        spinnerCity.setAdapter(cityAdapter);
        spinnerCity.setOnItemSelectedListener(this);
        // Preselects the city: the first array entry contained in the saved "city" string wins, so
        // a saved value containing the third entry's text selects index 2; an empty or unmatched
        // value falls back to index 0.
        String city = (String) SharedUtil.readData(mContext, "city", "");
        boolean isHas = false;
        if(!TextUtils.isEmpty(city)){
            for(int i=0; i<CITY.length; i++){
                if(city.contains(CITY[i])){
                    spinnerCity.setSelection(i);
                    isHas = true;
                    break;
                }
            }
        }
        if(!isHas)spinnerCity.setSelection(0);

        keyAdapter = new ArrayAdapter<>(mContext,R.layout.list_add,R.id.txt_add,key);
        listView.setAdapter(keyAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The search objects exist only once they have been used, hence the null checks before
        // releasing them.
        if(mGeoCoder!=null)mGeoCoder.destroy();
        if(mSuggestionSearch!=null)mSuggestionSearch.destroy();
        mBaiduMap.setMyLocationEnabled(false);
        // The map view's own lifecycle methods are called from the matching activity callbacks;
        // after this call the field is set to null and no longer usable.
        mMapView.onDestroy();
        mMapView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Each tap starts a reverse geocode; the marker and the address are updated only when the
        // answer arrives.
        geoCoder(latLng);
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        System.out.println("onItemSelected " + i);
        if(isFirst){
            isFirst = false;
        }else{
            // Moves to the chosen city's stored coordinate, then empties the keyword box and hides
            // the old suggestions, which belonged to the previous city.
            MapStatusUpdate msu2 = MapStatusUpdateFactory.newLatLng(mCityLatLng.get(i));
            mBaiduMap.animateMapStatus(msu2);
            inputAddrEdit.setText("");
            clearData();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        inputAddrEdit.setText("");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        LatLng latLng = infoList.get(i).pt;
        if(latLng!=null){
            addMarker(latLng); // 添加标记
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);//移动到指定的位置
            mBaiduMap.animateMapStatus(msu);
            inputAddrEdit.setText(infoList.get(i).key);
            // AddressBean takes the text first, then longitude, then latitude; reverse geocode
            // results are stored in the same order.
            mAddressBean = new AddressBean(infoList.get(i).key, Utils.getDoubleMax6Bit(latLng.longitude), Utils.getDoubleMax6Bit(latLng.latitude));
            clearData();
        }
    }

    @OnClick(value={R.id.back_btn,R.id.btn_search,R.id.img_loc,R.id.img_zoomIn,R.id.img_zoomOut,R.id.btn_save})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.img_loc:	//定位
                if(mLatLng!=null){
                    MapStatusUpdate result = MapStatusUpdateFactory.newLatLng(mLatLng);
                    mBaiduMap.animateMapStatus(result);
                }
                break;
            case R.id.img_zoomIn://放大
                MapStatusUpdate msu = MapStatusUpdateFactory.zoomIn();
                mBaiduMap.animateMapStatus(msu);
                break;
            case R.id.img_zoomOut://缩小
                MapStatusUpdate msu2 = MapStatusUpdateFactory.zoomOut();
                mBaiduMap.animateMapStatus(msu2);
                break;
            case R.id.back_btn:
                finish();//返回
                break;
            case R.id.btn_save://提交
                Intent intent = new Intent();
                // The caller gets code 0 and an intent that holds the AddressBean under "extra"
                // only if a point was chosen; otherwise the intent has no extras.
                if (mAddressBean != null) intent.putExtra("extra", mAddressBean);
                setResult(0, intent);
                finish();
                break;
            case R.id.btn_search://搜索
                String keyword = inputAddrEdit.getText().toString().trim();
                TraceUtil.e(TAG, "keyword:" + keyword + "   city:" + spinnerCity.getSelectedItem().toString());
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchBtn.getWindowToken(), 0);
                // A blank or whitespace-only keyword sends no request; it shows a prompt and hides
                // any previous suggestions.
                if(!TextUtils.isEmpty(keyword)){
                    suggestionSearch(keyword, spinnerCity.getSelectedItem().toString());
                }else{
                    ToastUtil.showToast(mContext,"请输入地址！");
                    clearData();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void suggestionSearch(String keyword, String city){
        // The listener is registered once, when the search object is created; later calls reuse
        // both and only send a new request.
        if(mSuggestionSearch==null){
            mSuggestionSearch = SuggestionSearch.newInstance();
            OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
                @Override
                public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                    MyProgress.dismisProgressHUD();
                    // A null result, or one with no suggestion list, counts as nothing found and
                    // hides the list.
                    if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
                        ToastUtil.showToast(mContext, "未找到相关结果");
                        clearData();
                    } else {
                        List<String> key = new ArrayList<String>();
                        List<SuggestionResult.SuggestionInfo> infos = new ArrayList<>();
                        for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
                            TraceUtil.e(TAG,info.key);
                            // Suggestions without a coordinate are dropped, so every row that
                            // reaches the list can be placed on the map.
                            if(info.pt!=null){
                                key.add(info.key);
                                infos.add(info);
                            }
                        }
                        setData(key, infos);
                    }
                }
            };
            mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        }
        // The progress overlay shown here is dismissed only in the result callback above.
        MyProgress.showProgressHUD(mContext, "", false, null);
        mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(keyword).city(city));
    }

    private void geoCoder(LatLng latLng){
        if(mGeoCoder==null){
            mGeoCoder = GeoCoder.newInstance();
            mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                // Forward geocoding is never requested here, so this callback is left empty.
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                    MyProgress.dismisProgressHUD();
                    // Only a non-null result with NO_ERROR updates the marker, mAddressBean and
                    // the input text; any other outcome keeps the previous choice and shows a
                    // message.
                    if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        //获取反向地理编码结果
                        addMarker(reverseGeoCodeResult.getLocation());
                        mAddressBean = new AddressBean(reverseGeoCodeResult.getAddress(), Utils.getDoubleMax6Bit(reverseGeoCodeResult.getLocation().longitude), Utils.getDoubleMax6Bit(reverseGeoCodeResult.getLocation().latitude));
                        inputAddrEdit.setText(reverseGeoCodeResult.getAddress());
                        ToastUtil.showToast(mContext,"你选择的地址是："+reverseGeoCodeResult.getAddress());
                    }else{
                        ToastUtil.showToast(mContext,"抱歉，未能找到对应的地址");
                    }
                }
            });
        }
        // As with suggestions, this overlay is dismissed in onGetReverseGeoCodeResult.
        MyProgress.showProgressHUD(mContext, "", false, null);
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    private void addMarker(LatLng latLng){
        // The save button is shown only once a point has been marked; clear removes every overlay,
        // so at most one marker is on the map.
        saveBtn.setVisibility(View.VISIBLE);
        mBaiduMap.clear();
        MarkerOptions option = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.center_position));
        mBaiduMap.addOverlay(option);
    }

    private void setData(List<String> keys,List<SuggestionResult.SuggestionInfo> info){
        // When filtering left no rows, this returns without changes, so a list that was already
        // shown stays visible.
        if(keys.size()==0)return;
        listView.setVisibility(View.VISIBLE);
        key.clear();
        infoList.clear();
        key.addAll(keys);
        infoList.addAll(info);
        // The lists are refilled in place because keyAdapter was built on the key list itself;
        // notifyDataSetChanged makes it redraw.
        keyAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the suggestion list and empties its rows; infoList keeps its entries until the next
     * setData, but it is only read through taps on visible rows.
     */
    private void clearData(){
        listView.setVisibility(View.GONE);
        key.clear();
        keyAdapter.notifyDataSetChanged();
    }
}
