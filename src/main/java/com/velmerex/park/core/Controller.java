/*
 * Wraps the park service's HTTP endpoints with one asynchronous method per operation, each
 * reporting its result later through a CtlCallback. Most methods build a form-parameter map and
 * hand it to postHttp. postHttp trims the response to start at its first '{' and passes the body
 * to an InnerCallback. That handler reads an integer tag with parseJson, compares it with the
 * constants declared here, and forwards a Chinese message, a parsed value or a Gson-built model.
 * login stores the returned user id under the shared key userid, and addPark and postLabelV1 later
 * send it, so those two calls depend on an earlier successful login.
 */
package com.velmerex.park.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.velmerex.park.Constant;
import com.velmerex.park.R;
import com.velmerex.park.api.util.JsonKit;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.api.util.TraceUtil;
import com.velmerex.park.api.util.VolleyUtil;
import com.velmerex.park.model.AdBean;
import com.velmerex.park.model.AddPark;
import com.velmerex.park.model.CollectPark;
import com.velmerex.park.model.Comment;
import com.velmerex.park.model.LabelIndex;
import com.velmerex.park.model.LabelInfo;
import com.velmerex.park.model.ParkColl;
import com.velmerex.park.model.ParkDetail;
import com.velmerex.park.model.ParkHire;
import com.velmerex.park.model.ParkHireCitys;
import com.velmerex.park.model.ParkInfo;
import com.velmerex.park.model.PublicityColl;
import com.velmerex.park.model.PublicityInfo;
import com.velmerex.park.model.ReviewPark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only a Context; every other piece of data lives in method parameters or in the callback
 * closures. The integer constants fall into two groups. SUCCESS and ERROR are local status codes
 * passed as statusCode. The five- and six-digit values are tags found in response bodies, each
 * read under a key specific to one endpoint. Because every endpoint reads its own key, constants
 * with equal values never meet in one comparison.
 */
public class Controller {

    public static final String TAG = "Controller";


    /**
     * Status passed to callbacks whenever a response body arrived. This includes cases where the
     * handler then reports a rejection tag through onFailure. Callers can therefore tell a server
     * refusal (SUCCESS plus a message) from a transport failure (ERROR plus NOT_NET_WORK).
     */
    public static final int SUCCESS = 0;                    //网络请求成功
    /**
     * Status paired with NOT_NET_WORK for every Volley error in postHttp, createCaptcha and
     * getServerAddr. createCaptcha also uses it when the image listener receives a null bitmap.
     */
    public static final int ERROR = 1;                      //网络请求失败(未知错误)
    /**
     * Reason given to onFailure for every Volley error, whatever its actual cause. postHttp only
     * logs the VolleyError message, and createCaptcha and getServerAddr do not log it at all.
     */
    public static final String NOT_NET_WORK = "网络不给力";
    public static final String SERVICER_ERROR = "服务器错误或数据错误";


    //服务器返回标志
    public static final int REGISTE_SUCCESS = 20010;                        //注册成功
    /**
     * Together with REGISTE_SUCCESS, these are the only values register compares against its
     * registerTag key. Each rejection produces its own message: username taken or phone number
     * taken.
     */
    public static final int REGISTE_FAILD_USERNAME_IS_EXIST = 20011;        //注册失败,用户名已经被注册
    public static final int REGISTE_FAILD_PHONENUMBER_IS_EXIST = 20012;     //注册失败,手机号已经被注册

    /**
     * LOGIN_SUCCESS equals REGISTE_SUCCESS and LOGIN_UNREGISTE_FAILD equals
     * REGISTE_FAILD_USERNAME_IS_EXIST. They do not conflict, because login and webLogin read
     * loginTag while register reads registerTag.
     */
    public static final int LOGIN_SUCCESS = 20010;                          //登陆成功
    public static final int LOGIN_UNREGISTE_FAILD = 20011;                  //登陆失败,用户未注册
    public static final int LOGIN_FAILD = 20013;                            //登陆失败,用户密码错误
    /**
     * login and webLogin test the five city tags 20014 through 20018 as one group. They pass the
     * raw number as the failure reason, so a caller can run Integer.parseInt on the reason and
     * compare it with these constants.
     */
    public static final int LOGIN_WEB_BEIJING_USER = 20014;                 //登陆的是北京用户，不允许
    public static final int LOGIN_WEB_SHANGHAI_USER = 20015;
    public static final int LOGIN_WEB_GUANGZHOU_USER = 20016;
    public static final int LOGIN_WEB_SHENZHEN_USER = 20017;
    public static final int LOGIN_WEB_HANGZHOU_USER = 20018;

    /**
     * WEB_TRANFORM_APP_USER_SUCCESSED has the same value, 20018, as LOGIN_WEB_HANGZHOU_USER.
     * webBound reads it from the SettingTag key rather than loginTag, so the two never appear in
     * one comparison.
     */
    public static final int WEB_TRANFORM_APP_USER_SUCCESSED = 20018;
    public static final int WEB_TRANFORM_APP_USER_FAILD = 20019;

    /**
     * webVerifyEmail compares these with the value under loginTag, the same key the login methods
     * read, but only these two values are recognised there.
     */
    public static final int MAIL_VALIDATE_SUCCESSED = 20100;                //邮箱验证成功
    public static final int MAIL_VALIDATE_FAILD = 20101;

    /**
     * On 20050, getPhoneNumber also reads phoneNumber from the same body and returns it as the
     * success value rather than a message.
     */
    public static final int FIND_USER_PHONENUMBER = 20050;                  //查找用户手机号码成功
    public static final int NOT_FIND_USER_PHONENUMBER = 20051;

    /**
     * modifyPassword treats this as its only success value. Every other tag, including unlisted
     * ones, goes to onFailure with the same message.
     */
    public static final int MODIFY_UNREGISTE_SUCCESS = 20060;                //修改用户密码成功
    /**
     * isShare maps these two tags to true and false, and both are delivered through onSuccess, not
     * onFailure.
     */
    public static final int USER_IS_ALREADY_SHARE = 20030;                   //用户已经分享
    public static final int USER_IS_NOT_ALREADY_SHARE = 20031;

    /**
     * postShare reads these under PostShareTag. On failure it passes the constant's own name,
     * POST_SHARE_TAG_IS_FAILD, as the reason text.
     */
    public static final int POST_SHARE_TAG_IS_SUCCESS = 20040;
    public static final int POST_SHARE_TAG_IS_FAILD = 20041;

    /**
     * Plain flags under FunctionIsOpenTag rather than five-digit tags. isOpen turns 1 into true
     * and 0 into false, both via onSuccess.
     */
    public static final int FUNC_IS_OPEN = 1;                               //功能开启
    public static final int FUNC_IS_NOT_OPEN = 0;

    /**
     * getFindStatus sends IS_UPDATE through onSuccess, but sends NO_UPDATE and UPDATE_FAIL through
     * onFailure with different messages. A caller therefore has to read the reason to tell
     * "nothing new" from an error. IS_UPDATE shares the value 10010 with ADD_APP_COUNT.
     */
    public static final int IS_UPDATE = 10010;                              //是否有更新
    public static final int NO_UPDATE = 10011;
    public static final int UPDATE_FAIL = 10012;

    public static final int DING_PIAO_COUNT_FALSE_TYPE = 30011;
    public static final int DING_PIAO_SERVER_FAILD_TYPE = 30012;
    public static final int DING_PIAO_SUCCESS = 30013;
    public static final int DING_PIAO_UPDATE_FAILD = 30014;

    public static final int ADD_APP_COUNT = 10010;

    /**
     * Both success values are 40010, but getHonorRoll reads the getAnnouncement key and
     * getPublicity reads getPublicityTag.
     */
    public static final int GET_ANNOUNCEMENT_SUCCESS = 40010;
    public static final int GET_PUBLICITY_SUCCESS = 40010;
    /**
     * getPublicity maps these to messages for an empty begin value, an empty end value, and a
     * begin value larger than the end value.
     */
    public static final int BEGIN_VALUE_NULL = 40011;
    public static final int END_VALUE_NULL = 40012;
    public static final int BEGIN_VALUE_BETTERTHAN_END_VALUE = 40013;

    /**
     * getParkDetail reads this pair under getParkDetailTag. The label pair below is shared by
     * getParkLabel and getParkLabelV1, both under getParkLabelTag.
     */
    public static final int GET_PARKINFO_QUERY_SUCCESS = 50010;             //获取停车位基本信息成功
    public static final int GET_PARKINFO_QUERY_FAILED = 50011;
    public static final int GET_PARKLABEL_QUERY_SUCCESS = 50020;            //获取停车位标签成功
    public static final int GET_PARKLABEL_QUERY_FAILED = 50021;
    public static final int GET_PARKSHAREREASON_QUERY_SUCCESS = 50030;      //获取停车位分享理由成功
    public static final int GET_PARKSHAREREASON_QUERY_FAILED = 50031;
    /**
     * getReview reads this pair under getReviewByIdTag. On success it returns a list even when the
     * body holds no comments.
     */
    public static final int GET_PARKREVIEWBYID_QUERY_SUCCESS = 50040;      //获取停车位评论成功
    public static final int GET_PARKREVIEWBYID_QUERY_FAILED = 50041;

    /**
     * getNearPark reads these under getPointTag.
     */
    public static final int GET_NEAR_PARK_QUERY_SUCCESS = 60020;            //获取附近的停车场成功
    public static final int GET_NEAR_PARK_QUERY_FAILED = 60021;
    
