/*
 * Shows one parking-space rental, taking the ParkHire passed in the launching intent. Its
 * coordinates centre a map marker, and a detail request by its city index and id fills the text
 * views with rent type, time window, monthly price, place type, distance from the device, age in
 * days and remarks. The map view is driven through the activity's resume, pause and destroy
 * callbacks. The contact button opens a centred, full-width dialog showing the hire's contact
 * text.
 */
package com.velmerex.park.app.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.velmerex.park.BaseActivity;
import com.velmerex.park.R;
import com.velmerex.park.api.util.ToastUtil;
import com.velmerex.park.api.util.Utils;
import com.velmerex.park.core.Controller;
import com.velmerex.park.core.DataCenter;
import com.velmerex.park.model.ParkHire;
import com.velmerex.park.model.ParkHireCtrl;

public class HireDetailActivity extends BaseActivity {

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.title_txt)
    TextView titleTxt;
    @Bind(R.id.bmapView)
    MapView mMapView;
    @Bind(R.id.txt_address)
    TextView txtAddress;
    @Bind(R.id.txt_dist)
    TextView txtDist;
    @Bind(R.id.txt_rent_type)
    TextView txtRentType;
    @Bind(R.id.txt_rent)
    TextView txtRent;
    @Bind(R.id.txt_park_type)
    TextView txtParkType;
    @Bind(R.id.txt_description)
    TextView txtDescription;
    @Bind(R.id.btn_contact)
    Button btnContact;
    @Bind(R.id.layout_time)
    RelativeLayout layoutTime;
    @Bind(R.id.txt_time)
    TextView txtTime;

    private BaiduMap mBaiduMap = null;
    private ParkHire mHire;

    /**
     * Order matters: views exist only after setContentView, the bound fields are filled only by
     * ButterKnife.bind, and mResTimes must be loaded before initData because its success callback
     * indexes into it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hire_detail);
        ButterKnife.bind(this);

        titleTxt.setText("车位详情");
        // The intent must carry a ParkHire under the key "extra"; if it is absent, mHire is null
        // and initMap throws on the next line.
        mHire = (ParkHire) getIntent().getSerializableExtra("extra");
        mResTimes = getResources().getStringArray(R.array.times);
        initMap(mHire);
        initData(mHire);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // The map has released its resources at this point, so the field is dropped and must not
        // be used again.
        mMapView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    // Event handler functions: -------------------------------------------------------------------
    @OnClick({R.id.back_btn, R.id.btn_contact})
    protected void onClick(View target) {
        // Both buttons share this handler, so the branch is picked by view id; the contact case
        // reads mHire from the intent, not the fetched detail.
        switch (target.getId()) {

            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_contact:
                showPhoneDialog(mHire.getContact());
                break;
        }
    }

    // Functions: ---------------------------------------------------------------------------------

    @SuppressWarnings("ResourceType")
    private void initData(ParkHire hire) {
        // On success, the callback's own hire parameter, which hides the outer one of the same
        // name, fills the views. On failure only a toast with the message is shown, and the text
        // views keep their layout contents.
        mController.getParkHireDetail(hire.getCityIndex(), hire.getId(), new Controller.CtlCallback<ParkHire>() {
            @Override
            @SuppressWarnings("ResourceType")
            public void onSuccess(int resultCode, ParkHire hire) {
                txtAddress.setText(hire.getParkHireName());
                //租赁时间
                if ("0".equals(hire.getIsEntireRent())) {
                    Drawable draw = getResources().getDrawable(R.mipmap.rent_date_small);
                    // setCompoundDrawables draws only within bounds already set on the drawable,
                    // so the minimum size is applied first.
                    draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
                    txtAddress.setCompoundDrawables(draw, null, null, null);
                    // 定时，需要显示开始时间和结束时间
                    txtRentType.setText("错时");
                    layoutTime.setVisibility(View.VISIBLE);
                    // Begin and end times come from mHire, the intent's copy, not the fetched
                    // hire. time2Spinner maps each to an index into the times labels, and the two
                    // labels are joined with a hyphen.
                    String start = mResTimes[ParkHireCtrl.time2Spinner(mHire.getBeginTime())];
                    String end = mResTimes[ParkHireCtrl.time2Spinner(mHire.getEndTime())];
                    String rt = start +"-"+ end;
                    txtTime.setText(rt);
                } else {
                    Drawable draw = getResources().getDrawable(R.mipmap.rent_total_small);
                    draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
                    txtAddress.setCompoundDrawables(draw, null, null, null);
                    // 不定时
                    txtRentType.setText("整租");
                }
                txtRent.setText(hire.getPrice() + "元/月");
                // Place types "0" and "1" get their own labels; any other value, null included,
                // falls to the last label.
                if ("0".equals(hire.getParkHireType())) {
                    txtParkType.setText("小区");
                } else if ("1".equals(hire.getParkHireType())) {
                    txtParkType.setText("写字楼");
                } else {
                    txtParkType.setText("其它");
                }
                //离我的距离
                DataCenter dataCenter = DataCenter.getInstance();
                StringBuilder stringBuilder = new StringBuilder();
                // Double.parseDouble throws on a null or non-numeric coordinate; the hire's lng and
                // lat come first, then the device's.
                stringBuilder.append(Utils.getTwoDouble(Utils.getDistance(Double.parseDouble(hire.getMapLng()),
                        Double.parseDouble(hire.getMapLat()), dataCenter.getLng(), dataCenter.getLat())));
                stringBuilder.append("公里");
                // Age is added only when addTime is non-empty, and it is treated as seconds since
                // the epoch. Integer division keeps whole days: with now at 1,000,000 s and
                // addTime at 827,200 s, 172,800 / 86,400 gives 2, while a gap of 172,799 s would
                // give 1.
                if (!TextUtils.isEmpty(hire.getAddTime())) {
                    stringBuilder.append(" ");
                    stringBuilder.append(
                            (System.currentTimeMillis() / 1000 - Long.parseLong(hire.getAddTime())) / 60 / 60 / 24);
                    stringBuilder.append("天前");
                }
                txtDist.setText(stringBuilder.toString());
                txtDescription.setText(hire.getParkHireRemarks());
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(mContext, msg);
            }
        });
    }

    /**
     * LatLng takes latitude first, and Double.valueOf throws if either coordinate string is null
     * or not numeric.
     */
    private void initMap(ParkHire hire) {
        LatLng position = new LatLng(Double.valueOf(hire.getMapLat()), Double.valueOf(hire.getMapLng()));
        //隐藏缩放控件
        mMapView.showZoomControls(false);
        //去掉比例尺
        mMapView.showScaleControl(false);
        mBaiduMap = mMapView.getMap();
        //更新地图放大倍率
        MapStatusUpdate u1 = MapStatusUpdateFactory.zoomTo(16);
        // Zoom and centre are sent as two separate animated updates, zoom level 16 first, then the
        // move to the hire's position.
        mBaiduMap.animateMapStatus(u1);
        //更新地图中心坐标
        MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLng(position);
        mBaiduMap.animateMapStatus(u2);
        //构建Marker图标
        BitmapDescriptor bitmap =  BitmapDescriptorFactory.fromResource(R.mipmap.center_position_small);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions markerOption = new MarkerOptions().position(position).icon(bitmap);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(markerOption);
    }

    private Dialog mDialog;
    /**
     * The dialog is built once and cached in mDialog, so the contact text is set only when it is
     * built. Dismissing through the confirm view keeps it for reuse. Cancelling clears mDialog, so
     * the next call rebuilds the dialog with the current contact.
     */
    private void showPhoneDialog(String contact) {
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.dialog);
            mDialog.setContentView(R.layout.dialog_phone);
            TextView contentView = (TextView) mDialog.findViewById(R.id.content);
            TextView determineView = (TextView) mDialog.findViewById(R.id.determine);

            contentView.setText(contact);
            determineView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mDialog = null;
                }
            });
            Window window = mDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The display width makes the dialog span the screen, while the gravity keeps it
            // centred.
            lp.width = getWindowManager().getDefaultDisplay().getWidth();
            window.setAttributes(lp);
        }
        mDialog.show();
    }

    /**
     * Labels for time-window indices, loaded in onCreate from the times array resource and read by
     * the success callback in initData.
     */
    private String[] mResTimes;
}
