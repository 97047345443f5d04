/*
 * Shows one parking spot's detail screen. onCreate reads the spot id, name and city from the
 * intent, sets up the map and calls setData. setData fires four independent controller requests,
 * for the detail, the share reason, the label counts and the comments, and each fills its own
 * views on success. parkDetail, mLabelList and reviewList keep the last replies, which later click
 * handlers read back. Label taps post a vote and redraw the counts locally; replies, edits and
 * deletes post the CommentActivity name on EventBus, which onEventMainThread answers by calling
 * setData again. A single lazily built dialog serves both reply and edit, and isReply with
 * mComment chooses what its send button does.
 */
package com.velmerex.park.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.velmerex.park.BaseActivity;
import com.velmerex.park.R;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.api.util.ToastUtil;
import com.velmerex.park.api.util.TraceUtil;
import com.velmerex.park.api.util.TypeUtil;
import com.velmerex.park.api.widget.FlowLayout;
import com.velmerex.park.api.widget.ListViewForPopup;
import com.velmerex.park.api.widget.MyProgress;
import com.velmerex.park.core.Controller;
import com.velmerex.park.model.Comment;
import com.velmerex.park.model.LabelInfo;
import com.velmerex.park.model.ParkDetail;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkDetailActivity extends BaseActivity implements ListViewForPopup.onItemListener {

    /**
     * Intent extra key. When its value is true, onCreate sends the two clear calls for this spot
     * before loading.
     */
    public static String MYRECEIVER = "MYRECEIVER";

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.title_txt)
    TextView titleTxt;
    @Bind(R.id.txt_addr)
    TextView addrTxt;
    @Bind(R.id.txt_detail)
    TextView detailTxt;
    @Bind(R.id.txt_reason)
    TextView reasonTxt;
    @Bind(R.id.txt_price)
    TextView priceTxt;
    @Bind(R.id.txt_time)
    TextView timeTxt;
    @Bind(R.id.txt_userid)
    TextView userIDTxt;
    @Bind(R.id.btn_collect)
    ImageView collectImg;

    /**
     * Whether the spot is collected for this user. It is set from the detail reply or after a
     * successful collect, and while it is true the collect button does nothing.
     */
    private boolean isCollect;

    @Bind(R.id.listView)
    ListViewForPopup mListView;
    @Bind(R.id.layout_flow)
    FlowLayout mFlowLayout;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;

    /**
     * Label list from the last non-empty label reply. Tap handlers index into it and change its
     * counts in place.
     */
    private List<LabelInfo> mLabelList;
    /**
     * Comments in the same order as the rows built from them, so a row position is also an index
     * here. It stays null until the first review reply.
     */
    private List<Comment> reviewList;
    /**
     * Stays null until the detail request succeeds. The comment and label buttons check it and
     * show a toast instead of opening a screen.
     */
    private ParkDetail parkDetail = null;
    private List<LabelInfo> lableList = new ArrayList<LabelInfo>();

    /**
     * Spot id from the "extra" intent extra. It goes with the detail, label, review, collect and
     * comment requests.
     */
    private String id;
    /**
     * Spot name from the "extra1" extra. It is used for the share reason, collect and reply
     * requests.
     */
    private String parkName;
    private String cityIndex;

    @Bind(R.id.bmapView)
    MapView mMapView;
    /**
     * Map controller taken from mMapView in initMap; setLocation relies on initMap having run
     * first.
     */
    private BaiduMap mBaiduMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parkdetail);
        // Views must be bound before the lines below touch titleTxt, addrTxt and the rest, or
        // those fields would still be null.
        ButterKnife.bind(this);

        // Registration lets onEventMainThread receive the String events that comment actions post;
        // onDestroy unregisters the same object.
        EventBus.getDefault().register(mContext);

        titleTxt.setText("停车位详情");
        id = getIntent().getStringExtra("extra");
        parkName = getIntent().getStringExtra("extra1");
        cityIndex = getIntent().getStringExtra("cityIndex");
        // Both clear calls have empty callbacks, so neither their success nor their failure
        // changes the screen, and loading goes on regardless.
        if (getIntent().getBooleanExtra(MYRECEIVER, false)) {
            mController.clearUserAdd(id, cityIndex, new Controller.CtlCallback<String>() {
                @Override
                public void onSuccess(int tag, String s) {
                }

                @Override
                public void onFailure(int tag, String result) {
                }
            });

            // The username is read from shared preferences, with an empty string when none is
            // stored.
            String username = (String) SharedUtil.readData(mContext, "username", "");
            mController.clearUserReview(id, username, cityIndex, new Controller.CtlCallback<String>() {
                @Override
                public void onSuccess(int tag, String result) {
                }

                @Override
                public void onFailure(int tag, String result) {
                }
            });
        }

        // requestFocus only takes effect on a focusable view, so both flags are set before addrTxt
        // asks for the initial focus.
        addrTxt.setFocusable(true);
        addrTxt.setFocusableInTouchMode(true);
        addrTxt.requestFocus();

        // initMap must run before setData, because the detail callback calls setLocation, which
        // uses the mBaiduMap that initMap assigns.
        initMap();

        setData();

        // Any touch on the scroll view closes the comment row menu. Returning false leaves the
        // event to the normal scrolling.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mListView.dismissMenu();
                return false;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        mMapView = null;

        // Unregisters the object registered in onCreate so no further events reach it.
        EventBus.getDefault().unregister(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    /**
     * Called from onCreate and again on every comment-change event. The four requests are
     * independent, so their callbacks can arrive in any order, and each fills only its own views.
     * Every onFailure is empty, so the views keep what they showed before.
     */
    private void setData() {
        String username = (String) SharedUtil.readData(mContext, "username", "");
        mController.getParkDetail(cityIndex, id, username, new Controller.CtlCallback<ParkDetail>() {

            @Override
            public void onSuccess(int tag, ParkDetail parkDetail) {
                // The reply is kept in the field so the comment and label buttons can pass it on
                // later.
                ParkDetailActivity.this.parkDetail = parkDetail;
                setLocation(parkDetail);

                // The flag is reset first so a reload follows the latest reply; only the true case
                // sets the blue icon.
                isCollect = false;
                if (ParkDetailActivity.this.parkDetail.getAlreadyCollect()){
                    isCollect = true;
                    collectImg.setImageResource(R.mipmap.park_collect_blue);
                }

                addrTxt.setText(parkDetail.getName());
                // Prefixed with two full-width spaces as an indent. showShare drops the first
                // character when building its text.
                detailTxt.setText("　　" + parkDetail.getDescription());

                String stopPrice = parkDetail.getStopPrice();
                String priceTime = parkDetail.getPriceTime();
                // The hourly price is used if it holds anything besides its unit text; otherwise
                // the per-visit price is checked the same way, and if neither qualifies priceTxt
                // keeps its old text. For example, "元/小时" alone is empty after the replace and is
                // skipped, while "5元/小时" is shown.
                if (!TextUtils.isEmpty(stopPrice) && !TextUtils.isEmpty(stopPrice.replace("元/小时", ""))){
                    priceTxt.setText(stopPrice);
                }else if (!TextUtils.isEmpty(priceTime) && !TextUtils.isEmpty(priceTime.replace("元/次", ""))){
                    priceTxt.setText(priceTime);
                }

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // A null or non-numeric time throws NumberFormatException and leaves t at 0, which
                // formats as the epoch day.
                long t = 0;
                try {
                    t = Long.valueOf(parkDetail.getLastModifyTime());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The stored time is in seconds and SimpleDateFormat takes milliseconds, so it is
                // multiplied by 1000. For example, 86400 becomes 86400000 ms, one day after the
                // epoch.
                timeTxt.setText(sdf.format(Long.valueOf(t * 1000)));
                userIDTxt.setText(parkDetail.getCreator());
            }

            @Override
            public void onFailure(int tag, String result) {
            }

        });

        // This request is keyed by parkName rather than id. An empty reply shows the placeholder
        // text "空".
        mController.getParkShareReason(parkName, new Controller.CtlCallback<String>() {

            @Override
            public void onSuccess(int tag, String result) {
                if (TextUtils.isEmpty(result)) {
                    reasonTxt.setText("空");
                }else {
                    reasonTxt.setText(result);
                }
            }

            @Override
            public void onFailure(int tag, String result) {
            }

        });

        mController.getParkLabelV1(cityIndex, id, new Controller.CtlCallback<List<LabelInfo>>() {

            @Override
            public void onSuccess(int tag, List<LabelInfo> labelListInfo) {

                // A null or empty reply returns early, so mLabelList and the drawn chips keep
                // their previous contents.
                if (labelListInfo == null || labelListInfo.size() == 0) {
                    return;
                }

                mLabelList = labelListInfo;
                showLabels(mLabelList);
            }

            @Override
            public void onFailure(int tag, String result) {
            }

        });

        // Requests the reviews with the string form of Integer.MAX_VALUE and "1" as its last two
        // arguments. On success the reply replaces reviewList, and a new adapter is built from it,
        // so row positions and reviewList indexes match after every reload.
        mController.getReview(cityIndex, id, "2147483647", "1", new Controller.CtlCallback<List<Comment>>() {

            @Override
            public void onSuccess(int tag, List<Comment> commentlist) {
                reviewList = commentlist;
                List<Spanned> data = new ArrayList<>();
                // Each comment becomes one Spanned row: the date and user name in a light colour,
                // a line break, then the contents in a darker colour.
                for (Comment comment : commentlist) {


                    String date = comment.getDate();
                    String username = comment.getUserName();
                    String contents = comment.getContents();
                    Spanned s = Html.fromHtml("<font color=#B0B6D4>" + date + "　" + username + "</font><br />" +
                                    "<font color=#787EA0>" + contents + "</font>"
                    );
                    data.add(s);
                }

                mListView.setAdapter(new CommentAdapter(data));
                // Choices from a row's pop-up menu come back to this activity through onItem.
                mListView.setOnItemListener(ParkDetailActivity.this);
            }

            @Override
            public void onFailure(int tag, String result) {
            }

        });
    }

    //评论有变动时重新加载数据
    public void onEventMainThread(String msg) {
        // Only the CommentActivity name triggers a reload. Other strings on the bus, such as the
        // ParkActivity name posted after sharing, are ignored here.
        if (CommentActivity.class.getSimpleName().equals(msg)) {
            setData();
        }
    }

    /**
     * Rebuilds the label chips from scratch. All old children are removed, then one TextView per
     * label is added in list order, with a 2 dp margin on every side and its text set to the name
     * plus the count.
     */
    private void showLabels(List<LabelInfo> labels) {

        mFlowLayout.removeAllViews();
        for (int i = 0; i < (labels.size()); i++) {
            final LabelInfo item = labels.get(i);

            TraceUtil.e(TAG, item.toString());

            TextView textView = new TextView(mContext);
            ViewGroup.MarginLayoutParams lp = mFlowLayout.generateDefaultLayoutParams();
            // dp2px turns the 2 dp into pixels for the current screen density.
            int margin = TypeUtil.dp2px(mContext, 2);
            lp.setMargins(margin, margin, margin, margin);
            textView.setLayoutParams(lp);
            textView.setBackgroundResource(R.drawable.shape_bg_flow1);
            textView.setTextSize(11);
            textView.setTextColor(getResources().getColor(R.color.txt_color_2));
            textView.setGravity(Gravity.CENTER);
            // The tag stores the index into labels. It is read back on click, so it matches
            // mLabelList only while showLabels is given mLabelList.
            textView.setTag(i);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the boxed int index that was set when the chip was built.
                    final int labelIndex = (Integer) v.getTag();

                    // The progress HUD stays up until one of the two callbacks dismisses it.
                    MyProgress.showProgressHUD(mContext,null,false,null);
                    mController.postLabelV1(cityIndex, id, labelIndex, new Controller.CtlCallback<String>() {
                        @Override
                        public void onSuccess(int tag, String result) {
                            MyProgress.dismisProgressHUD();
                            try {
                                TraceUtil.e(TAG, "postLabelV1 data = " + result);
                                JSONObject jsonObj = new JSONObject(result);
                                if (jsonObj.has("postLabelTag")) {
                                    int postLabelTag = jsonObj.getInt("postLabelTag");
                                    // Counts are adjusted locally from the reply and redrawn, not
                                    // fetched again. PARK_LABEL_SUCCESS (70030) adds one to the
                                    // tapped label and 70032 removes one; any other tag leaves it
                                    // alone.
                                    if (postLabelTag == Controller.PARK_LABEL_SUCCESS) {
                                        mLabelList.get(labelIndex).addCount();
                                    } else if (postLabelTag == 70032) {
                                        mLabelList.get(labelIndex).subCount();
                                    }
                                }
                                // The reply may name a second label whose count drops by one; any
                                // value other than 99 is used as an index into mLabelList. For
                                // example, a tap on label 2 with postLabelTag equal to
                                // PARK_LABEL_SUCCESS and userIdLabelIndex 0 adds one to label 2
                                // and removes one from label 0.
                                if (jsonObj.has("userIdLabelIndex")) {
                                    int userIdLabelIndex = jsonObj.getInt("userIdLabelIndex");
                                    if (userIdLabelIndex != 99) {
                                        mLabelList.get(userIdLabelIndex).subCount();
                                    }
                                }
                            } catch (JSONException e) {
                                // A parse error is only logged. Counts already changed stay
                                // changed, and the redraw below still runs.
                                e.printStackTrace();
                            }
                            // Redraws from mLabelList after each successful reply, so the chips
                            // match the adjusted counts.
                            showLabels(mLabelList);
                        }

                        @Override
                        public void onFailure(int tag, String result) {
                            // On failure the counts and the chips are left as they were.
                            TraceUtil.e(TAG, "postLabelV1 error");
                            MyProgress.dismisProgressHUD();
                        }
                    });
                }
            });


            // Both branches give the same form of text. For example, a label "A" shows "A+0" with
            // a count of 0 and "A+3" with a count of 3.
            if (item.getCount() == 0) {
                textView.setText(item.getLabelName() + "+0");
            } else {
                textView.setText(item.getLabelName() + "+" + item.getCount());
            }
            mFlowLayout.addView(textView);

        }
    }

    /**
     * mListView passes the row index and the chosen menu entry: 0 opens the reply dialog, 1 the
     * edit dialog, and 2 deletes the comment. Any other entry does nothing, and nothing happens
     * before the comments have loaded.
     */
    @Override
    public void onItem(int index, int item) {
        if (reviewList == null) {
            return;
        }

        if (item == 0) {
            showReplyDialog(reviewList.get(index));
        } else if (item == 1) {
            showModifyDialog(reviewList.get(index));
        } else if (item == 2) {
            delComment(reviewList.get(index));
        }
    }

    /**
     * Builds the share text from what is currently on screen and stores the title, text and links
     * in fields that ShareContentCustomizeDemo reads later for each platform. It then opens the
     * one-key share panel.
     */
    protected void showShare() {

        String tmp = detailTxt.getText().toString();
        if (!TextUtils.isEmpty(tmp)) {
            // Drops the first character of the description, one of the two indent spaces that
            // setData adds.
            tmp = tmp.substring(1);
        }

        title = "来看看我从“0元停车”找到的廉价停车场，帮大家节省停车费。";
        text = "地点：" + addrTxt.getText().toString() + "\n价格：" + priceTxt.getText().toString() + "\n详情：" + tmp;
        downloadUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.velmerex.park";
        imageUrl = "http://www.lotfinder.example/api/app/applogo.png";

        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        String temp = title + "\n" + text;
        String postfix = "（" + downloadUrl + "）";
        temp = temp + postfix;

        // Text longer than 130 characters is cut so the link suffix survives: the first 130 minus
        // the suffix length are kept, then "......" and the suffix are appended. For example, with
        // a 40-character suffix a 200-character text keeps 90 characters and ends up 90+6+40 = 136
        // long.
        int maxLength = 130;
        if (temp.length() > maxLength) {
            temp = temp.substring(0, maxLength - postfix.length()) + "......" + postfix;
        }

        // text是分享文本
        oks.setText(temp);

        // imageUrl是网络图片的url
        oks.setImageUrl(imageUrl);

        // This callback applies the per-platform settings for the two WeChat targets.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Only a completed share is reported to the server. On success the ParkActivity
                // name is posted on EventBus, and cancel and error do nothing.
                String username = (String) SharedUtil.readData(mContext, "username", "");
                mController.postShare(username, "1", new Controller.CtlCallback<String>() {
                    @Override
                    public void onSuccess(int tag, String result) {
                        EventBus.getDefault().post(ParkActivity.class.getSimpleName());
                    }

                    @Override
                    public void onFailure(int tag, String result) {
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }
        });

        oks.show(this);
    }


    /**
     * One handler serves all five bound buttons, told apart by view id.
     */
    @OnClick({R.id.back_btn, R.id.btn_comment, R.id.btn_label, R.id.btn_share, R.id.btn_collect})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_comment:
                // The comment and label screens get the loaded ParkDetail as a Serializable extra,
                // plus cityIndex. Before the detail has loaded, a toast is shown instead.
                if (parkDetail != null) {
                    Intent intent = new Intent(mContext, CommentActivity.class);
                    intent.putExtra("Serializable", parkDetail);
                    intent.putExtra("cityIndex", cityIndex);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_label:
                if (parkDetail != null) {
                    Intent labelIntent = new Intent(mContext, LabelActivity.class);
                    labelIntent.putExtra("Serializable", parkDetail);
                    labelIntent.putExtra("cityIndex", cityIndex);
                    startActivity(labelIntent);
                } else {
                    Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_share:
                //分享
                showShare();
                break;
            case R.id.btn_collect:
                // Collecting runs only while the spot is not yet collected, so once it succeeds
                // further taps do nothing. The server's message is toasted on both success and
                // failure.
                if (!isCollect) {
                    String username = (String) SharedUtil.readData(mContext, "username", "");
                    mController.parkCollect(cityIndex, username, id, parkName, new Controller.CtlCallback<String>() {

                        @Override
                        public void onSuccess(int tag, String s) {
                            isCollect = true;
                            collectImg.setImageResource(R.mipmap.park_collect_blue);
                            Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(int tag, String s) {
                            Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Holds one comment row's views. It is built once per inflated row and kept in the row's tag,
     * so recycled rows skip the view lookups.
     */
    static class ViewHolder {
        @Bind(R.id.txt_comment)
        TextView commentTxt;
        @Bind(R.id.btn_reply)
        TextView replyBtn;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Shows the prebuilt Spanned rows. A position indexes both this list and reviewList, which
     * setData fills in the same order.
     */
    private class CommentAdapter extends BaseAdapter {
        private List<Spanned> list;

        public CommentAdapter(List<Spanned> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                // A new row is inflated only when there is no recycled view to reuse.
                convertView = View.inflate(mContext, R.layout.list_comment, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The stored username decides the row's button. If it is non-empty and equals the
            // comment's author, the button reads "更多" and opens the menu; otherwise it reads "回复"
            // and opens the reply dialog.
            String username = (String) SharedUtil.readData(mContext, "username", "");

            boolean isCanDel = false;
            if (!TextUtils.isEmpty(username) && username.equals(reviewList.get(position).getUserName())) {
                isCanDel = true;
                holder.replyBtn.setText("更多");
            } else {
                isCanDel = false;
                holder.replyBtn.setText("回复");
            }

            holder.commentTxt.setText(list.get(position));
            // The anonymous listener can only capture effectively final locals, hence the copy of
            // the flag.
            final boolean finalIsCanDel = isCanDel;
            // The listener is set again on every getView call, so a recycled row never keeps the
            // position of the row it showed before.
            holder.replyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalIsCanDel) {
                        mListView.showMenu(position);
                    } else {
                        if (reviewList != null) {
                            showReplyDialog(reviewList.get(position));
                        }
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * One dialog is shared by reply and edit. It is built on first use and set back to null
     * whenever it is cancelled or dismissed, or a send finishes, so the next open builds it again.
     */
    private Dialog dialog;
    private TextView titleDialog;
    private TextView cancel;
    private TextView send;
    private EditText reply;
    /**
     * The comment that the open dialog or a delete acts on.
     */
    private Comment mComment;
    /**
     * Chooses what send does: true posts a reply, and false edits mComment.
     */
    private boolean isReply = false;

    private void showReplyDialog(Comment comment) {
        // The mode and target are set before the null check, so a dialog that is already built
        // still sends as a reply to this comment.
        isReply = true;
        mComment = comment;
        if (dialog == null) {
            dialog = new Dialog(this, R.style.dialog);
            dialog.setContentView(R.layout.dialog_reply);
            titleDialog = (TextView) dialog.findViewById(R.id.title);
            cancel = (TextView) dialog.findViewById(R.id.cancel);
            send = (TextView) dialog.findViewById(R.id.send);
            reply = (EditText) dialog.findViewById(R.id.reply);

            titleDialog.setText("写跟帖");
            cancel.setOnClickListener(onClickListener);
            send.setOnClickListener(onClickListener);

            reply.setFocusable(true);
            reply.setFocusableInTouchMode(true);
            reply.requestFocus();

            // The keyboard request runs 300 ms later, after dialog.show below has been called.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) reply.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(reply, 0);
                }
            }, 300);

            // Cancelling by back or an outside tap also drops the reference, so the next open
            // rebuilds the dialog.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ParkDetailActivity.this.dialog = null;
                }
            });

            // Pins the dialog to the bottom of the screen and stretches it to the full display
            // width.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            Display display = getWindowManager().getDefaultDisplay();
            lp.width = display.getWidth(); //设置宽度
            window.setAttributes(lp);
        }

        dialog.show();
    }

    private void showModifyDialog(Comment comment) {
        // Edit mode on the same dialog. The title, the send label and the prefilled text are set
        // only in the branch that builds a new dialog.
        isReply = false;
        mComment = comment;
        if (dialog == null) {
            dialog = new Dialog(this, R.style.dialog);
            dialog.setContentView(R.layout.dialog_reply);
            titleDialog = (TextView) dialog.findViewById(R.id.title);
            cancel = (TextView) dialog.findViewById(R.id.cancel);
            send = (TextView) dialog.findViewById(R.id.send);
            reply = (EditText) dialog.findViewById(R.id.reply);

            titleDialog.setText("修改点评");
            send.setText("修改");
            // The text field starts out holding the comment's current contents.
            reply.setText(mComment.getContents());

            cancel.setOnClickListener(onClickListener);
            send.setOnClickListener(onClickListener);

            reply.setFocusable(true);
            reply.setFocusableInTouchMode(true);
            reply.requestFocus();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) reply.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(reply, 0);
                }
            }, 300);

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ParkDetailActivity.this.dialog = null;
                }
            });

            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            Display display = getWindowManager().getDefaultDisplay();
            lp.width = display.getWidth(); //设置宽度
            window.setAttributes(lp);
        }

        dialog.show();
    }

    /**
     * Handles the dialog's cancel and send buttons. Send rejects an empty field with a toast;
     * otherwise it shows the HUD and, on either outcome, dismisses and nulls the dialog.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    break;
                case R.id.send:
                    if (isReply) {
                        if (TextUtils.isEmpty(reply.getText().toString())) {
                            ToastUtil.showToast(mContext, "请输入回复内容");
                        } else {
                            MyProgress.showProgressHUD(mContext,null,false,null);
                            String username = (String) SharedUtil.readData(mContext, "username", "");
                            // The reply carries the spot, the current user, the typed text and the
                            // user name of mComment's author.
                            mController.postCommentReply(cityIndex, id, username, parkName, reply.getText().toString(), mComment.getUserName(), new Controller.CtlCallback<String>() {
                                @Override
                                public void onSuccess(int tag, String result) {
                                    MyProgress.dismisProgressHUD();
                                    // Posting the CommentActivity name makes onEventMainThread
                                    // reload the data, so the new reply appears in the list.
                                    EventBus.getDefault().post(CommentActivity.class.getSimpleName());

                                    Toast.makeText(mContext, "回复成功", Toast.LENGTH_SHORT).show();
                                    if (dialog != null) {
                                        dialog.dismiss();
                                        dialog = null;
                                    }
                                }

                                @Override
                                public void onFailure(int tag, String result) {
                                    MyProgress.dismisProgressHUD();
                                    Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                                    if (dialog != null) {
                                        dialog.dismiss();
                                        dialog = null;
                                    }
                                }
                            });
                        }
                    } else {
                        if (TextUtils.isEmpty(reply.getText().toString())) {
                            ToastUtil.showToast(mContext, "修改的内容不能为空");
                        } else {
                            MyProgress.showProgressHUD(mContext,null,false,null);
                            String username = (String) SharedUtil.readData(mContext, "username", "");
                            // Sends mComment's review id with the new text, under the current
                            // username.
                            mController.modifyMyCommnet(cityIndex, id, mComment.getReviewId(), username, reply.getText().toString(), new Controller.CtlCallback<String>() {
                                @Override
                                public void onSuccess(int tag, String result) {
                                    MyProgress.dismisProgressHUD();
                                    // The same event as after a reply, so the list reloads with
                                    // the edited text.
                                    EventBus.getDefault().post(CommentActivity.class.getSimpleName());

                                    Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                                    if (dialog != null) {
                                        dialog.dismiss();
                                        dialog = null;
                                    }
                                }

                                @Override
                                public void onFailure(int tag, String result) {
                                    MyProgress.dismisProgressHUD();
                                    Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                                    if (dialog != null) {
                                        dialog.dismiss();
                                        dialog = null;
                                    }
                                }
                            });
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Deletes by the comment's review id as soon as the menu entry is picked. Success posts the
     * reload event, and failure toasts the server's message.
     */
    private void delComment(Comment comment) {
        mComment = comment;
        String username = (String) SharedUtil.readData(mContext, "username", "");
        mController.delMyCommnet(cityIndex, id, mComment.getReviewId(), username, new Controller.CtlCallback<String>() {
            @Override
            public void onSuccess(int tag, String result) {
                EventBus.getDefault().post(CommentActivity.class.getSimpleName());
                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int tag, String result) {
                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Orders labels by count, highest first. For example, comparing a label with 5 against one
     * with 2 gives 2-5 = -3, so the label with 5 sorts first.
     */
    private class ComparatorLable implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            LabelInfo item1 = (LabelInfo) lhs;
            LabelInfo item2 = (LabelInfo) rhs;
            return (int) (item2.getCount() - item1.getCount());
        }
    }

    /**
     * Share fields set in showShare and read by ShareContentCustomizeDemo when a platform is
     * picked.
     */
    private String title;
    private String text;
    private String downloadUrl;
    private String imageUrl;

    /**
     * Both WeChat targets share a web page that links to downloadUrl and shows imageUrl. Moments
     * gets the title and text joined into the title, while the chat target gets them separately.
     * Other platforms keep the text set in showShare.
     */
    public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            if (WechatMoments.NAME.equals(platform.getName())) {
                TraceUtil.e("onShare", "WechatMoments");
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                paramsToShare.setTitle(title + "\n" + text);
                paramsToShare.setImageUrl(imageUrl);
                paramsToShare.setUrl(downloadUrl);
            } else if (Wechat.NAME.equals(platform.getName())) {
                TraceUtil.e("onShare", "Wechat");
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                paramsToShare.setTitle(title);
                paramsToShare.setText(text);
                paramsToShare.setImageUrl(imageUrl);
                paramsToShare.setUrl(downloadUrl);
            }
        }
    }

    private void initMap() {

        // Lets the map take drags inside the scroll view. While a finger is down on the map's
        // first child, the scroll view is told not to intercept; on lift it may intercept again.
        // Returning false lets the map still handle the event.
        mMapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 结束事件
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    // 按住事件
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        mBaiduMap = mMapView.getMap();

        // Hides the zoom and scale controls above and starts at zoom level 16; setLocation later
        // only moves the centre.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
        mBaiduMap.animateMapStatus(msu);

    }

    /**
     * Centres the map on the spot and adds a marker there. A null or non-numeric coordinate makes
     * Double.valueOf throw inside the detail callback, before the rest of the views are filled.
     */
    private void setLocation(ParkDetail data) {

        double mapLat = Double.valueOf(data.getMapLat());
        double mapLng = Double.valueOf(data.getMapLng());

        LatLng ll = new LatLng(mapLat, mapLng);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(u);

        MarkerOptions option = new MarkerOptions().position(ll).icon(BitmapDescriptorFactory.fromResource(R.mipmap.center_position_small));
        mBaiduMap.addOverlay(option);

    }
}
