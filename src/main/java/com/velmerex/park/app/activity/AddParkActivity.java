/*
 * Runs the form for sharing a parking lot: address, coordinates, price type and price, details,
 * reason, email and how busy the lot is. Coordinates come from AddressActivity through
 * onActivityResult into mAddressBean and the read-only latlngEdit. The radio group shows or hides
 * the price row, the price watcher keeps at most two decimals, and the spinner stores its position
 * in parkState. The submit button runs checkData, then sends everything through
 * mController.addPark behind a progress HUD, and a dialog reports the outcome.
 */
package com.velmerex.park.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmerex.park.BaseActivity;
import com.velmerex.park.R;
import com.velmerex.park.api.util.CheckDate;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.api.widget.MyProgress;
import com.velmerex.park.core.Controller;
import com.velmerex.park.model.AddressBean;

import java.text.DecimalFormat;

/**
 * The activity acts as its own radio-group, text-watcher and spinner listener; onCreate registers
 * all three.
 */
public class AddParkActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener, TextWatcher, AdapterView.OnItemSelectedListener {

    @Bind(R.id.back_btn)
    ImageView backBtn;

    @Bind(R.id.title_txt)
    TextView titleTxt;

    @Bind(R.id.title_right)
    TextView titleRight;

    @Bind(R.id.edit_addr)
    EditText addrEdit;

    @Bind(R.id.edit_latlng)
    TextView latlngEdit;

    @Bind(R.id.rbtn_free)
    RadioButton rbtnFree;

    @Bind(R.id.rbtn_hour)
    RadioButton rbtnHour;

    @Bind(R.id.rbtn_num)
    RadioButton rbtnNum;

    @Bind(R.id.group_priceType)
    RadioGroup priceTypeGroup;

    @Bind(R.id.edit_price)
    EditText priceEdit;

    @Bind(R.id.text_price)
    TextView priceText;

    @Bind(R.id.layout_priceVal)
    LinearLayout priceVaLayout;

    @Bind(R.id.edit_detail)
    EditText detailEdit;

    @Bind(R.id.edit_reason)
    EditText reasonEdit;

    @Bind(R.id.edit_email)
    EditText emailEdit;

    @Bind(R.id.spinner_parkState)
    Spinner spinnerParkState;

    private ArrayAdapter<String> stateAdapter;
    /**
     * Holds the spinner position, 0 to 2, and is sent as-is to addPark. The default 2 selects the
     * third entry.
     */
    private int parkState = 2;

