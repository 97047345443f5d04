// Stand-in for ShareSDK's OnekeyShare (a social sharing service). There is no platform picker:
// show() shares to the first platform not hidden (WeChat friends, then moments) and reports a
// completed share, later on the main looper.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
    private static final int ACTION_SHARE = 9;

    private final List<String> hidden = new ArrayList<String>();
    private String text;
    private String imageUrl;
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    /**
     * Empty in this stub; in ShareSDK it turns off single sign-on through the platform's client
     * app when authorizing.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void addHiddenPlatform(String name) {
        hidden.add(name);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Platform platform = null;
        for (Platform p : new Platform[]{new Wechat(), new WechatMoments()}) {
            if (!hidden.contains(p.getName())) {
                platform = p;
                break;
            }
        }
        if (platform == null) {
            return;
        }
        final Platform target = platform;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Platform.ShareParams params = new Platform.ShareParams();
                params.setText(text);
                params.setImageUrl(imageUrl);
                if (customizeCallback != null) {
                    customizeCallback.onShare(target, params);
                }
                if (callback != null) {
                    callback.onComplete(target, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }
}
