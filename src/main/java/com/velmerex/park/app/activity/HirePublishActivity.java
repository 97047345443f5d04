/*
 * Shows a form for publishing a new parking-spot rental or editing an existing one, chosen by
 * whether the launching intent carries a ParkHire. onCreate sets the mode and the whole-rent flag,
 * which hides the time row. In edit mode it calls initData to fill the form from the record.
 * Clicks open a location picker or a time-picker dialog, or run isValid, which checks the fields
 * in order and builds the ParkHire that goes to the controller's add or modify call. The location
 * text and mAddressBean are set and cleared together, so a non-empty location implies a usable
 * bean.
 */
package com.velmerex.park.app.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmerex.park.BaseActivity;
import com.velmerex.park.R;
import com.velmerex.park.api.util.Callback;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.api.util.ToastUtil;
import com.velmerex.park.api.widget.MyProgress;
import com.velmerex.park.core.Controller;
import com.velmerex.park.model.AddressBean;
import com.velmerex.park.model.ParkHire;
import com.velmerex.park.model.ParkHireCtrl;
import com.weigan.loopview.LoopView;

import java.util.Arrays;
import java.util.List;

public class HirePublishActivity extends BaseActivity {
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.title_txt)
    TextView titleTxt;
    @Bind(R.id.edit_address)
    EditText editAddress;
    @Bind(R.id.txt_location)
    TextView txtLocation;
    @Bind(R.id.txt_start_time)
    TextView txtStartTime;
    @Bind(R.id.txt_end_time)
    TextView txtEndTime;
    @Bind(R.id.layout_time)
    RelativeLayout layoutTime;
    @Bind(R.id.rb_house)
    RadioButton rbHouse;
    @Bind(R.id.rb_office)
    RadioButton rbOffice;
    @Bind(R.id.rb_other)
    RadioButton rbOther;
    @Bind(R.id.rg_park_type)
    RadioGroup rgParkType;
    @Bind(R.id.edit_rent)
    EditText editRent;
    @Bind(R.id.edit_contact)
    EditText editContact;
    @Bind(R.id.edit_description)
    EditText editDescription;
    @Bind(R.id.btn_publish)
    Button btnPublish;
    @Bind(R.id.layout_contact)
    RelativeLayout layoutContact;
    @Bind(R.id.spinner_contact)
    Spinner spinnerContact;

    /**
     * The time labels from R.array.times; a label's index here is the position that ParkHireCtrl
     * converts to and from stored time values.
     */
    private List<String> mTimes;

    /**
     * The time-picker dialog while it is shown; every way of closing it sets this back to null.
     */
    private Dialog mDialog;

    /**
     * Null in publish mode. In edit mode it is the record being edited, and isValid writes the
     * form back into this same object.
     */
    private ParkHire hire;
    private boolean isPublish = false;
    private boolean isTotalRent = false;
    /**
     * The picked location; isValid reads its latitude and longitude without a null check.
     */
    private AddressBean mAddressBean;

    /**
     * Contact labels in spinner order; a stored contact is a label, then SEPARATOR, then the
     * entered value.
     */
    private String[] CONTACT_TYPE = {"微信", "手机", "QQ"};
    private final String SEPARATOR = "：";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hire_publish);
        ButterKnife.bind(this);
        titleTxt.setText("发布车位");
        mTimes = Arrays.asList(getResources().getStringArray(R.array.times));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_city, CONTACT_TYPE);
        spinnerContact.setAdapter(adapter);

        // A ParkHire under "extra" means edit mode; without one, "extra1" tells whether the new
        // listing is a whole rent.
        hire = (ParkHire) getIntent().getSerializableExtra("extra");
        if (hire == null) {
            isPublish = true;
            isTotalRent = getIntent().getBooleanExtra("extra1", false);
            if (isTotalRent)
                layoutTime.setVisibility(View.GONE);
            else
                layoutTime.setVisibility(View.VISIBLE);
            rgParkType.check(R.id.rb_house);
            layoutContact.setVisibility(View.VISIBLE);
            spinnerContact.setSelection(0);
        } else {
            isPublish = false;
            // In edit mode the whole-rent flag comes from the record, where only the exact string
            // "1" counts as true.
            if ("1".equals(hire.getIsEntireRent())) {
                isTotalRent = true;
                layoutTime.setVisibility(View.GONE);
            } else {
                isTotalRent = false;
                layoutTime.setVisibility(View.VISIBLE);
            }
            initData(hire);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps an open time picker from staying attached to a window that is
        // going away.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @OnClick({R.id.back_btn, R.id.txt_start_time, R.id.txt_end_time, R.id.txt_location, R.id.btn_publish})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.txt_location:
                // The address screen is started with request code 0, which onActivityResult
                // checks.
                startActivityForResult(new Intent(mContext,HireAddressActivity.class),0);
                break;
            case R.id.txt_start_time:
                // The current label is passed so the picker can open at that position; the
                // callback maps the chosen index back to a label.
                showTimeDialog(txtStartTime.getText(), new Callback<Integer>() {
                    @Override
                    public void onCall(Integer pos) {
                        txtStartTime.setText(mTimes.get(pos));
                    }
                });
                break;
            case R.id.txt_end_time:
                showTimeDialog(txtEndTime.getText(), new Callback<Integer>() {
                    @Override
                    public void onCall(Integer pos) {
                        txtEndTime.setText(mTimes.get(pos));
                    }
                });
                break;
            case R.id.btn_publish:
                ParkHire parkHire = isValid();
                if (parkHire != null) {
                    // The progress HUD is shown before the request and dismissed in both callbacks
                    // of either branch.
                    MyProgress.showProgressHUD(mContext, "", false, null);
                    if (isPublish) {
                        mController.addParkHire(parkHire, new Controller.CtlCallback<String>() {
                            @Override
                            public void onSuccess(int code, String obj) {
                                MyProgress.dismisProgressHUD();
                                // A new listing isn't shown at once: the user confirms a
                                // one-button dialog, and only then does the screen close.
                                showSingleBtnDialog("已提交，请耐心等待审核", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        cancelDialog();
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int code, String error) {
                                MyProgress.dismisProgressHUD();
                                showSingleBtnDialog(error, null);
                            }
                        });
                    } else {
                        mController.modifyParkHire(parkHire, new Controller.CtlCallback<String>() {
                            @Override
                            public void onSuccess(int code, String obj) {
                                // On a modify, the server's message is shown as a toast and the
                                // screen closes at once; on failure it stays open so the user can
                                // retry.
                                ToastUtil.showToast(mContext, obj);
                                MyProgress.dismisProgressHUD();
                                finish();
                            }

                            @Override
                            public void onFailure(int code, String error) {
                                ToastUtil.showToast(mContext, error);
                                MyProgress.dismisProgressHUD();
                            }
                        });
                    }

                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with result code 0 and a non-null AddressBean is accepted; any other
        // result falls through and clears both the bean and the location text.
        if (requestCode == 0 && resultCode == 0 && data != null) {
            mAddressBean = (AddressBean) data.getSerializableExtra("extra");
            if (mAddressBean!=null) {
                // The location is shown as "lng,lat", the same format initData uses.
                txtLocation.setText(mAddressBean.getLng()+","+mAddressBean.getLat());
                return;
            }
        }
        mAddressBean = null;
        txtLocation.setText("");
    }

    private void initData(ParkHire hire) {
        btnPublish.setText("修改");
        // The bean is rebuilt from the record so isValid can read coordinates even if the user
        // never opens the location picker.
        mAddressBean = new AddressBean(hire.getParkHireName(),hire.getMapLng(),hire.getMapLat());
        editAddress.setText(hire.getParkHireName());
        txtLocation.setText(hire.getMapLng()+","+hire.getMapLat());
        // Stored begin and end values become list positions through time2Spinner, then labels
        // through mTimes.
        txtStartTime.setText(mTimes.get(ParkHireCtrl.time2Spinner(hire.getBeginTime())));
        txtEndTime.setText(mTimes.get(ParkHireCtrl.time2Spinner(hire.getEndTime())));
        rgParkType.check(ParkHireCtrl.hireType2Id(hire.getParkHireType()));
        editRent.setText(hire.getPrice());
        editDescription.setText(hire.getParkHireRemarks());
        layoutContact.setVisibility(View.VISIBLE);
        String contact = hire.getContact();
        if (!TextUtils.isEmpty(contact)) {
            if (contact.contains(CONTACT_TYPE[0])){
                // This undoes the format isValid writes: the first match of the label and the
                // first separator are removed. For example, label 1, then SEPARATOR, then "12345"
                // gives "12345" with spinner position 1.
                contact = contact.replaceFirst(CONTACT_TYPE[0],"").replaceFirst(SEPARATOR,"");
                editContact.setText(contact);
                spinnerContact.setSelection(0);
            }
            else if (contact.contains(CONTACT_TYPE[1])){
                contact = contact.replaceFirst(CONTACT_TYPE[1],"").replaceFirst(SEPARATOR,"");
                editContact.setText(contact);
                spinnerContact.setSelection(1);
            }
            else if (contact.contains(CONTACT_TYPE[2])){
                contact = contact.replaceFirst(CONTACT_TYPE[2],"").replaceFirst(SEPARATOR,"");
                editContact.setText(contact);
                spinnerContact.setSelection(2);
            }
            else{
                editContact.setText(contact);
                spinnerContact.setSelection(0);
            }
        }else{
            spinnerContact.setSelection(0);
        }
    }

    /**
     * The checks run in order, and the first empty field stops the rest; the field's own hint is
     * shown as the message. On success the ParkHire is filled and returned, and null means
     * invalid.
     */
    private ParkHire isValid(){
        if (TextUtils.isEmpty(editAddress.getText())){
            ToastUtil.showToast(mContext,editAddress.getHint().toString());
            return null;
        }
        // A non-empty location implies mAddressBean is set, because onActivityResult clears the
        // text whenever it clears the bean.
        if (TextUtils.isEmpty(txtLocation.getText())){
            ToastUtil.showToast(mContext,txtLocation.getHint().toString());
            return null;
        }
        if (rgParkType.getCheckedRadioButtonId() == View.NO_ID) {
            ToastUtil.showToast(mContext, "请选择车位类型");
            return null;
        }
        if (TextUtils.isEmpty(editRent.getText())) {
            ToastUtil.showToast(mContext, editRent.getHint().toString());
            return null;
        }
        if (TextUtils.isEmpty(editContact.getText())) {
            ToastUtil.showToast(mContext, editContact.getHint().toString());
            return null;
        }
        if (TextUtils.isEmpty(editDescription.getText())) {
            ToastUtil.showToast(mContext, editDescription.getHint().toString());
            return null;
        }
        // In edit mode the existing object is reused, so any values the form doesn't set stay as
        // they were loaded.
        if (hire==null) {
            hire = new ParkHire();
        }
        hire.setParkHireName(editAddress.getText().toString());
        hire.setMapLat(mAddressBean.getLat());
        hire.setMapLng(mAddressBean.getLng());
        hire.setParkHireType(ParkHireCtrl.id2HireType(rgParkType.getCheckedRadioButtonId()));
        String contactInput = editContact.getText().toString();
        // The contact is stored as the selected label, the separator, and the input, the form
        // initData splits apart again.
        String contact = spinnerContact.getSelectedItem().toString() + SEPARATOR + contactInput;
        hire.setContact(contact);
        // A whole rent stores "1" with both times "0". Otherwise the label positions in mTimes
        // become time values through spinner2Time.
        if (isTotalRent) {
            hire.setIsEntireRent("1");
            hire.setBeginTime("0");
            hire.setEndTime("0");
        } else {
            hire.setIsEntireRent("0");
            hire.setBeginTime(ParkHireCtrl.spinner2Time(mTimes.indexOf(txtStartTime.getText())));
            hire.setEndTime(ParkHireCtrl.spinner2Time(mTimes.indexOf(txtEndTime.getText())));
        }
        hire.setPrice(editRent.getText().toString());
        hire.setParkHireRemarks(editDescription.getText().toString());
        // The submitter is the username saved in shared preferences, or "" if none is saved.
        String username = (String) SharedUtil.readData(mContext, "username","");
        hire.setSubName(username);
        return hire;
    }

    /**
     * The dialog is built lazily. Because cancel, confirm and a back-press cancel all null
     * mDialog, the next call rebuilds it with the new callback and starting label.
     */
    private void showTimeDialog(CharSequence time, Callback<Integer> cb) {
        if (mDialog == null) {
            mDialog = new Dialog(mContext, R.style.dialog);
            mDialog.setContentView(R.layout.dialog_time);
            LoopView loopView = (LoopView) mDialog.findViewById(R.id.loopView);
            TextView cancel = (TextView) mDialog.findViewById(R.id.cancel);
            TextView determine = (TextView) mDialog.findViewById(R.id.determine);

            // The wheel uses the same array as mTimes, so its selected index is a valid index into
            // mTimes for the callback.
            String[] days = getResources().getStringArray(R.array.times);
            loopView.setTextSize(16);
            loopView.setItemsVisibleCount(7);
            loopView.setItems(Arrays.asList(days));
            loopView.setNotLoop();
            // If the label isn't in the list, for example an empty time field, indexOf gives -1.
            int i = mTimes.indexOf(time);
            loopView.setInitPosition(i);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            });
            determine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed and cleared before the callback runs, so the callback
                    // sees no open picker.
                    mDialog.dismiss();
                    mDialog = null;
                    cb.onCall(loopView.getSelectedItem());
                }
            });
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mDialog = null;
                }
            });
            Window dialogWindow = mDialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);  //此处可以设置dialog显示的位置
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的参值
            lp.width = getWindowManager().getDefaultDisplay().getWidth();   //宽度
            dialogWindow.setAttributes(lp);
        }
        mDialog.show();
    }
}
