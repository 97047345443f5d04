// Stand-in for the Baidu panorama SDK's PanoramaView (a renderer): an empty frame. setPanorama
// reports begin, then end for a point inside China (rough bounding box) or the load error for
// one outside, to the listener on the main looper.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanoramaView extends FrameLayout {

    public enum ImageDefinition {
        ImageDefinitionMiddle
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PanoramaViewListener listener;

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanorama(final double lon, final double lat) {
        final boolean inChina = lon >= 73.5 && lon <= 135.1 && lat >= 18.1 && lat <= 53.6;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onLoadPanoramaBegin();
                if (inChina) {
                    listener.onLoadPanoramaEnd("{\"x\":" + lon + ",\"y\":" + lat + "}");
                } else {
                    listener.onLoadPanoramaError("该点没有全景");
                }
            }
        });
    }

    public void setShowTopoLink(boolean show) {
    }

    public void setPanoramaImageLevel(ImageDefinition definition) {
    }

    public void setPanoramaViewListener(PanoramaViewListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
