/*
 * Hosts the Baidu navigation guidance screen. onCreate lets BNRouteGuideManager build the content
 * view with a GuideCallback, then reads a BNRoutePlanNode from the intent extras. Back presses,
 * configuration changes and each lifecycle step are forwarded to the manager's singleton. onResume
 * also posts an empty message with what value 1 to a GuideHandler on the main looper two seconds
 * later. addCustomizedLayer puts one drawable marker at the stored node's coordinates and shows
 * the custom layer.
 */
package com.velmerex.park.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BNDemoGuideActivity extends Activity {
	private BNRoutePlanNode routePlanNode = null;
	private Handler handler = null;
	final void addCustomizedLayer() {// 设置自定义图层
		List<BNRouteGuideManager.CustomizedLayerItem> items = new ArrayList<BNRouteGuideManager.CustomizedLayerItem>();
		// With no node from the intent, no items are set, but the layer is still switched on
		// below.
		if (routePlanNode != null) {
			items.add(new BNRouteGuideManager.CustomizedLayerItem(
					routePlanNode.getLongitude(), routePlanNode.getLatitude(),
					routePlanNode.getCoordinateType(), getResources()
							.getDrawable(2130903065),
					1));

			BNRouteGuideManager.getInstance().setCustomizedLayerItems(items);
		}
		BNRouteGuideManager.getInstance().showCustomizedLayer(true);// 显示自定义图层
	}

	/**
	 * Created only once, so repeated calls keep the same handler.
	 */
	private void initHandler() {
		if (handler == null) {
			handler = new GuideHandler(this, getMainLooper());
		}
	}

	@Override
	public void onBackPressed() {
		// Back is handled only by the manager. super is not called, so this method never finishes
		// the activity itself.
		BNRouteGuideManager.getInstance().onBackPressed(false);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		BNRouteGuideManager.getInstance().onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		initHandler();
		View view = BNRouteGuideManager.getInstance().onCreate(
				this, new GuideCallback(this));
		if (view != null) {
			setContentView(view);
		}
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				routePlanNode = (BNRoutePlanNode) bundle
						.getSerializable(ParkActivity.ROUTE_PLAN_NODE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		BNRouteGuideManager.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		BNRouteGuideManager.getInstance().onPause();
	}

	@Override
	protected void onResume() {
		// The manager is resumed before super.onResume. On pause it is paused after super.onPause,
		// so it is active only while the activity is.
		BNRouteGuideManager.getInstance().onResume();
		super.onResume();
		MobclickAgent.onResume(this);
		if (handler != null) {
			handler.sendEmptyMessageDelayed(1, 2000);
		}
	}

	@Override
	protected void onStop() {
		BNRouteGuideManager.getInstance().onStop();
		super.onStop();
	}
}
