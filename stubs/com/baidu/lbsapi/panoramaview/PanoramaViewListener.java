// Stand-in for the Baidu panorama SDK's PanoramaViewListener.
package com.baidu.lbsapi.panoramaview;

public interface PanoramaViewListener {
    void onDescriptionLoadEnd(String json);

    void onLoadPanoramaBegin();

    void onLoadPanoramaEnd(String json);

    void onLoadPanoramaError(String error);

    void onCustomMarkerClick(String key);

    void onMessage(String msgName, int msgType);

    void onMoveStart();

    void onMoveEnd();
}
