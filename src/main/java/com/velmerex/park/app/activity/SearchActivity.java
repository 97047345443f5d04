/*
 * Lets the user pick a city and type an address, looks up place suggestions for that text within
 * that city, and posts the chosen suggestion's coordinates on the default EventBus. onCreate fills
 * the city spinner, preselects the saved city, and registers a suggestion listener. That listener
 * rebuilds two parallel lists: key feeds the list adapter, and infoList holds the SuggestionInfo
 * at the same index. Typing sends a request, changing city clears the query, and tapping a row
 * posts a Bundle with action, lat and lng, then closes the screen.
 */
package com.velmerex.park.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.velmerex.park.BaseActivity;
import com.velmerex.park.R;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.api.util.TraceUtil;
import com.velmerex.park.api.widget.ClearEditText;
import com.velmerex.park.api.widget.MySpinner;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
    @Bind(R.id.spinner_city)
    MySpinner spinnerCity;
    @Bind(R.id.arrow_down)
    ImageView arrowDown;
    @Bind(R.id.edit_inputAddr)
    ClearEditText inputAddrEdit;
    @Bind(R.id.listView)
    ListView listView;
    private ArrayAdapter<String> cityAdapter;
    private ArrayAdapter<String> keyAdapter;
    /**
     * These are the labels shown in the list. Index i here matches index i in infoList, which
     * onItemClick depends on.
     */
    private List<String> key = new ArrayList<>();
    private List<SuggestionResult.SuggestionInfo> infoList = new ArrayList<>();
    //可选择的城市
    public static String[] CITY;
    /**
     * Holds the "action" intent extra, which is copied unchanged into the Bundle posted from
     * onItemClick.
     */
    private String action;
    private SuggestionSearch mSuggestionSearch;
    /**
     * listView shows this view over the content area whenever keyAdapter has no rows.
     */
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        CITY = getResources().getStringArray(R.array.citys);
        cityAdapter = new ArrayAdapter<>(this, R.layout.list_city, CITY);
        spinnerCity.setAdapter(cityAdapter);
        spinnerCity.setOnItemSelectedListener(this);
        arrowDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerCity.performMyClick();
            }
        });
        inputAddrEdit.addTextChangedListener(this);
        action = getIntent().getStringExtra("action");
        //这里匹配前面选择的城市
        String mCity = (String) SharedUtil.readData(mContext, "city", "");
        // The first entry whose text occurs inside the saved city is selected. For example, a
        // saved "Hangzhou City" selects the entry "Hangzhou". When nothing is saved or nothing
        // matches, position 0 is used.
        boolean isMatch = false;
        if (!TextUtils.isEmpty(mCity)) {
            for (int i = 0; i < CITY.length; i++) {
                if (mCity.contains(CITY[i])) {
                    spinnerCity.setSelection(i);
                    isMatch = true;
                    break;
                }
            }
        }
        if (!isMatch) {
            spinnerCity.setSelection(0);
        }

        keyAdapter = new ArrayAdapter<>(mContext, R.layout.list_search, R.id.txt_search, key);
        emptyView = View.inflate(mContext, R.layout.list_empty3, null);
        // The empty view is added on top of the whole content area and shows the saved "address"
        // text. setEmptyView then toggles whether it is visible.
        addContentView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String address_str = (String) SharedUtil.readData(mContext, "address", "");
        TextView txt = (TextView) emptyView.findViewById(R.id.address);
        txt.setText(address_str);
        listView.setEmptyView(emptyView);
        listView.setAdapter(keyAdapter);
        listView.setOnItemClickListener(this);
        // 初始化建议搜索模块，注册事件监听
        mSuggestionSearch = SuggestionSearch.newInstance();
        OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
            public void onGetSuggestionResult(SuggestionResult res) {
                // Both lists are cleared first, so each result replaces the previous one rather
                // than extending it. A null result still refreshes the adapter, which leaves the
                // list empty.
                key.clear();
                infoList.clear();
                if (res == null || res.getAllSuggestions() == null) {
                    TraceUtil.e(TAG, "未找到相关结果");
                    keyAdapter.notifyDataSetChanged();
                    return;
                }
                for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
                    TraceUtil.e(TAG, info.key);
                    // 只保留带坐标的结果
                    if (info.pt != null) {
                        // Both lists are added to together so their indexes stay aligned.
                        key.add(info.key);
                        infoList.add(info);
                    }
                }
                keyAdapter.notifyDataSetChanged();
            }
        };
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the suggestion search instance created in onCreate.
        mSuggestionSearch.destroy();
    }

    @OnClick({R.id.cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        TraceUtil.e(TAG, "keyword:" + s.toString() + "   city:" + spinnerCity.getSelectedItem().toString());

        // Each non-empty change requests suggestions for the whole text in the currently selected
        // city, and replies arrive in the listener set in onCreate. An empty field clears the
        // labels directly, without sending a request.
        if (!TextUtils.isEmpty(s.toString())) {
            mSuggestionSearch
                    .requestSuggestion((new SuggestionSearchOption())
                            .keyword(s.toString())
                            .city(spinnerCity.getSelectedItem().toString()));
        } else {
            key.clear();
            keyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Clearing the text also fires onTextChanged with empty text. Together with the clear
        // here, this leaves no suggestions from the previous city.
        inputAddrEdit.setText("");
        key.clear();
        keyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes infoList, which is aligned with the displayed key list. Only a
        // suggestion with coordinates produces a posted Bundle, but the screen closes in every
        // case.
        TraceUtil.e(TAG, "key:" + infoList.get(position) + "  LatLng:" + infoList.get(position).pt);
        if (infoList.get(position).pt != null) {
            LatLng latLng = infoList.get(position).pt;
            Bundle bundle = new Bundle();
            bundle.putString("action", action);
            bundle.putDouble("lat", latLng.latitude);
            bundle.putDouble("lng", latLng.longitude);
            EventBus.getDefault().post(bundle);
        }
        finish();
    }
}