    /**
     * The comment, reply and modify groups each add a third code ending in 2 for submitting again
     * too soon. Each handler turns that code into its own "interval too short" message, separate
     * from the generic failure.
     */
    public static final int PARK_COMMENT_SUCCESS = 70020;            //点评停车场
    public static final int PARK_COMMENT_FAILED = 70021;
    public static final int PARK_COMMENT_FAILED_TIME_SHORT = 70022;

    /**
     * postLabel compares both values. postLabelV1 checks only PARK_LABEL_FAILED and treats every
     * other tag, listed or not, as success.
     */
    public static final int PARK_LABEL_SUCCESS = 70030;
    public static final int PARK_LABEL_FAILED = 70031;
    
    public static final int PARK_COMMENT_REPLY_SUCCESS = 70040;            //回复点评
    public static final int PARK_COMMENT_REPLY_FAILED = 70041;
    public static final int PARK_COMMENT_REPLY_FAILED_TIME_SHORT = 70042;

    public static final int MODIFY_MY_COMMENT_SUCCESS = 70050;            //修改我的点评
    public static final int MODIFY_MY_COMMENT_FAILED = 70051;
    public static final int MODIFY_MY_COMMENT_FAILED_TIME_SHORT = 70052;

    /**
     * delMyCommnet separates a generic delete failure from DEL_NOT_FOUND_FAILED, which reports
     * that the comment could not be found.
     */
    public static final int DEL_MY_COMMENT_SUCCESS = 70060;            //删除我的点评
    public static final int DEL_MY_COMMENT_FAILED = 70061;
    public static final int DEL_NOT_FOUND_FAILED = 70062;

    /**
     * parkCollect reports an already-collected park through onFailure with its own message,
     * distinct from a plain collect failure.
     */
    public static final int PARK_COLLECT_SUCCESS = 70070;                   //停车位收藏
    public static final int PARK_COLLECT_ALREADY_EXIST_FAILED = 70071;      //停车位已经收藏过
    public static final int PARK_COLLECT_FAILED = 70072;

    /**
     * Cancel codes for parkCollectCancel under parkCollectCancelTag. The missing-record case has
     * its own message, separate from a plain cancel failure.
     */
    public static final int PARK_COLLECT_NOT_EXIST_FAILED = 70081;          //取消停车位收藏,数据不存在
    public static final int PARK_COLLECT_CANCEL_SUCCESS = 70080;              //取消停车位收藏成功
    public static final int PARK_COLLECT_CANCEL_FAILED = 70082;

    /**
     * addPark reads this pair from addParkTag. addParkHire reads the same key but compares with
     * PARK_HIRE_ADD_SUCCESS and PARK_HIRE_ADD_FAILED instead.
     */
    public static final int PARK_ADD_SUCCESS = 80020;                   //添加停车位成功
    public static final int PARK_ADD_FAILED = 80021;

    public static final int GET_ALL_USER_COLLECT_SUCCESS = 80030;       //获取用户收藏成功
    public static final int GET_ALL_USER_COLLECT_FAILED = 80031;

    /**
     * getCollectTotalCount uses these only to choose the callback. The count itself comes from the
     * separate resultCollectTotalCount key.
     */
    public static final int GET_COLLECT_TOTAL_COUNT_SUCCESS = 80040;       //获取用户收藏数量
    public static final int GET_COLLECT_TOTAL_COUNT_FAILED = 80041;

    public static final int SET_COLLECT_OPEN_STATUS_SUCCESS = 80050;       //消除收藏红点成功
    public static final int SET_COLLECT_OPEN_STATUS_FAILED = 80051;

    public static final int PARK_COMMENTLABEL_SUCCESS = 90020;             //获取停车位随机标签成功
    public static final int PARK_COMMENTLABEL_FAILED = 90021;

    /**
     * checkCaptcha accepts only CAPTCHA_TRUE. CAPTCHA_FALSE and any unlisted tag fail with the
     * same message.
     */
    public static final int CAPTCHA_TRUE = 130080;                          //图形验证码正确
    public static final int CAPTCHA_FALSE = 130081;                         //图形验证码错误

    /**
     * Rental-space tags, each read under its own key: getParkHireDetailTag, addParkTag,
     * modifyParkHireTag, getAllUserParkHireTag, getPointParkHireTag and delParkTag.
     */
    public static final int GET_PARKHIREINFO_QUERY_SUCCESS = 130040;       //获取停车位基本信息
    public static final int GET_PARKHIREINFO_QUERY_FAILED = 130041;
    public static final int PARK_HIRE_ADD_SUCCESS = 130020;                //添加停车位成功
    public static final int PARK_HIRE_ADD_FAILED = 130021;
    public static final int PARK_HIRE_MODIFY_SUCCESS = 130030;             //修改停车位成功
    public static final int PARK_HIRE_MODIFY_FAILED = 130031;
    public static final int PARK_HIRE_MODIFY_NO_DATA = 130032;
    public static final int GET_ALL_USER_PARK_HIRE_SUCCESS = 130050;       //获取用户租车位成功
    public static final int GET_ALL_USER_PARK_HIRE_FAILED = 130051;
    public static final int GET_ALL_NEAR_PARK_HIRE_SUCCESS = 130060;       //获取附近的停车位成功
    public static final int GET_ALL_NEAR_PARK_HIRE_FAILED = 130061;
    public static final int PARK_HIRE_DEL_SUCCESS = 130070;                //删除停车位成功
    public static final int PARK_HIRE_DEL_FAILED = 130071;
    public static final int PARK_HIRE_DEL_FAILED_NO_DATA = 130072;


    /**
     * getAllUserAdd and getAllUserAddNew both read these under getUserParkAddTag.
     */
    public static final int GET_USER_PARK_ADD_SUCCESS = 100020;         //获取用户添加停车位成功
    public static final int GET_USER_PARK_ADD_FAILED = 100021;

    /**
     * clearUserAdd and clearUserReview both read the PostClearTag key. They compare with this pair
     * and with CLEAR_USER_COMMENT_FLAG_* respectively.
     */
    public static final int CLEAR_USER_ADD_PARK_FLAG_SUCCESS = 100030;       //清除用户小红点成功
    public static final int CLEAR_USER_ADD_PARK_FLAG_FAILED = 100031;

    /**
     * getAllUserReview and getAllUserReviewNew both read these under getUserParkReviewTag.
     */
    public static final int GET_USER_PARK_REVIEW_SUCCESS = 110020;         //获取用户点评停车位成功
    public static final int GET_USER_PARK_REVIEW_FAILED = 110021;

    public static final int CLEAR_USER_COMMENT_FLAG_SUCCESS = 110030;      //清除用户点评小红点成功
    public static final int CLEAR_USER_COMMENT_FLAG_FAILED = 110031;


    /**
     * postSuggest reads these under sendMailTag.
     */
    public static final int SEND_MAIL_SUCCESS = 120020;         //发送邮件成功
    public static final int SEND_MAIL_FAILED = 120021;

    /**
     * Used by every request method to resolve endpoint strings through Constant. It also serves
     * for reading resources, reading and writing SharedUtil data, and reaching system services.
     */
    private Context mContext = null;

    /**
     * The context must be non-null before any request method runs, because each one calls into it
     * first to build its URL.
     */
    public Controller(Context context) {
        mContext = context;
    }

    /**
     * Result contract handed to callers. For requests that go through postHttp, statusCode is
     * SUCCESS whenever a body arrived, even when onFailure then carries a server rejection, and
     * ERROR only for transport failures. Some handlers call neither method when the tag matches
     * none of their branches.
     */
    public interface CtlCallback<T> {
        void onSuccess(int statusCode, T obj);

        void onFailure(int statusCode, String reason);
    }

