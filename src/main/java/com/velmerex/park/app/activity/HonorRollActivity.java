/*
 * Shows a list of honor-roll text entries fetched for the device's current location. onCreate
 * binds the views, then asks the controller using the latitude and longitude from DataCenter. On
 * success it fills the ListView with one row per string using the list_honor layout; a failure
 * shows a toast.
 */
package com.velmerex.park.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmerex.park.BaseActivity;
import com.velmerex.park.R;
import com.velmerex.park.api.util.TraceUtil;
import com.velmerex.park.core.Controller;
import com.velmerex.park.core.DataCenter;

import java.util.List;

public class HonorRollActivity extends BaseActivity {

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.title_txt)
    TextView titleTxt;
    @Bind(R.id.title_right)
    TextView titleRight;
    @Bind(R.id.listView)
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honor);
        ButterKnife.bind(this);
        titleTxt.setText("光荣榜");

        DataCenter dataCenter = DataCenter.getInstance();

        // Coordinates are sent as strings built by concatenation, so a double such as 31.2 becomes
        // "31.2".
        mController.getHonorRoll(dataCenter.getLat() + "", dataCenter.getLng() + "",
            new Controller.CtlCallback<List<String>>() {

                @Override public void onSuccess(int code, List<String> result) {
                    // A null result leaves the list empty; each entry is also logged with
                    // TraceUtil.
                    if (result!=null){
                        for (String args:result) {
                            TraceUtil.e(TAG,args);
                            listView.setAdapter(new ArrayAdapter<String>(mContext,R.layout.list_honor,R.id.txt_honor,result));
                        }
                    }
                }

                @Override public void onFailure(int code, String error) {
                    Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                }
            });
    }

    /**
     * Only the back button is wired, and it closes the screen.
     */
    @OnClick({R.id.back_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }
}
