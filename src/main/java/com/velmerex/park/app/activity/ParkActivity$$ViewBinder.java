/*
 * Connects ParkActivity's annotated fields and click handler to the views in its inflated layout.
 * bind looks up five views by id and casts each one into a field of the target. It then attaches a
 * debounced click listener to seven more views, and every listener forwards the click to
 * target.onClick. unbind clears only the five fields and leaves the listeners attached.
 */
package com.velmerex.park.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmerex.park.R;

public class ParkActivity$$ViewBinder<T extends ParkActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'");
        // castView converts the found view to the declared field type, so MapView, ViewPager,
        // DrawerLayout, ListView and ImageView must match the layout's real classes.
        target.mMapView = finder.castView(view, R.id.bmapView, "field 'mMapView'");

        view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");

        view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
        target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");

        view = finder.findRequiredView(source, R.id.nv_menu, "field 'mLvLeftMenu'");
        target.mLvLeftMenu = finder.castView(view, R.id.nv_menu, "field 'mLvLeftMenu'");

        view = finder.findRequiredView(source, R.id.nav_dot, "field 'mNavDot'");
        target.mNavDot = finder.castView(view, R.id.nav_dot, "field 'mNavDot'");

        view = finder.findRequiredView(source, R.id.nav_username, "method 'onClick'");
        // DebouncingOnClickListener drops clicks that arrive too quickly after one it has already
        // accepted, so a double tap opens one screen, not two. Every listener here calls the same
        // onClick, which picks its action by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.nav_search, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.nav_share, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.nav_rental, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.nav_loc, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.nav_public, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.nav_honor, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled. The click listeners still hold the target until the views
        // themselves are released.
        target.mMapView = null;
        target.mViewPager = null;
        target.mDrawerLayout = null;
        target.mLvLeftMenu = null;
        target.mNavDot = null;
    }
}