    /**
     * Reports a launch to the appCount endpoint with the device id, appType 1 and the app's
     * versionName. If the package lookup throws NameNotFoundException, the version is sent as an
     * empty string. The reply tag is only logged and network failures are ignored, so nothing
     * reaches a caller.
     */
    public void sendAppCount() {
        final String url = Constant.appendRequesturl(mContext, R.string.http_appCount);
        final String imei = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        String packageVersionName = "";
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(mContext.getPackageName(), 0);
            packageVersionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("imei", imei);
        params.put("appType", "1");
        params.put("version", packageVersionName);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    // The (Integer) cast followed by assignment to int unboxes the value. A
                    // missing key, which parseJson returns as null, therefore throws
                    // NullPointerException. A non-integer value throws ClassCastException. The
                    // catch below handles both like any parse error. The same holds for every
                    // handler that reads its tag this way.
                    final int appCountTag = (Integer) parseJson(responseString, "appCountTag");
                    TraceUtil.e("sendAppCount", appCountTag + "");


                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("sendAppCount", "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {

            }
        });
    }



    /**
     * Sends the client's last-known modification time for the discovery page and reports whether
     * the server has something newer. Only IS_UPDATE is a success. "No update" and "empty
     * timestamp" both go through onFailure with statusCode SUCCESS.
     */
    public void getFindStatus(final String guessModifyLastTime, final CtlCallback<String> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_getFindStatus);
        Map<String, String> params = new HashMap<String, String>();
        params.put("guessModifyLastTime", guessModifyLastTime);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int updateTag = (Integer) parseJson(responseString, "updateTag");
                    TraceUtil.e("getFindStatus", updateTag + "");
                    if (updateTag == IS_UPDATE) {
                        TraceUtil.e("getFindStatus", "发现页面有更新");
                        callback.onSuccess(statusCode, "发现页面有更新");
                    } else if (updateTag == NO_UPDATE) {
                        TraceUtil.e("getFindStatus", "发现页面没有更新");
                        callback.onFailure(statusCode, "发现页面没有更新");
                    } else if (updateTag == UPDATE_FAIL) {
                        TraceUtil.e("getFindStatus", "unix时间戳为空");
                        callback.onFailure(statusCode, "unix时间戳为空");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("getFindStatus", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Requests an SMS verification code. session_name is sent twice, under session_name and under
     * phoneNumber, together with the captcha text and verificationCode. The URL is built with
     * appendRequestTestUrl, as in createCaptcha and checkCaptcha.
     */
    public void getCode(final String verificationCode, final String session_name, final String captcha, final CtlCallback<String> callback) {
        final String url = Constant.appendRequestTestUrl(mContext, R.string.http_getCode);
        Map<String, String> params = new HashMap<String, String>();
        params.put("session_name", session_name);
        params.put("captcha", captcha);
        params.put("verificationCode", verificationCode);
        params.put("phoneNumber", session_name);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {

                    // parseJson separates three cases here. An absent errCode gives Java null and
                    // a failure. A present errCode with JSON null gives JSONObject.NULL and
                    // success. Any other value fails. For example, {"errCode":null} succeeds,
                    // while {} and {"errCode":3} both report that sending failed.
                    Object obj = parseJson(responseString, "errCode");
                    TraceUtil.e("errCode", obj + "");
                    if (obj == null) {
                        TraceUtil.e("getCode", "验证码发送失败");
                        callback.onFailure(statusCode, "验证码发送失败");
                    } else if (obj.equals(JSONObject.NULL)) {  //errCode为null表示发送成功
                        TraceUtil.e("getCode", "验证码发送成功");
                        callback.onSuccess(statusCode, "验证码发送成功");
                    } else {
                        TraceUtil.e("getCode", "验证码发送失败");
                        callback.onFailure(statusCode, "验证码发送失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("getCode", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Looks up the phone number registered to userName. On success the callback value is the
     * number itself, not a message.
     */
    public void getPhoneNumber(String userName, final CtlCallback<String> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_getPhoneNumber);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int findTag = (Integer) parseJson(responseString, "findPhoneTag");
                    TraceUtil.e("findPhoneTag", findTag + "");
                    if (findTag == FIND_USER_PHONENUMBER) {
                        TraceUtil.e("getPhoneNumber", "获取手机号码成功");
                        // A phoneNumber holding JSON null comes back as JSONObject.NULL, which
                        // fails this String cast with ClassCastException and reaches the
                        // parse-error path. An absent key casts to null, and null is passed to
                        // onSuccess.
                        String phoneNumber = (String) parseJson(responseString, "phoneNumber");
                        callback.onSuccess(statusCode, phoneNumber);
                    } else if (findTag == NOT_FIND_USER_PHONENUMBER) {
                        TraceUtil.e("getPhoneNumber", "获取手机号码失败");
                        callback.onFailure(statusCode, "获取手机号码失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("getCode", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Sends the new password keyed by phone number, with no old-password check in this method.
     * Success depends only on the modifyTag value.
     */
    public void modifyPassword(String phoneNumber, String passWord, final CtlCallback<String> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_getModifyPassword);
        Map<String, String> params = new HashMap<String, String>();
        params.put("phoneNumber", phoneNumber);
        params.put("passWord", passWord);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    // Anything other than MODIFY_UNREGISTE_SUCCESS goes to the else branch, so
                    // this handler always calls back once the tag is a readable integer.
                    final int modifyTag = (Integer) parseJson(responseString, "modifyTag");
                    TraceUtil.e("modifyTag", modifyTag + "");
                    if (modifyTag == MODIFY_UNREGISTE_SUCCESS) {
                        TraceUtil.e("modifyPassword", "修改密码成功");
                        callback.onSuccess(statusCode, "修改密码成功");
                    } else {
                        TraceUtil.e("modifyPassword", "修改密码失败");
                        callback.onFailure(statusCode, "修改密码失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("getCode", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }


    /**
     * Sends the registration fields, with map coordinates as strings, and maps registerTag to one
     * success message or one of two rejection messages.
     */
    public void register(String userName, String userPwd, String phoneNumber, String mapLat, String mapLng, final CtlCallback<String> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_register);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);
        params.put("userPwd", userPwd);
        params.put("phoneNumber", phoneNumber);
        params.put("mapLat", mapLat);
        params.put("mapLng", mapLng);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int registerTag = (Integer) parseJson(responseString, "registerTag");
                    TraceUtil.e("register", registerTag + "");
                    if (registerTag == REGISTE_SUCCESS) {
                        TraceUtil.e("register", "注册成功");
                        callback.onSuccess(statusCode, "注册成功");
                    } else if (registerTag == REGISTE_FAILD_USERNAME_IS_EXIST) {
                        TraceUtil.e("register", "用户名已经存在");
                        callback.onFailure(statusCode, "用户名已经存在");
                    } else if (registerTag == REGISTE_FAILD_PHONENUMBER_IS_EXIST) {
                        TraceUtil.e("register", "手机号已经存在");
                        callback.onFailure(statusCode, "手机号已经存在");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("register", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Logs in with the app account. On success it saves the returned userId and hands the login
     * user name to the caller.
     */
    public void login(String userName, String passWord, final CtlCallback<String> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_login);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);
        params.put("passWord", passWord);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "loginTag");
                    TraceUtil.e("login", tag + "");
                    if (tag == LOGIN_SUCCESS) {
                        String username = (String) parseJson(responseString, "loginUserName");
                        String userId = (String) parseJson(responseString, "userId");
                        TraceUtil.e("login username = " + username + "，userId = " + userId);
                        // Persists the server's user id under the key userid. addPark and
                        // postLabelV1 read that key, with an empty-string default, so calling them
                        // before a successful login sends an empty userId.
                        SharedUtil.writeData(mContext, "userid", userId);
                        callback.onSuccess(statusCode, username);
                    } else if (tag == LOGIN_UNREGISTE_FAILD) {
                        TraceUtil.e("login", "登录失败，用户名id不存在");
                        callback.onFailure(statusCode, "登录失败，用户名id不存在");
                    } else if (tag == LOGIN_FAILD) {
                        TraceUtil.e("login", "登录失败，密码错误");
                        callback.onFailure(statusCode, "登录失败，密码错误");
                    } else if (tag == LOGIN_WEB_BEIJING_USER ||
                            tag == LOGIN_WEB_SHANGHAI_USER ||
                            tag == LOGIN_WEB_GUANGZHOU_USER ||
                            tag == LOGIN_WEB_SHENZHEN_USER ||
                            tag == LOGIN_WEB_HANGZHOU_USER) {

                        // The city tag is turned into decimal text, for example 20016 becomes
                        // "20016". Unlike the other failures, the reason here is a code to
                        // compare, not a message to show.
                        callback.onFailure(statusCode, "" + tag);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("login", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Same tag handling as login, plus a cityIndex parameter. It does not store a user id, so
     * addPark and postLabelV1 keep sending whatever an earlier login wrote, or an empty string.
     */
    public void webLogin(String city, String userName, String passWord, final CtlCallback<String> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_webLogin);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityIndex", city);
        params.put("userName", userName);
        params.put("passWord", passWord);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "loginTag");
                    TraceUtil.e("webLogin", tag + "");
                    if (tag == LOGIN_SUCCESS) {
                        String username = (String) parseJson(responseString, "loginUserName");
                        TraceUtil.e("login username", username);
                        callback.onSuccess(statusCode, username);
                    } else if (tag == LOGIN_UNREGISTE_FAILD) {
                        TraceUtil.e("webLogin", "登录失败，用户名id不存在");
                        callback.onFailure(statusCode, "登录失败，用户名id不存在");
                    } else if (tag == LOGIN_FAILD) {
                        TraceUtil.e("webLogin", "登录失败，密码错误");
                        callback.onFailure(statusCode, "登录失败，密码错误");
                    } else if (tag == LOGIN_WEB_BEIJING_USER ||
                            tag == LOGIN_WEB_SHANGHAI_USER ||
                            tag == LOGIN_WEB_GUANGZHOU_USER ||
                            tag == LOGIN_WEB_SHENZHEN_USER ||
                            tag == LOGIN_WEB_HANGZHOU_USER) {

                        callback.onFailure(statusCode, "" + tag);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("webLogin", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Sends the same five fields as register to the webBound endpoint and reads SettingTag.
     * Success is the value 20018, and the success message tells the user to log in again.
     */
    public void webBound(String userName, String userPwd, String phoneNumber, String mapLat, String mapLng, final CtlCallback<String> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_webBound);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);
        params.put("userPwd", userPwd);
        params.put("phoneNumber", phoneNumber);
        params.put("mapLat", mapLat);
        params.put("mapLng", mapLng);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "SettingTag");
                    TraceUtil.e("webBound", tag + "");
                    if (tag == WEB_TRANFORM_APP_USER_SUCCESSED) {
                        callback.onSuccess(statusCode, "绑定成功，请重新登录");
                    } else if (tag == WEB_TRANFORM_APP_USER_FAILD) {
                        TraceUtil.e("webBound", "绑定失败");
                        callback.onFailure(statusCode, "绑定失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("webBound", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Sends a user name and mail address for verification. The tag is read from loginTag, and
     * success delivers an empty string, so callers rely on which callback fires.
     */
    public void webVerifyEmail(String userName, String mail, final CtlCallback<String> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_webVerifyEmail);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);
        params.put("mail", mail);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "loginTag");
                    TraceUtil.e("webVerifyEmail", tag + "");
                    if (tag == MAIL_VALIDATE_SUCCESSED) {
                        callback.onSuccess(statusCode, "");
                    } else if (tag == MAIL_VALIDATE_FAILD) {
                        TraceUtil.e("webVerifyEmail", "邮箱验证失败");
                        callback.onFailure(statusCode, "邮箱验证失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("webVerifyEmail", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Fetches announcement texts near a position and returns only each item's content string, in
     * array order. Any tag other than 40010 fails with the honor-roll message.
     */
    public void getHonorRoll(String lat, String lng, final CtlCallback<List<String>> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_getHonorRoll);
        Map<String, String> params = new HashMap<String, String>();
        params.put("lat", lat);
        params.put("lng", lng);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "getAnnouncement");
                    TraceUtil.e("getHonorRoll", tag + "");
                    if (tag == GET_ANNOUNCEMENT_SUCCESS) {
                        // If resultlist is absent, jsonArray is null and the length call below
                        // throws, ending in the parse-error message. A JSON null value fails the
                        // JSONArray cast first.
                        JSONArray jsonArray = (JSONArray) parseJson(responseString, "resultlist");
                        List<String> list = new ArrayList<String>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // JSONArray.get returns Object. A non-object element fails this cast,
                            // and getString throws when content is missing. Either way one bad
                            // item aborts the whole list.
                            JSONObject item = (JSONObject) jsonArray.get(i);

                            String content = item.getString("content");
                            list.add(content);
                        }
                        callback.onSuccess(statusCode, list);
                    } else {
                        callback.onFailure(statusCode, "获取光荣榜失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("getHonorRoll", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Fetches a range of publicity entries near a position, bounded by beginValue and endValue,
     * and wraps them with the response's cityIndex in a PublicityColl.
     */
    public void getPublicity(String lat, String lng, String beginValue, String endValue, final CtlCallback<PublicityColl> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_getPublicity);
        Map<String, String> params = new HashMap<String, String>();
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("beginValue", beginValue);
        params.put("endValue", endValue);


        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "getPublicityTag");
                    TraceUtil.e("getPublicity", tag + "");

                    if (tag == GET_PUBLICITY_SUCCESS) {


                        JSONObject jsonObject = new JSONObject(responseString);
                        // isNull is true both when resultlist is absent and when it is JSON null.
                        // Either way the caller gets onSuccess with null rather than an empty
                        // PublicityColl, so success handlers must check for null.
                        if (!jsonObject.isNull("resultlist")) {
                            JSONArray jsonArray = (JSONArray) parseJson(responseString, "resultlist");
                            List<PublicityInfo> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<PublicityInfo>>() {
                            }.getType());

                            // cityIndex must be a JSON integer, or the cast throws
                            // ClassCastException. A missing key casts to null, and string
                            // concatenation turns that into "null" without unboxing. For example,
                            // 3 becomes "3".
                            String cityIndex = (Integer) parseJson(responseString, "cityIndex") + "";

                            PublicityColl publicityColl = new PublicityColl(cityIndex, list);

                            TraceUtil.e("getParkLabel", "获取公示信息成功");
                            callback.onSuccess(statusCode, publicityColl);
                        } else {
                            callback.onSuccess(statusCode, null);
                        }
                    } else if (tag == BEGIN_VALUE_NULL) {
                        callback.onFailure(statusCode, "开始值为空");
                    } else if (tag == END_VALUE_NULL) {
                        callback.onFailure(statusCode, "结束值为空");
                    } else if (tag == BEGIN_VALUE_BETTERTHAN_END_VALUE) {
                        callback.onFailure(statusCode, "开始值大于结束值");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("getPublicity", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Loads one park's details. The nested result object is serialized back to text and mapped
     * onto ParkDetail by Gson.
     */
    public void getParkDetail(String cityIndex, String id, String userName, final CtlCallback<ParkDetail> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_getParkDetail);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityIndex", cityIndex);
        params.put("id", id);
        params.put("userName", userName);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "getParkDetailTag");
                    TraceUtil.e("getParkDetail", tag + "");
                    if (tag == GET_PARKINFO_QUERY_SUCCESS) {
                        // A missing result makes jsonObject null, so toString throws and the
                        // caller receives the parse-error message instead of a null detail.
                        JSONObject jsonObject = (JSONObject) parseJson(responseString, "result");
                        ParkDetail parkDetail = new Gson().fromJson(jsonObject.toString(), ParkDetail.class);
                        callback.onSuccess(statusCode, parkDetail);
                    } else if (tag == GET_PARKINFO_QUERY_FAILED) {
                        callback.onFailure(statusCode, "获取停车位详情失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("getParkDetail", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Returns the park's labels as Gson maps them from resultlist, or null on success when the
     * list is absent or JSON null.
     */
    public void getParkLabel(String cityIndex, String id, final CtlCallback<List<LabelInfo>> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_getParkLabel);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityIndex", cityIndex);
        params.put("id", id);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "getParkLabelTag");
                    TraceUtil.e("getParkLabel", tag + "");

                    if (tag == GET_PARKLABEL_QUERY_SUCCESS) {


                        JSONObject jsonObject = new JSONObject(responseString);
                        if (!jsonObject.isNull("resultlist")) {
                            JSONArray jsonArray = (JSONArray) parseJson(responseString, "resultlist");
                            List<LabelInfo> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<LabelInfo>>() {
                            }.getType());

                            TraceUtil.e("getParkLabel", "获取停车位标签成功");
                            callback.onSuccess(statusCode, list);
                        } else {
                            callback.onSuccess(statusCode, null);
                        }
                    } else if (tag == GET_PARKLABEL_QUERY_FAILED) {
                        callback.onFailure(statusCode, "获取停车位标签失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("getParkLabel", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Reads the same tag key as getParkLabel from the v1 endpoint. Instead of mapping items
     * directly, it folds them into exactly three LabelInfo entries.
     */
    public void getParkLabelV1(String cityIndex, String id, final CtlCallback<List<LabelInfo>> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_getParkLabel_v1);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityIndex", cityIndex);
        params.put("id", id);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "getParkLabelTag");
                    TraceUtil.e("getParkLabel", tag + "");

                    if (tag == GET_PARKLABEL_QUERY_SUCCESS) {


                        JSONObject jsonObject = new JSONObject(responseString);
                        List<LabelInfo> list = new ArrayList<>();
                        if (!jsonObject.isNull("resultlist")) {
                            JSONArray jsonArray = (JSONArray) parseJson(responseString, "resultlist");

                            // The three entries are always added, in the order nervous, fleabite,
                            // abundant. An entry whose key never appears keeps LabelInfo's
                            // defaults. When two items carry the same key, the later count wins.
                            // Example: [{"nervousCount":3},{"abundantCount":7}] yields counts 3,
                            // default and 7, and only the first and third entries get names.
                            LabelInfo nervousInfo = new LabelInfo();
                            LabelInfo fleabiteInfo = new LabelInfo();
                            LabelInfo abundantInfo = new LabelInfo();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);

                                // Keys are tested in this order and only the first match counts.
                                // An item holding both nervousCount and abundantCount therefore
                                // updates only the nervous entry.
                                if (item.has("nervousCount")) {
                                    nervousInfo.setLabelName("极其紧张");
                                    nervousInfo.setCount(item.getInt("nervousCount"));
                                } else if (item.has("fleabiteCount")) {
                                    fleabiteInfo.setLabelName("少量空位");
                                    fleabiteInfo.setCount(item.getInt("fleabiteCount"));
                                } else if (item.has("abundantCount")) {
                                    abundantInfo.setLabelName("车位充裕");
                                    abundantInfo.setCount(item.getInt("abundantCount"));
                                }
                            }
                            list.add(nervousInfo);
                            list.add(fleabiteInfo);
                            list.add(abundantInfo);
                            TraceUtil.e("getParkLabel", "获取停车位标签成功");
                            callback.onSuccess(statusCode, list);
                        } else {
                            callback.onSuccess(statusCode, null);
                        }
                    } else if (tag == GET_PARKLABEL_QUERY_FAILED) {
                        callback.onFailure(statusCode, "获取停车位标签失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("getParkLabel", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }


    /**
     * Fetches a set of comment labels for a park under the getParkCommentLabel key. The labels are
     * mapped by Gson onto LabelIndex.
     */
    public void getRandomLabel(String cityIndex, String id, final CtlCallback<List<LabelIndex>> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_getRandomLabel);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityIndex", cityIndex);
        params.put("id", id);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "getParkCommentLabel");
                    TraceUtil.e("getRandomLabel", tag + "");

                    if (tag == PARK_COMMENTLABEL_SUCCESS) {


                        JSONObject jsonObject = new JSONObject(responseString);
                        List<LabelIndex> list = new ArrayList<>();
                        // As in getParkLabel, an absent or JSON-null resultlist gives onSuccess
                        // with null, not an empty list.
                        if (!jsonObject.isNull("resultlist")) {
                            JSONArray jsonArray = (JSONArray) parseJson(responseString, "resultlist");
                            list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<LabelIndex>>() {
                            }.getType());

                            TraceUtil.e("getRandomLabel", "获取停车位随机标签成功");
                            callback.onSuccess(statusCode, list);
                        } else {
                            callback.onSuccess(statusCode, null);
                        }
                    } else if (tag == PARK_COMMENTLABEL_FAILED) {
                        callback.onFailure(statusCode, "获取停车位随机标签失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("getRandomLabel", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Fetches the stored share reason for a park name and always delivers a String on success.
     */
    public void getParkShareReason(String parkName, final CtlCallback<String> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_getParkShareReason);
        Map<String, String> params = new HashMap<String, String>();
        params.put("parkName", parkName);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "getParkShareReasonTag");
                    TraceUtil.e("getParkShareReason", tag + "");

                    if (tag == GET_PARKSHAREREASON_QUERY_SUCCESS) {
                        String shareReason = "";
                        JSONObject jsonObject = new JSONObject(responseString);

                        // The reason stays "" when the key is absent or JSON null, so callers
                        // never receive null from a successful call.
                        if (!jsonObject.isNull("shareReason")) {
                            shareReason = (String) parseJson(responseString, "shareReason");

                        }
                        callback.onSuccess(statusCode, shareReason);

                    } else if (tag == GET_PARKSHAREREASON_QUERY_FAILED) {
                        callback.onFailure(statusCode, "获取停车位分享理由失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("getParkShareReason", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * 获取停车位评论
     */
    public void getReview(String cityIndex, String id, String pageSize, String pageIndex, final CtlCallback<List<Comment>> callback) {
        // Requests one page of a park's comments. pageSize and pageIndex are passed through as
        // text with no range checks here.
        final String url = Constant.appendRequesturl(mContext, R.string.http_getReview);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityIndex", cityIndex);
        params.put("id", id);
        params.put("pageSize", pageSize);
        params.put("pageIndex", pageIndex);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "getReviewByIdTag");
                    TraceUtil.e("getReview", tag + "");

                    if (tag == GET_PARKREVIEWBYID_QUERY_SUCCESS) {

                        // Unlike getPublicity and the label queries, this returns an empty list,
                        // not null, when resultlist is absent or JSON null.
                        List<Comment> list = new ArrayList<Comment>();
                        JSONObject jsonObject = new JSONObject(responseString);
                        if (!jsonObject.isNull("resultlist")) {

                            JSONArray jsonArray = (JSONArray) parseJson(responseString, "resultlist");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = (JSONObject) jsonArray.get(i);

                                // getString throws when any of the five keys is missing. One
                                // incomplete item therefore aborts the whole page with the
                                // parse-error message rather than being skipped.
                                String reviewId = item.getString("reviewId");
                                String date = item.getString("date");
                                String userName = item.getString("userName");
                                String content = item.getString("content");
                                String replyTo = item.getString("replyTo");

                                Comment com = new Comment(reviewId, date, userName, content, replyTo);
                                list.add(com);
                            }
                        }

                        callback.onSuccess(statusCode, list);
                    } else if (tag == GET_PARKREVIEWBYID_QUERY_FAILED) {
                        callback.onFailure(statusCode, "获取停车位评论失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("getReview", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }


    /**
     * Fetches parks around a position. scale is sent as decimal text, and the results come back
     * wrapped with the response's cityIndex in a ParkColl.
     */
    public void getNearPark(int scale, String lat, String lng, final CtlCallback<ParkColl> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_getNearPark);
        Map<String, String> params = new HashMap<String, String>();
        params.put("scale", String.valueOf(scale));
        params.put("lat", lat);
        params.put("lng", lng);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "getPointTag");
                    TraceUtil.e("getNearPark", tag + "");

                    if (tag == GET_NEAR_PARK_QUERY_SUCCESS) {

                        // resultlist is read without a null check. An absent array makes toString
                        // below throw and reach the parse-error path.
                        JSONArray jsonArray = (JSONArray) parseJson(responseString, "resultlist");

                        // Passes the single field name distance to JsonKit. Its strategy is
                        // registered through GsonBuilder.setExclusionStrategies, the Gson hook for
                        // skipping fields while mapping, so this mapping differs from the plain
                        // Gson used elsewhere.
                        String excludedFields[] = new String[]{"distance"};
                        List<ParkInfo> list = new GsonBuilder().setExclusionStrategies(new JsonKit(excludedFields)).create().fromJson(jsonArray.toString(), new TypeToken<List<ParkInfo>>() {
                        }.getType());

                        // Same cityIndex rule as getPublicity: an integer such as 2 becomes "2", a
                        // missing key becomes "null", and a string value throws
                        // ClassCastException.
                        String cityIndex = (Integer) parseJson(responseString, "cityIndex") + "";
                        ParkColl parkColl = new ParkColl(cityIndex, list);

                        TraceUtil.e("getNearPark", "获取附近的停车场成功");
                        callback.onSuccess(statusCode, parkColl);
                    } else if (tag == GET_NEAR_PARK_QUERY_FAILED) {
                        TraceUtil.e("getNearPark", "获取附近的停车场失败");
                        callback.onFailure(statusCode, "获取附近的停车场失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("getNearPark", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Submits a new park to the v1 add endpoint. priceType goes out under the lowercase key
     * pricetype, and postLabelIndex as decimal text. userId is not a parameter: it is read from
     * SharedUtil, so it is "" until login has stored one.
     */
    public void addPark(String name, String lat, String lng, String location, String price, String description, String email, String priceType, String shareReason, int postLabelIndex, final CtlCallback<String> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_addPark_v1);
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        params.put("userId", (String)SharedUtil.readData(mContext, "userid", ""));
        params.put("location", location);
        params.put("price", price);
        params.put("description", description);
        params.put("email", email);
        params.put("pricetype", priceType);
        params.put("shareReason", shareReason);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("postLabelIndex", String.valueOf(postLabelIndex));

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "addParkTag");
                    TraceUtil.e("addPark", tag + "");

                    if (tag == PARK_ADD_SUCCESS) {
                        callback.onSuccess(statusCode, "");
                    } else if (tag == PARK_ADD_FAILED) {
                        callback.onFailure(statusCode, "增加停车位失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("addPark", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Posts a comment on a park. Tag 70022 is reported separately so the UI can tell the user to
     * wait before commenting again.
     */
    public void postComment(String cityIndex, String id, String userName, String parkName, String description, final CtlCallback<String> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_postComment);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityIndex", cityIndex);
        params.put("id", id);
        params.put("userName", userName);
        params.put("parkName", parkName);
        params.put("description", description);


        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "postCommentTag");
                    TraceUtil.e("postComment", tag + "");

                    if (tag == PARK_COMMENT_SUCCESS) {
                        callback.onSuccess(statusCode, "");
                    } else if (tag == PARK_COMMENT_FAILED_TIME_SHORT) {
                        callback.onFailure(statusCode, "点评的间隔太短，请休息一下再点评");
                    } else if (tag == PARK_COMMENT_FAILED) {
                        callback.onFailure(statusCode, "点评失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("postComment", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Posts a reply to another user's comment, naming that user in replyName. Tag handling mirrors
     * postComment, with codes 70040 to 70042.
     */
    public void postCommentReply(String cityIndex, String id, String userName, String parkName, String description, String replyName, final CtlCallback<String> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_postCommentReply);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityIndex", cityIndex);
        params.put("id", id);
        params.put("userName", userName);
        params.put("parkName", parkName);
        params.put("description", description);
        params.put("replyName", replyName);


        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "postCommentReplyTag");
                    TraceUtil.e("postCommentReply", tag + "");

                    if (tag == PARK_COMMENT_REPLY_SUCCESS) {
                        callback.onSuccess(statusCode, "");
                    } else if (tag == PARK_COMMENT_REPLY_FAILED_TIME_SHORT) {
                        callback.onFailure(statusCode, "回复的间隔太短，请休息一下再回复");
                    } else if (tag == PARK_COMMENT_REPLY_FAILED) {
                        callback.onFailure(statusCode, "回复失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("postCommentReply", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Submits a variable number of labels for one park as numbered form fields.
     */
    public void postLabel(String cityIndex, String id, List<String> labels, final CtlCallback<String> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_postLabel);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityIndex", cityIndex);
        params.put("id", id);
        // Keys start at 1. For example, labels ["a","b"] become parkLabel1=a and parkLabel2=b. An
        // empty list sends only cityIndex and id, and a null list throws before any request is
        // made.
        for (int i = 0; i < labels.size(); i++) {
            params.put("parkLabel" + (i + 1), labels.get(i));
        }


        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "postLabelTag");
                    TraceUtil.e("postLabel", tag + "");

                    if (tag == PARK_LABEL_SUCCESS) {
                        callback.onSuccess(statusCode, "");
                    } else if (tag == PARK_LABEL_FAILED) {
                        callback.onFailure(statusCode, "提交停车位标签失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("postLabel", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }


    /**
     * Submits one label choice by index, together with the stored user id read from SharedUtil, to
     * the v1 label endpoint.
     */
    public void postLabelV1(String cityIndex, String id, int postLabelIndex, final CtlCallback<String> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_postLabel_v1);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityIndex", cityIndex);
        params.put("id", id);
        params.put("userId", (String)SharedUtil.readData(mContext, "userid", ""));
        params.put("postLabelIndex", String.valueOf(postLabelIndex));

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "postLabelTag");
                    TraceUtil.e("postLabel", tag + "");

                    // Any tag except PARK_LABEL_FAILED, including unlisted ones, counts as success
                    // and returns the trimmed response body so the caller can read further fields.
                    // A body without postLabelTag still fails, because the null unboxes into int.
                    if (tag == PARK_LABEL_FAILED) {
                        callback.onFailure(statusCode, "提交停车位标签失败");
                    } else {
                        callback.onSuccess(statusCode, responseString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("postLabel", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Asks whether the user has already shared. Both answers arrive through onSuccess as a
     * Boolean, and only parse or transport problems use onFailure.
     */
    public void isShare(String userName, final CtlCallback<Boolean> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_isShare);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);


        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "IsAlreadyShareTag");

                    if (tag == USER_IS_ALREADY_SHARE) {
                        callback.onSuccess(statusCode, true);
                    } else if (tag == USER_IS_NOT_ALREADY_SHARE) {
                        callback.onSuccess(statusCode, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("isShare", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Records a share tag for the user. A success delivers an empty string.
     */
    public void postShare(String userName, String shareTag, final CtlCallback<String> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_postShare);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);
        params.put("shareTag", shareTag);


        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "PostShareTag");
                    TraceUtil.e("postShare", tag + "");

                    if (tag == POST_SHARE_TAG_IS_SUCCESS) {
                        callback.onSuccess(statusCode, "");

                    } else if (tag == POST_SHARE_TAG_IS_FAILD) {
                        callback.onFailure(statusCode, "POST_SHARE_TAG_IS_FAILD");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("postShare", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Asks whether a numbered feature is enabled. The number goes out under the key functionNumer,
     * and the answer arrives through onSuccess as true or false.
     */
    public void isOpen(String typeFunc, final CtlCallback<Boolean> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_isOpen);
        Map<String, String> params = new HashMap<String, String>();
        params.put("functionNumer", typeFunc);


        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "FunctionIsOpenTag");

                    if (tag == FUNC_IS_OPEN) {

                        callback.onSuccess(statusCode, true);
                    } else if (tag == FUNC_IS_NOT_OPEN) {
                        callback.onSuccess(statusCode, false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("isOpen", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Requests the parks the user added, sending a minimum and maximum per city for five cities as
     * decimal text. On success Gson maps the entire response body, tag included, onto AddPark.
     */
    public void getAllUserAdd(String userName, int beiJingMin,
                              int beiJingMax, int shangHaiMin,
                              int shangHaiMax, int guangZhouMin,
                              int guangZhouMax, int shenZhenMin, int shenZhenMax,
                              int hangZhouMin, int hangZhouMax,
                              final CtlCallback<AddPark> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_getAllUserAdd);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);
        params.put("beiJingMin", beiJingMin + "");
        params.put("beiJingMax", beiJingMax + "");
        params.put("shangHaiMin", shangHaiMin + "");
        params.put("shangHaiMax", shangHaiMax + "");
        params.put("guangZhouMin", guangZhouMin + "");
        params.put("guangZhouMax", guangZhouMax + "");
        params.put("shenZhenMin", shenZhenMin + "");
        params.put("shenZhenMax", shenZhenMax + "");
        params.put("hangZhouMin", hangZhouMin + "");
        params.put("hangZhouMax", hangZhouMax + "");


        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "getUserParkAddTag");
                    TraceUtil.e("getAllUserAdd", tag + "");

                    if (tag == GET_USER_PARK_ADD_SUCCESS) {
                        Gson gson = new Gson();
                        AddPark addPark = gson.fromJson(responseString, AddPark.class);
                        TraceUtil.e("getAllUserAdd", addPark.toString());
                        callback.onSuccess(statusCode, addPark);

                    } else if (tag == GET_USER_PARK_ADD_FAILED) {
                        callback.onFailure(statusCode, "获取用户添加停车位失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("getAllUserAdd", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Posts to the same endpoint as getAllUserAdd but sends only lower bounds, one for each of
     * eleven cities, and no upper bounds. Parsing of the reply is identical.
     */
    public void getAllUserAddNew(String userName, int beiJingMin,
                                 int shangHaiMin, int guangZhouMin,
                                 int shenZhenMin,
                                 int hangZhouMin, int xiAnMin,
                                 int chengDuMin, int nanJingMin,
                                 int suZhouMin, int wuHanMin,
                                 int chongQingMin,
                                 final CtlCallback<AddPark> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_getAllUserAdd);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);
        params.put("beiJingMin", beiJingMin + "");
        params.put("shangHaiMin", shangHaiMin + "");
        params.put("guangZhouMin", guangZhouMin + "");
        params.put("shenZhenMin", shenZhenMin + "");
        params.put("hangZhouMin", hangZhouMin + "");
        params.put("xiAnMin", xiAnMin + "");
        params.put("chengDuMin", chengDuMin + "");
        params.put("nanJingMin", nanJingMin + "");
        params.put("suZhouMin", suZhouMin + "");
        params.put("wuHanMin", wuHanMin + "");
        params.put("chongQingMin", chongQingMin + "");


        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "getUserParkAddTag");
                    TraceUtil.e("getAllUserAdd", tag + "");

                    if (tag == GET_USER_PARK_ADD_SUCCESS) {
                        Gson gson = new Gson();
                        AddPark addPark = gson.fromJson(responseString, AddPark.class);
                        TraceUtil.e("getAllUserAdd", addPark.toString());
                        callback.onSuccess(statusCode, addPark);

                    } else if (tag == GET_USER_PARK_ADD_FAILED) {
                        callback.onFailure(statusCode, "获取用户添加停车位失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("getAllUserAdd", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Requests the parks the user reviewed, with a minimum and maximum for five cities. The full
     * body is logged and then mapped onto ReviewPark by Gson.
     */
    public void getAllUserReview(String userName, int beiJingMin,
                                 int beiJingMax, int shangHaiMin,
                                 int shangHaiMax, int guangZhouMin,
                                 int guangZhouMax, int shenZhenMin, int shenZhenMax,
                                 int hangZhouMin, int hangZhouMax,
                                 final CtlCallback<ReviewPark> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_getAllUserReview);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);
        params.put("beiJingMin", beiJingMin + "");
        params.put("beiJingMax", beiJingMax + "");
        params.put("shangHaiMin", shangHaiMin + "");
        params.put("shangHaiMax", shangHaiMax + "");
        params.put("guangZhouMin", guangZhouMin + "");
        params.put("guangZhouMax", guangZhouMax + "");
        params.put("shenZhenMin", shenZhenMin + "");
        params.put("shenZhenMax", shenZhenMax + "");
        params.put("hangZhouMin", hangZhouMin + "");
        params.put("hangZhouMax", hangZhouMax + "");


        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "getUserParkReviewTag");
                    TraceUtil.e("getAllUserReview", tag + "");

                    if (tag == GET_USER_PARK_REVIEW_SUCCESS) {
                        Gson gson = new Gson();
                        TraceUtil.e("ReviewPark", responseString);
                        ReviewPark reviewPark = gson.fromJson(responseString, ReviewPark.class);
                        TraceUtil.e("ReviewPark", reviewPark.toString());
                        callback.onSuccess(statusCode, reviewPark);

                    } else if (tag == GET_USER_PARK_REVIEW_FAILED) {
                        callback.onFailure(statusCode, "获取用户点评停车位");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("getAllUserReview", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Same endpoint and parsing as getAllUserReview, but it sends only lower bounds, for eleven
     * cities.
     */
    public void getAllUserReviewNew(String userName, int beiJingMin,
                                    int shangHaiMin,
                                    int guangZhouMin,
                                    int shenZhenMin,
                                    int hangZhouMin,
                                    int xiAnMin,
                                    int chengDuMin,
                                    int nanJingMin,
                                    int suZhouMin,
                                    int wuHanMin,
                                    int chongQingMin,
                                    final CtlCallback<ReviewPark> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_getAllUserReview);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);
        params.put("beiJingMin", beiJingMin + "");
        params.put("shangHaiMin", shangHaiMin + "");
        params.put("guangZhouMin", guangZhouMin + "");
        params.put("shenZhenMin", shenZhenMin + "");
        params.put("hangZhouMin", hangZhouMin + "");
        params.put("xiAnMin", xiAnMin + "");
        params.put("chengDuMin", chengDuMin + "");
        params.put("nanJingMin", nanJingMin + "");
        params.put("suZhouMin", suZhouMin + "");
        params.put("wuHanMin", wuHanMin + "");
        params.put("chongQingMin", chongQingMin + "");

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "getUserParkReviewTag");
                    TraceUtil.e("getAllUserReview", tag + "");

                    if (tag == GET_USER_PARK_REVIEW_SUCCESS) {
                        Gson gson = new Gson();
                        TraceUtil.e("ReviewPark", responseString);
                        ReviewPark reviewPark = gson.fromJson(responseString, ReviewPark.class);
                        TraceUtil.e("ReviewPark", reviewPark.toString());
                        callback.onSuccess(statusCode, reviewPark);

                    } else if (tag == GET_USER_PARK_REVIEW_FAILED) {
                        callback.onFailure(statusCode, "获取用户点评停车位");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("getAllUserReview", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Clears the new-item marker on one park the user added, identified by parkId and cityIndex.
     */
    public void clearUserAdd(String parkId, String cityIndex, final CtlCallback<String> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_clearUserAdd);
        Map<String, String> params = new HashMap<String, String>();
        params.put("parkId", parkId);
        params.put("cityIndex", cityIndex);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "PostClearTag");
                    TraceUtil.e("clearUserAdd", tag + "");

                    if (tag == CLEAR_USER_ADD_PARK_FLAG_SUCCESS) {
                        callback.onSuccess(statusCode, "");

                    } else if (tag == CLEAR_USER_ADD_PARK_FLAG_FAILED) {
                        callback.onFailure(statusCode, "清除分享停车场小红点失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("postSuggest", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Clears the new-item marker on one of the user's reviews. It reads the same PostClearTag key
     * as clearUserAdd but compares with the 1100x0 and 1100x1 values.
     */
    public void clearUserReview(String parkId, String userName, String cityIndex, final CtlCallback<String> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_clearUserReview);
        Map<String, String> params = new HashMap<String, String>();
        params.put("parkId", parkId);
        params.put("userName", userName);
        params.put("cityIndex", cityIndex);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "PostClearTag");
                    TraceUtil.e("clearUserReview", tag + "");

                    if (tag == CLEAR_USER_COMMENT_FLAG_SUCCESS) {
                        callback.onSuccess(statusCode, "");

                    } else if (tag == CLEAR_USER_COMMENT_FLAG_FAILED) {
                        callback.onFailure(statusCode, "清除用户评论小红点失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("postSuggest", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Sends feedback text with the user's name and mail address. The outcome is read from
     * sendMailTag.
     */
    public void postSuggest(String content, String userName, String userMail, final CtlCallback<String> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_postSuggest);
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        params.put("userName", userName);
        params.put("userMail", userMail);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "sendMailTag");
                    TraceUtil.e("postSuggest", tag + "");

                    if (tag == SEND_MAIL_SUCCESS) {
                        callback.onSuccess(statusCode, "");

                    } else if (tag == SEND_MAIL_FAILED) {
                        callback.onFailure(statusCode, "发送邮件失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("postSuggest", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }


    /**
     * Replaces the text of one of the user's comments, identified by park id and reviewId. A
     * separate message covers editing again too soon.
     */
    public void modifyMyCommnet(String cityIndex, String id, String reviewId, String userName, String newCommentContent, final CtlCallback<String> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_modifyMyCommnet);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityIndex", cityIndex);
        params.put("id", id);
        params.put("reviewId", reviewId);
        params.put("userName", userName);
        params.put("newCommentContent", newCommentContent);


        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "modifyMyCommnetTag");
                    TraceUtil.e("modifyMyCommnet", tag + "");

                    if (tag == MODIFY_MY_COMMENT_SUCCESS) {
                        callback.onSuccess(statusCode, "");

                    } else if (tag == MODIFY_MY_COMMENT_FAILED) {
                        callback.onFailure(statusCode, "更新评论错误");
                    } else if (tag == MODIFY_MY_COMMENT_FAILED_TIME_SHORT) {
                        callback.onFailure(statusCode, "更新评论间隔太短");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("postSuggest", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Deletes one of the user's comments. A missing comment is reported separately from other
     * delete failures.
     */
    public void delMyCommnet(String cityIndex, String id, String reviewId, String userName, final CtlCallback<String> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_delMyCommnet);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityIndex", cityIndex);
        params.put("id", id);
        params.put("reviewId", reviewId);
        params.put("userName", userName);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "delMyCommnetTag");
                    TraceUtil.e("delMyCommnet", tag + "");

                    if (tag == DEL_MY_COMMENT_SUCCESS) {
                        callback.onSuccess(statusCode, "");

                    } else if (tag == DEL_MY_COMMENT_FAILED) {
                        callback.onFailure(statusCode, "删除评论错误");
                    } else if (tag == DEL_NOT_FOUND_FAILED) {
                        callback.onFailure(statusCode, "找不到评论");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("postSuggest", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Adds a park to the user's collection. Success delivers a message string rather than an empty
     * one, and a duplicate collect arrives through onFailure.
     */
    public void parkCollect(String cityIndex, String userName, String id, String parkName, final CtlCallback<String> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_parkCollect);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityIndex", cityIndex);
        params.put("userName", userName);
        params.put("id", id);
        params.put("parkName", parkName);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "parkCollectTag");
                    TraceUtil.e("parkCollect", tag + "");

                    if (tag == PARK_COLLECT_SUCCESS) {
                        callback.onSuccess(statusCode, "停车位收藏成功");

                    } else if (tag == PARK_COLLECT_ALREADY_EXIST_FAILED) {
                        callback.onFailure(statusCode, "该停车位已经收藏过了");
                    } else if (tag == PARK_COLLECT_FAILED) {
                        callback.onFailure(statusCode, "停车位收藏失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("postSuggest", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Removes a park from the user's collection. Success delivers an empty string, and a missing
     * record has its own failure message.
     */
    public void parkCollectCancel(String cityIndex, String id, String userName, final CtlCallback<String> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_parkCollectCancel);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityIndex", cityIndex);
        params.put("id", id);
        params.put("userName", userName);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "parkCollectCancelTag");
                    TraceUtil.e("parkCollectCancel", tag + "");

                    if (tag == PARK_COLLECT_CANCEL_SUCCESS) {
                        callback.onSuccess(statusCode, "");

                    } else if (tag == PARK_COLLECT_NOT_EXIST_FAILED) {
                        callback.onFailure(statusCode, "这条记录不存在");
                    } else if (tag == PARK_COLLECT_CANCEL_FAILED) {
                        callback.onFailure(statusCode, "停车位删除失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("postSuggest", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Fetches the user's collection, sending lastUpdateTime as given. On success the whole
     * response body is mapped onto CollectPark by Gson.
     */
    public void getAllUserCollect(String userName, String lastUpdateTime, final CtlCallback<CollectPark> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_getAllUserCollect);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);
        params.put("lastUpdateTime", lastUpdateTime);


        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "getAllUserCollectTag");
                    TraceUtil.e("getAllUserCollect", tag + "");

                    if (tag == GET_ALL_USER_COLLECT_SUCCESS) {
                        Gson gson = new Gson();
                        CollectPark collectPark = gson.fromJson(responseString, CollectPark.class);
                        callback.onSuccess(statusCode, collectPark);

                    } else if (tag == GET_ALL_USER_COLLECT_FAILED) {
                        callback.onFailure(statusCode, "获取收藏失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("postSuggest", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    public void getCollectTotalCount(String userName, final CtlCallback<String> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_getCollectTotalCount);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);


        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "getCollectTotalCountTag");
                    // Read before the tag check and kept as Object, so nothing is unboxed.
                    // Concatenation turns 12 into "12", and both JSON null and an absent key into
                    // "null".
                    final Object resultCollectTotalCount = parseJson(responseString, "resultCollectTotalCount");
                    TraceUtil.e("getCollectTotalCount", tag + "");

                    if (tag == GET_COLLECT_TOTAL_COUNT_SUCCESS) {
                        callback.onSuccess(statusCode, resultCollectTotalCount + "");

                    } else if (tag == GET_COLLECT_TOTAL_COUNT_FAILED) {
                        callback.onFailure(statusCode, "获取收藏数量失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("postSuggest", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Marks one collected park as opened, clearing its new-item marker for the user in the given
     * city.
     */
    public void setCollectOpenStatus(String collectParkId, String userName, String cityIndex, final CtlCallback<String> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_setCollectOpenStatus);
        Map<String, String> params = new HashMap<String, String>();
        params.put("collectParkId", collectParkId);
        params.put("userName", userName);
        params.put("cityIndex", cityIndex);


        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "setCollectOpenStatusTag");
                    TraceUtil.e("setCollectOpenStatus", tag + "");

                    if (tag == SET_COLLECT_OPEN_STATUS_SUCCESS) {
                        callback.onSuccess(statusCode, "");

                    } else if (tag == SET_COLLECT_OPEN_STATUS_FAILED) {
                        callback.onFailure(statusCode, "消除红点失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("postSuggest", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Fetches a captcha image through VolleyUtil.getImage rather than postHttp, so statusCode is
     * set directly. SUCCESS comes with the bitmap; ERROR comes with either the image-failure
     * message or NOT_NET_WORK.
     */
    public void createCaptcha(String session_name, final CtlCallback<Bitmap> callback) {
        String url = Constant.appendRequestTestUrl(mContext, R.string.http_createCaptcha);

        Map<String, String> params = new HashMap<String, String>();
        params.put("session_name", session_name);

        VolleyUtil.getImage(url, params, new Response.Listener<Bitmap>() {

            @Override
            public void onResponse(Bitmap bitmap) {

                if (bitmap == null) {

                    callback.onFailure(ERROR, "获取图形验证码失败");
                } else {
                    callback.onSuccess(SUCCESS, bitmap);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(ERROR, NOT_NET_WORK);
            }
        });
    }

    /**
     * Checks the typed captcha against the session. On success it returns the caller's own captcha
     * text, not anything from the body, so the value can be passed straight to the next step.
     */
    public void checkCaptcha(String session_name, final String captcha, final CtlCallback<String> callback) {
        String url = Constant.appendRequestTestUrl(mContext, R.string.http_checkCaptcha);

        Map<String, String> params = new HashMap<String, String>();
        params.put("session_name", session_name);
        params.put("captcha", captcha);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "captchaTag");
                    TraceUtil.e("checkCaptcha", tag + "");

                    if (tag == CAPTCHA_TRUE) {
                        callback.onSuccess(statusCode, captcha);

                    } else {

                        callback.onFailure(statusCode, "图形验证码不正确");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("checkCaptcha", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            // The parameter here carries postHttp's NOT_NET_WORK reason, not a response body, and
            // is forwarded unchanged.
            @Override
            public void onFailure(int statusCode, String responseString) {

                callback.onFailure(statusCode, responseString);
            }
        });
    }

    /**
     * Fetches the user's rental spaces. The whole response body is mapped onto ParkHireCitys by
     * Gson.
     */
    public void getAllUserParkHire(String userName, final CtlCallback<ParkHireCitys> callback) {

        final String url = Constant.appendRequesturl(mContext, R.string.http_getAllUserParkHire);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "getAllUserParkHireTag");
                    TraceUtil.e("getAllUserParkHire", tag + "");

                    if (tag == GET_ALL_USER_PARK_HIRE_SUCCESS) {
                        Gson gson = new Gson();
                        ParkHireCitys parkHireCitys = gson.fromJson(responseString, ParkHireCitys.class);
                        TraceUtil.e("getAllUserParkHire", parkHireCitys.toString());
                        callback.onSuccess(statusCode, parkHireCitys);

                    } else if (tag == GET_ALL_USER_PARK_HIRE_FAILED) {
                        callback.onFailure(statusCode, "获取用户租车位失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("getAllUserParkHire", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Sends a ParkHire as form fields. parkHireName goes out as location and subName as
     * commitUserName. The reply is read from addParkTag, the same key addPark uses, but compared
     * with the 1300x0 and 1300x1 values.
     */
    public void addParkHire(ParkHire parkHire, final CtlCallback<String> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_addParkHire);
        Map<String, String> params = new HashMap<String, String>();
        params.put("location", parkHire.getParkHireName());
        params.put("mapLat", parkHire.getMapLat());
        params.put("mapLng", parkHire.getMapLng());
        params.put("parkHireType", parkHire.getParkHireType());
        params.put("isEntireRent", parkHire.getIsEntireRent());
        params.put("beginTime", parkHire.getBeginTime());
        params.put("endTime", parkHire.getEndTime());
        params.put("price", parkHire.getPrice());
        params.put("contact", parkHire.getContact());
        params.put("parkHireRemarks", parkHire.getParkHireRemarks());
        params.put("commitUserName", parkHire.getSubName());

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "addParkTag");
                    TraceUtil.e("addParkHire", tag + "");

                    if (tag == PARK_HIRE_ADD_SUCCESS) {
                        callback.onSuccess(statusCode, "添加租车位成功");
                    } else if (tag == PARK_HIRE_ADD_FAILED) {
                        callback.onFailure(statusCode, "添加租车位失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("addParkHire", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Same field mapping as addParkHire, plus parkHireId from getId. A PARK_HIRE_MODIFY_NO_DATA
     * tag means the id was not found.
     */
    public void modifyParkHire(ParkHire parkHire, final CtlCallback<String> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_modifyParkHire);
        Map<String, String> params = new HashMap<String, String>();
        params.put("parkHireId", parkHire.getId());
        params.put("location", parkHire.getParkHireName());
        params.put("mapLat", parkHire.getMapLat());
        params.put("mapLng", parkHire.getMapLng());
        params.put("parkHireType", parkHire.getParkHireType());
        params.put("isEntireRent", parkHire.getIsEntireRent());
        params.put("beginTime", parkHire.getBeginTime());
        params.put("endTime", parkHire.getEndTime());
        params.put("price", parkHire.getPrice());
        params.put("contact", parkHire.getContact());
        params.put("parkHireRemarks", parkHire.getParkHireRemarks());
        params.put("commitUserName", parkHire.getSubName());

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "modifyParkHireTag");
                    TraceUtil.e("modifyParkHire", tag + "");

                    if (tag == PARK_HIRE_MODIFY_SUCCESS) {
                        callback.onSuccess(statusCode, "修改租车位成功");
                    } else if (tag == PARK_HIRE_MODIFY_FAILED) {
                        callback.onFailure(statusCode, "修改租车位失败");
                    } else if (tag == PARK_HIRE_MODIFY_NO_DATA) {
                        callback.onFailure(statusCode, "没有找到id");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("modifyParkHire", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Deletes one rental space by city and id. A missing space is reported separately from other
     * failures.
     */
    public void delParkHire(String cityIndex, String id, final CtlCallback<String> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_delParkHire);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityIndex", cityIndex);
        params.put("id", id);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "delParkTag");
                    TraceUtil.e("delParkHire", tag + "");

                    if (tag == PARK_HIRE_DEL_SUCCESS) {

                        TraceUtil.e("delParkHire", "删除租车位成功");
                        callback.onSuccess(statusCode, "删除租车位成功");

                    } else if (tag == PARK_HIRE_DEL_FAILED_NO_DATA) {
                        callback.onFailure(statusCode, "租车位不存在");
                    } else if (tag == PARK_HIRE_DEL_FAILED) {
                        callback.onFailure(statusCode, "删除租车位失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("delParkHire", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Fetches rental spaces near a position and tags each with the response's cityIndex.
     */
    public void getNearParkHire(String mapLat, String mapLng, final CtlCallback<List<ParkHire>> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_getNearParkHire);
        Map<String, String> params = new HashMap<String, String>();
        params.put("mapLat", mapLat);
        params.put("mapLng", mapLng);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {
                final int tag;
                final Object cityIndex;
                try {
                    tag = (Integer) parseJson(responseString, "getPointParkHireTag");
                    cityIndex = parseJson(responseString, "cityIndex");
                    TraceUtil.e("getNearParkHire", tag + "");

                    if (tag == GET_ALL_NEAR_PARK_HIRE_SUCCESS) {
                        JSONArray jsonArray = (JSONArray) parseJson(responseString, "resultlist");
                        List<ParkHire> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<ParkHire>>() {
                        }.getType());

                        // The response carries one cityIndex for the whole list, so it is copied
                        // into every ParkHire. A numeric 4 becomes "4", and a missing key becomes
                        // "null".
                        for (ParkHire parkHire : list) {
                            parkHire.setCityIndex(cityIndex + "");

                        }

                        TraceUtil.e("getNearParkHire", list.toString());
                        callback.onSuccess(statusCode, list);

                    } else if (tag == GET_ALL_NEAR_PARK_HIRE_FAILED) {
                        callback.onFailure(statusCode, "获取附近租车位失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("getNearParkHire", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Loads one rental space. The nested result object is mapped onto ParkHire by Gson, and a
     * missing result ends in the parse-error message.
     */
    public void getParkHireDetail(String cityIndex, String id, final CtlCallback<ParkHire> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_getParkHireDetail);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityIndex", cityIndex);
        params.put("id", id);

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    final int tag = (Integer) parseJson(responseString, "getParkHireDetailTag");
                    TraceUtil.e("getParkHireDetail", tag + "");

                    if (tag == GET_PARKHIREINFO_QUERY_SUCCESS) {
                        JSONObject jsonObject = (JSONObject) parseJson(responseString, "result");
                        ParkHire parkHire = new Gson().fromJson(jsonObject.toString(), ParkHire.class);
                        TraceUtil.e("getParkHireDetail", parkHire.toString());
                        callback.onSuccess(statusCode, parkHire);
                    } else if (tag == GET_PARKHIREINFO_QUERY_FAILED) {
                        callback.onFailure(statusCode, "获取用户添加停车位失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("getParkHireDetail", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Fetches ad entries for the given timestamp, sent as decimal text. No tag is checked: success
     * depends only on resultlist being an array.
     */
    public void getAdContent(long timestamp, final CtlCallback<List<AdBean>> callback) {
        final String url = Constant.appendRequesturl(mContext, R.string.http_getAdContent);
        Map<String, String> params = new HashMap<String, String>();
        params.put("current_timestamp", timestamp + "");

        postHttp(url, params, new InnerCallback() {

            @Override
            public void onSuccess(int statusCode, String responseString) {

                try {
                    JSONArray jsonArray = (JSONArray) parseJson(responseString, "resultlist");
                    TraceUtil.e("getAdContent", "success");

                    // An absent resultlist gives null and the failure message. A JSON null value
                    // is JSONObject.NULL, which fails the JSONArray cast above and produces the
                    // parse-error message instead.
                    if (jsonArray != null) {
                        List<AdBean> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<AdBean>>() {
                        }.getType());

                        TraceUtil.e("getAdContent", list.toString());
                        callback.onSuccess(statusCode, list);

                    } else {
                        callback.onFailure(statusCode, "获取广告失败");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TraceUtil.e("getAdContent", "解析异常");
                    callback.onFailure(statusCode, "解析异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                callback.onFailure(statusCode, reason);
            }

        });
    }

    /**
     * Fetches a plain-text address with a GET to a URL taken straight from resources rather than
     * from Constant. The text is accepted only when it is non-empty and contains "http" anywhere,
     * so a value starting with https passes.
     */
    public void getServerAddr(final CtlCallback<String> callback) {

        String url = mContext.getString(R.string.server_addr_url);
        VolleyUtil.get(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                if (!TextUtils.isEmpty(s) && s.contains("http")) {
                    callback.onSuccess(SUCCESS, s);
                } else {
                    callback.onFailure(SUCCESS, "获取远程地址失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                callback.onFailure(ERROR, NOT_NET_WORK);
            }
        });
    }

    /**
     * Parses the whole body again on every call, so a handler that reads three keys parses three
     * times. It returns Java null when the key is absent and JSONObject.NULL when the key holds
     * JSON null. Text that is not a JSON object, including the empty string postHttp produces when
     * no '{' is present, throws JSONException.
     */
    private Object parseJson(String json, String name) throws JSONException {

        JSONObject jsonObj;
        Object result = null;

        jsonObj = new JSONObject(json);

        if (jsonObj.has(name)) {
            result = jsonObj.get(name);
        }

        return result;
    }

    /**
     * Shared path for all form POSTs here. Every response body goes to onSuccess with SUCCESS, and
     * every Volley error goes to onFailure with ERROR and NOT_NET_WORK. Handlers never see the
     * HTTP status, only the body text.
     */
    private void postHttp(String url, Map<String, String> params, final Controller.InnerCallback callback) {

        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // only the keys are logged, the values may hold passwords
            builder.append(entry.getKey() + "; ");
        }

        TraceUtil.e("postHttp", "send: " + builder.toString());

        VolleyUtil.post(url, params, new Response.Listener<String>() {

            @Override
            public void onResponse(String responseString) {

                String result;
                // Drops any text before the first '{'. For example, ok{"a":1} becomes {"a":1}, and
                // anything after the object is kept. A body with no '{' becomes "", which makes
                // parseJson throw so the caller reports a parse error.
                int start = responseString.indexOf('{');
                if (start != -1) {
                    result = responseString.substring(start);
                } else {
                    result = "";
                }

                TraceUtil.e("postHttp", "onResponse: " + result);
                callback.onSuccess(SUCCESS, result);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                TraceUtil.e("postHttp", "onErrorResponse: " + error.getMessage());

                callback.onFailure(ERROR, NOT_NET_WORK);
            }
        });
    }

    /**
     * Raw-body callback used only between postHttp and the per-method handlers. postHttp calls
     * onSuccess only with SUCCESS and onFailure only with ERROR.
     */
    private interface InnerCallback {
        void onSuccess(int statusCode, String responseString);

        void onFailure(int statusCode, String reason);
    }

}
