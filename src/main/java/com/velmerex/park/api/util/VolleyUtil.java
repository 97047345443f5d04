/*
 * Wraps Volley so callers pass only a URL, parameters and listeners. Every request goes through
 * queue(), which builds the queue from MyApplication's instance on first use, so nothing may be
 * sent before the application's onCreate. None of the requests is cached. String replies are
 * decoded as UTF-8 whatever charset the headers name.
 */
package com.velmerex.park.api.util;

import android.graphics.Bitmap;
import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velmerex.park.MyApplication;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Requests through one Volley queue on the application context. Replies arrive on the main thread.
 */
public class VolleyUtil {

    private static RequestQueue sQueue;

    /**
     * synchronized so two first calls on different threads cannot create two queues.
     */
    private static synchronized RequestQueue queue() {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(MyApplication.getInstance());
        }
        return sQueue;
    }

    /** A form POST (UTF-8); the reply is read as UTF-8 text. */
    public static void post(String url, final Map<String, String> params,
                            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        StringRequest request = new Utf8Request(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // The map is handed to Volley as is, and Volley form-encodes it into the POST
                // body.
                return params;
            }
        };
        // Caching is off, so repeated calls always go to the network.
        request.setShouldCache(false);
        queue().add(request);
    }

    public static void get(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        StringRequest request = new Utf8Request(Request.Method.GET, url, listener, errorListener);
        request.setShouldCache(false);
        queue().add(request);
    }

    /** GETs an image, the params as the query string. */
    public static void getImage(String url, Map<String, String> params,
                                Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // params must not be null. An empty map leaves the URL unchanged. Keys and values are
        // encoded by appendQueryParameter.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        // A max width and height of 0 decode the image at its full size.
        ImageRequest request = new ImageRequest(builder.build().toString(), listener, 0, 0,
                Bitmap.Config.ARGB_8888, errorListener);
        request.setShouldCache(false);
        queue().add(request);
    }

    private static class Utf8Request extends StringRequest {

        Utf8Request(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                // Ignores the Content-Type charset. Volley's own StringRequest would otherwise
                // fall back to ISO-8859-1 and garble Chinese text.
                return Response.success(new String(response.data, "UTF-8"),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                // Falls back to Volley's header-based decoding.
                return super.parseNetworkResponse(response);
            }
        }
    }
}