    /**
     * Stays null until a location comes back. latlngEdit gets text here only together with a
     * non-null bean, and submit relies on checkData's non-empty latlngEdit check before it
     * dereferences this.
     */
    private AddressBean mAddressBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addpark);
        // Must come before any use of the bound fields below.
        ButterKnife.bind(this);
        titleTxt.setText("分享停车场");
        titleRight.setText("提交");
        priceTypeGroup.setOnCheckedChangeListener(this);
        priceEdit.addTextChangedListener(this);

        // The order of these three entries fixes which parkState value each label sends.
        stateAdapter = new ArrayAdapter<String>(this, R.layout.list_city,
                new String[]{"极其紧张", "少量空位", "车位充裕"});
        spinnerParkState.setAdapter(stateAdapter);
        spinnerParkState.setOnItemSelectedListener(this);
        spinnerParkState.setSelection(parkState);
    }

    @OnClick({R.id.back_btn, R.id.title_right, R.id.edit_latlng,R.id.txt_help})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.title_right:// 提交信息
                if (checkData()) {
                    // Any choice other than per-count, the free option included, is sent with the
                    // per-hour label; for free the price is 0.
                    String priceType = rbtnNum.isChecked() ? "按次收费"
                            : "按小时收费";
                    String priceStr = priceEdit.getText().toString();
                    double price = 0.00;
                    // Price stays 0 when the field is empty or the free option is checked, whatever
                    // the hidden field holds. checkData allows an empty field only for free.
                    if (!TextUtils.isEmpty(priceStr) && !rbtnFree.isChecked()) {
                        price = Double.valueOf(priceStr);
                    }
                    String email = emailEdit.getText().toString();
                    // Falls back to an empty username when none is stored.
                    String username = (String) SharedUtil.readData(mContext,
                            "username", "");
                    // Both callbacks dismiss this HUD, so each path out of addPark must reach one
                    // of them.
                    MyProgress.showProgressHUD(mContext, null, false, null);
                    // Latitude goes before longitude here, and the price goes as text, for example
                    // 12.5 becomes "12.5" and 3.0 becomes "3".
                    mController.addPark(username, mAddressBean.getLat(),
                            mAddressBean.getLng(), addrEdit.getText()
                                    .toString(), getDecimalTwo(price),
                            detailEdit.getText().toString(), email,
                            priceType, reasonEdit.getText().toString(),parkState,
                            new Controller.CtlCallback<String>() {

                                @Override
                                public void onSuccess(int code, String data) {
                                    MyProgress.dismisProgressHUD();
                                    // The activity closes only after the user dismisses this
                                    // dialog.
                                    showSingleBtnDialog("已提交，请耐心等待审核",
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog, int which) {
                                                    cancelDialog();
                                                    finish();
                                                }
                                            });
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    MyProgress.dismisProgressHUD();
                                    // On failure the form stays open with its input, so the user
                                    // can resubmit.
                                    showSingleBtnDialog(msg, null);
                                }
                            });
                }
                break;
            case R.id.edit_latlng:// 获取停车场位置信息
                Intent intent = new Intent(this, AddressActivity.class);
                // Request code 0 is the one onActivityResult checks for.
                startActivityForResult(intent, 0);
                break;
            case R.id.txt_help:
                startActivity(new Intent(this, RuleActivity.class));
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        parkState = position;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A location is kept only for request 0 with result code 0 and non-null data. Any other
        // result clears both the bean and the displayed coordinates.
        if (requestCode == 0 && resultCode == 0 && data != null) {
            mAddressBean = (AddressBean) data
                    .getSerializableExtra("extra");
            if (mAddressBean != null) {
                // Shown as longitude then latitude, for example lng 116.4 and lat 39.9 give
                // "116.4,39.9".
                latlngEdit.setText(mAddressBean.getLng()+","+mAddressBean.getLat());
            } else {
                mAddressBean = null;
                latlngEdit.setText("");
            }
            return;
        }
        mAddressBean = null;
        latlngEdit.setText("");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbtn_free:
                // Hiding the row leaves its text in place; submit then ignores it because the free
                // option is checked.
                priceVaLayout.setVisibility(View.GONE);
                break;
            case R.id.rbtn_hour:
                priceVaLayout.setVisibility(View.VISIBLE);
                priceText.setText("元/小时");
                break;
            case R.id.rbtn_num:
                priceVaLayout.setVisibility(View.VISIBLE);
                priceText.setText("元/次");
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Deleting from s makes Android call this method again, so a pasted "1.23456" loses one
        // character per pass until it reads "1.23". For "1.234", posDot is 1, 5-1-1=3 is greater
        // than 2, and delete(4,5) removes the '4'.
        String temp = s.toString();

        /**************************************************
         * 验证小数点后的位数，最多保留两位
         ****************************************************/
        int posDot = temp.indexOf(".");

        if (posDot < 0) // 如果没有找到"."
        {
            return;
        } else {
            // 找到了小数点,验证位数
            if ((temp.length() - posDot - 1) > 2) {
                s.delete(posDot + 3, posDot + 4);
            }

        }

    }

    /**
     * 判断各种数据是否合理
     *
     * @return 是则返回true，否则返回false
     */
    private boolean checkData() {
        // Checks run in the order below; the first failure shows its toast and stops the submit.
        if (TextUtils.isEmpty(addrEdit.getText())) {
            Toast.makeText(mContext, "请输入停车位地址", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(latlngEdit.getText())) {
            Toast.makeText(mContext, "请选择停车位坐标", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The price may be empty, or a bare ".", only when the free option is checked.
        if ((TextUtils.isEmpty(priceEdit.getText()) || ".".contentEquals(priceEdit.getText())) && !rbtnFree.isChecked()) {
            Toast.makeText(mContext, "请输入停车位价格", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(detailEdit.getText())) {
            Toast.makeText(mContext, "请输入停车位详情", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Counts characters, so the details need at least 30 of them.
        if (detailEdit.getText().length() < 30) {
            Toast.makeText(mContext, "停车位详情不能少于30字", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(reasonEdit.getText())) {
            Toast.makeText(mContext, "请输入分享理由", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The email is required and must pass CheckDate.isEmail.
        if (!CheckDate.isEmail(emailEdit.getText().toString())) {
            Toast.makeText(mContext, "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * 保留两位小数
     */
    public String getDecimalTwo(double num) {
        // "#.##" rounds half-even to at most two decimals and drops trailing zeros, so 0.0 formats
        // as "0".
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(num);
    }
}
