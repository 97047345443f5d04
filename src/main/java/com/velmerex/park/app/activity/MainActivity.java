/*
 * Runs the home screen. onCreate binds the views, registers with EventBus, fills the grid, checks
 * for updates and starts LocationService. It initialises Baidu navigation only when an app folder
 * on external storage is available, then asks the controller for find status using the last saved
 * tick. The two image buttons open their screen when logged in, and LoginActivity otherwise. Grid
 * taps open one of four screens and clear that cell's new-item flag. Back must be pressed twice to
 * exit.
 */
package com.velmerex.park.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.umeng.analytics.MobclickAgent;
import com.velmerex.park.BaseActivity;
import com.velmerex.park.MyApplication;
import com.velmerex.park.R;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.api.util.TraceUtil;
import com.velmerex.park.app.adapter.MainGridAdapter;
import com.velmerex.park.app.receiver.MyReceiver;
import com.velmerex.park.app.service.LocationService;
import com.velmerex.park.core.DataCenter;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import de.greenrobot.event.EventBus;

public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.main_img_find_park)
    ImageView findParkImg;
    @Bind(R.id.main_img_share_park)
    ImageView shareParkImg;
    @Bind(R.id.main_gridview)
    GridView gridView;

    MainGridAdapter adapter;

    /**
     * Set by createAppDirectory and passed to initBaiduNavi, so navigation init must come after
     * that call.
     */
    private String storagePath = null;

    /**
     * Marks that a first back press happened; while it is true, the next press exits.
     */
    boolean exitPending = false;
    private Handler handler = new Handler();
    private Runnable exitRunnable = new ExitRunnable(this);

    /**
     * Returns the external storage root only when its state is mounted, else null.
     * createAppDirectory treats null as failure.
     */
    private String getExternalStoragePath() {
        boolean existstorage = Environment.getExternalStorageState()
                .equalsIgnoreCase(Environment.MEDIA_MOUNTED);
        if (existstorage) {
            return Environment.getExternalStorageDirectory().toString();
        } else {
            // 内存卡不存在
            return null;
        }
    }

    /**
     * Returns true when storage is mounted and either the folder already exists or mkdir did not
     * throw. With no storage it returns false, and onCreate skips initBaiduNavi.
     */
    private boolean createAppDirectory() {
        boolean success = false;
        storagePath = getExternalStoragePath();
        if (storagePath != null) {
            File file = new File(storagePath, "0元停车");
            success = true;
            if (!file.exists()) {
                try {
                    file.mkdir();
                } catch (Exception e) {
                    success = false;
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    private void initBaiduNavi() {
        // Uses storagePath as the SDK root and the same folder name as above. Results arrive in
        // BaiduNaviInitListener.
        BaiduNaviManager.getInstance().init(this, storagePath, "0元停车",
                new BaiduNaviInitListener(this), null);
    }

    @Override
    public void onBackPressed() {
        // On the first press it shows the hint and schedules exitRunnable in 2000 ms. On the next
        // press it cancels that runnable, finishes, stops the location service, tells analytics
        // the process ends and exits the application.
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(getApplication(), "再按一次退出0元停车", Toast.LENGTH_SHORT)
                    .show();
            handler.postDelayed(exitRunnable, 2000);
        } else {
            handler.removeCallbacks(exitRunnable);
            if (exitPending) {
                finish();
                stopService(new Intent(this, LocationService.class));
                MobclickAgent.onKillProcess(mContext);
                MyApplication.getInstance().exit();
            }
        }
    }

    @OnClick({R.id.main_img_find_park, R.id.main_img_share_park})
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.main_img_find_park:
                // Both buttons fall back to LoginActivity when not logged in, so their real
                // screens are reached only after login.
                if (DataCenter.getInstance().isLogin()) {
                    intent = new Intent(mContext, ParkActivity.class);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                }
                break;

            case R.id.main_img_share_park:
                if (DataCenter.getInstance().isLogin()) {
                    intent = new Intent(mContext, AddParkActivity.class);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                }
                break;
        }
        // For any other view id the intent stays null and nothing starts.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968606);
        ButterKnife.bind(this);

        // Unregistered in onDestroy; string events are delivered to onEventMainThread.
        EventBus.getDefault().register(mContext);
        adapter = new MainGridAdapter(mContext);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        // The update check runs on any network, not only Wi-Fi.
        com.umeng.update.UmengUpdateAgent.setUpdateOnlyWifi(false);
        com.umeng.update.UmengUpdateAgent.update(this);
        // Stopped again both in onDestroy and on the double-back exit.
        startService(new Intent(this, LocationService.class));

        if (createAppDirectory()) {
            initBaiduNavi();
        }

        // Defaults to "1" when nothing is saved. Tapping grid position 2 overwrites it with the
        // current time in seconds.
        String lastFindTick = (String) SharedUtil.readData(mContext, "lastfindtick", "1");
        TraceUtil.e(TAG, "tick " + lastFindTick);
        mController.getFindStatus(lastFindTick, new FindParkCallback(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mContext);
        stopService(new Intent(this, LocationService.class));
    }

    /**
     * Event strings are sender class names. A LoginActivity event tags push registration with the
     * saved username. A MyReceiver event redraws the grid so the dots update. Other strings are
     * ignored.
     */
    public void onEventMainThread(String eventTag) {
        if (LoginActivity.class.getSimpleName().equals(eventTag)) {
            TraceUtil.e("MainActivity", "login ok");
            Set<String> tagSet = new HashSet<String>();
            tagSet.add((String) SharedUtil.readData(mContext, "username", ""));
            JPushInterface.setTags(mContext, tagSet, new JPushTagCallback(this));
        } else if (MyReceiver.class.getSimpleName().equals(eventTag)){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        // Positions follow the order of the adapter's title array.
        switch (position) {
            case 0:
                // 荣誉榜
                intent = new Intent(this, HonorRollActivity.class);
                break;
            case 1:
                // 公示
                intent = new Intent(this, PublicActivity.class);
                // Clearing the flag before notifying hides the dot on position 1 by the time the
                // user returns.
                SharedUtil.writeData(mContext, "isnewpublicity", false);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                // 发现
                intent = new Intent(this, FindActivity.class);
                // Whole seconds as text; for example 1234567 ms becomes "1234".
                String lastFindTick = System.currentTimeMillis() / 1000 + "";
                SharedUtil.writeData(mContext, "lastfindtick", lastFindTick);
                SharedUtil.writeData(mContext, "isnewfind", false);
                adapter.notifyDataSetChanged();
                break;
            case 3:
                // 关于我们
                intent = new Intent(this, AboutusActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}
