/*
 * Runs Baidu location updates inside a started Android service. onCreate creates the
 * LocationClient, registers the listener, applies the options and then starts the client, and
 * onDestroy stops it. Each accepted fix is written to the DataCenter singleton and posted on the
 * default EventBus. The first accepted fix after creation is also saved through SharedUtil.
 * onStartCommand returns START_NOT_STICKY, so the system does not restart the service after
 * killing it.
 */
package com.velmerex.park.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.api.util.TraceUtil;
import com.velmerex.park.core.DataCenter;

import de.greenrobot.event.EventBus;

public class LocationService extends Service {

    private LocationClient mLocationClient = null;
    private BDLocationListener myListener = null;
    private boolean isFirstLoc = true;

    @Override
    public IBinder onBind(Intent intent) {
        TraceUtil.e(LocationService.class.getSimpleName(), "onBind");
        // Returning null means the service cannot be bound; it is used only by starting it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TraceUtil.e(LocationService.class.getSimpleName(), "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TraceUtil.e(LocationService.class.getSimpleName(), "onCreate");
        mLocationClient = new LocationClient(getApplicationContext());
        myListener = new MyLocationListener();
        mLocationClient.registerLocationListener( myListener );
        // Options are applied before start so that the first request already uses them.
        initLocation();
        mLocationClient.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TraceUtil.e(LocationService.class.getSimpleName(), "onDestroy");
        mLocationClient.stop();
        mLocationClient=null;
    }

    private void initLocation(){
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        // A scan span of 5000 ms asks for a new fix about every five seconds, and the listener
        // runs for each one.
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(false);//可选，设置是否需要地址描述
        option.setIsNeedLocationPoiList(false);//可选，设置是否需要周边poi信息
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);//可选，设置是否需要过滤gps仿真结果
        mLocationClient.setLocOption(option);
    }


    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null){
                return;
            }
            // Fixes with a longitude or latitude below 0.1 are dropped. This removes 0,0 results,
            // but it also removes any negative, western or southern, coordinate.
            if (bdLocation.getLongitude() < 0.1 || bdLocation.getLatitude() < 0.1){
                return;
            }
            
            LatLng currentLatLng=new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            DataCenter dataCenter = DataCenter.getInstance();
            dataCenter.setLat(currentLatLng.latitude);
            dataCenter.setLng(currentLatLng.longitude);

            // DataCenter is updated before the event is posted, so subscribers that read
            // DataCenter see the new values.
            EventBus.getDefault().post(bdLocation);

            // isFirstLoc is reset only when the service object is created, so one fix per service
            // lifetime is saved. City and address are skipped when empty, but lat and lng are
            // always written.
            if (isFirstLoc) {
                isFirstLoc = false;
                if (!TextUtils.isEmpty(bdLocation.getCity())) {
                    SharedUtil.writeData(LocationService.this, "city" ,bdLocation.getCity());
                }
                if (!TextUtils.isEmpty(bdLocation.getAddrStr())){
                    SharedUtil.writeData(LocationService.this, "address" ,bdLocation.getAddrStr());
                }
                SharedUtil.writeData(LocationService.this,  "lat" ,String.valueOf(currentLatLng.latitude));
                SharedUtil.writeData(LocationService.this,  "lng" , String.valueOf(currentLatLng.longitude));
            }
        }
    }
}
