/*
 * Opens the route guide screen with a BD-09 park node in its intent. The screen must show a plain
 * View as its content, put one custom layer item on the guide manager at the node's exact
 * coordinates once two seconds of main-looper time have passed, and finish on back.
 */
package com.velmerex.park.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.velmerex.park.AppTestCase;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

public class RouteGuideTest extends AppTestCase {

    @Test
    public void guideShowsTheGuideViewMarksTheNodeAndBackEndsIt() {
        // The node takes longitude before latitude; the layer item below must return the same
        // values unchanged.
        BNRoutePlanNode node = new BNRoutePlanNode(116.4010, 39.9120, "南池子大街停车场", null,
                BNRoutePlanNode.CoordinateType.BD09LL);
        BNDemoGuideActivity guide = open(BNDemoGuideActivity.class,
                new Intent(app, BNDemoGuideActivity.class).putExtra("routePlanNode", node));
        View content = ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        // Compares exact classes, so any subclass of View would fail.
        assertEquals(View.class, content.getClass());

        // The layer is checked only after two seconds of main-looper time, so the looper is
        // advanced by exactly that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        BNRouteGuideManager manager = BNRouteGuideManager.getInstance();
        assertTrue(manager.isCustomizedLayerShown());
        List<BNRouteGuideManager.CustomizedLayerItem> items = manager.getCustomizedLayerItems();
        assertEquals(1, items.size());
        assertEquals(116.4010, items.get(0).longitude, 0);
        assertEquals(39.9120, items.get(0).latitude, 0);
        assertEquals(BNRoutePlanNode.CoordinateType.BD09LL, items.get(0).coordinateType);

        guide.onBackPressed();
        waitFor(guide::isFinishing);
    }
}
