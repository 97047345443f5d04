/*
 * Shows a street-level panorama at coordinates passed in the intent. onCreate makes sure the
 * application-wide map manager exists, inflates the layout, and then points the panorama view at
 * the longitude and latitude. If loading fails, a single-button dialog tells the user and closes
 * the activity. onDestroy releases the panorama view.
 */
package com.velmerex.park.app.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.velmerex.park.BaseActivity;
import com.velmerex.park.MyApplication;
import com.velmerex.park.R;

/**
 * Description: 全景
 */
public class PanoramaActivity extends BaseActivity {

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.title_txt)
    TextView titleTxt;
    @Bind(R.id.title_right)
    TextView titleRight;
    @Bind(R.id.panorama)
    PanoramaView mPanoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout builds its PanoramaView so the shared manager already exists.
        initBMapManager();
        setContentView(R.layout.activity_panorama);
        ButterKnife.bind(this);

        // Both coordinates arrive as strings, with extra1 as longitude and extra as latitude;
        // Double.valueOf throws if either is missing or not a number.
        String lngStr = getIntent().getStringExtra("extra1");
        String latStr = getIntent().getStringExtra("extra");
        double lng = Double.valueOf(lngStr);
        double lat = Double.valueOf(latStr);

        titleTxt.setText("全景");

        mPanoView.setPanorama(lng, lat);
        mPanoView.setShowTopoLink(true);
        mPanoView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionMiddle);
        mPanoView.setPanoramaViewListener(new PanoramaViewListener() {
            @Override
            public void onDescriptionLoadEnd(String s) {

            }

            @Override
            public void onLoadPanoramaBegin() {

            }

            @Override
            public void onLoadPanoramaEnd(String s) {

            }

            @Override
            public void onLoadPanoramaError(final String s) {
                // The error result is posted to the UI thread because the dialog is shown there,
                // and confirming the dialog finishes the activity.
                PanoramaActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSingleBtnDialog("该地区没有街景", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    }
                });
            }

            @Override
            public void onCustomMarkerClick(String s) {

            }

            @Override
            public void onMessage(String s, int i) {

            }

            @Override
            public void onMoveStart() {

            }

            @Override
            public void onMoveEnd() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The panorama view is destroyed before super.onDestroy, and the null check covers a view
        // that was never bound.
        if (mPanoView != null) {
            mPanoView.destroy();
        }
        super.onDestroy();
    }


    @OnClick(R.id.back_btn)
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        }
    }

    /**
     * Creates the map manager only once per application and keeps it on MyApplication, so later
     * panorama screens reuse the initialized instance.
     */
    private void initBMapManager() {
        MyApplication app = (MyApplication) this.getApplication();
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(app);
            app.mBMapManager.init(new MyApplication.MyGeneralListener());
        }
    }
}
