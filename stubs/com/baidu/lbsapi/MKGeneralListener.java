// Stand-in for the Baidu panorama SDK's MKGeneralListener: the key check result of BMapManager.
package com.baidu.lbsapi;

public interface MKGeneralListener {
    void onGetPermissionState(int iError);
}
