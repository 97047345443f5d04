/*
 * Shows a swipeable welcome guide made of full-page images. initView builds one ImageView for each
 * entry in imageIds and hands the list to an inner pager adapter. The last page gets a click
 * listener that opens LoginActivity and finishes this activity, so the user leaves the guide by
 * tapping its final image.
 */
package com.velmerex.park.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velmerex.park.BaseActivity;
import com.velmerex.park.R;

import java.util.ArrayList;
import java.util.List;

/**
 * app欢迎页面
 */
public class WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @Bind(R.id.viewPager)
    ViewPager mViewPager;

    @Bind(R.id.layout_point)
    LinearLayout layoutPoint;

    /**
     * One page per resource, in order. The adapter treats the final index as the page that leads
     * to login, so adding an image moves that behaviour to the new last page.
     */
    private int[] imageIds = {R.mipmap.help1,R.mipmap.help2,R.mipmap.help3};

    private Intent intent = null;

    @Bind(R.id.btn_ensure)
    Button btnEnsure;

    private int lastPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        initView();
    }


    private void initView(){
        //init views
        List<ImageView> imageViews = new ArrayList<ImageView>();
        ImageView imageView;
        for(int i=0;i<imageIds.length;i++) {
            //painting pager
            imageView = new ImageView(this);
            // The image is set as the background, so it stretches to fill the view's bounds.
            imageView.setBackgroundResource(imageIds[i]);
            imageViews.add(imageView);
        }

        //set Adapter for pager
        mViewPager.setAdapter(new WelcomeAdapter(imageViews));
        mViewPager.addOnPageChangeListener(this);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Adapts a fixed list of views. Each page's key object is the ImageView itself, which is why
     * isViewFromObject compares by identity.
     */
    private class WelcomeAdapter extends PagerAdapter {

        private List<ImageView> imageViews;

        public WelcomeAdapter(List<ImageView> imageViews) {
            this.imageViews = imageViews;
        }

        @Override
        public int getCount() {
            if(imageViews!=null)
                return imageViews.size();
            else
                return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view==object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 最后一页点击进入登录界面
            if(position==imageIds.length-1){
                imageViews.get(position).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
            // The same ImageView instance is added again each time the pager needs this position;
            // destroyItem removes it first, so it never has two parents.
            container.addView(imageViews.get(position),0);
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position from the stored list; that is the same view instantiateItem
            // returned as object.
            container.removeView(imageViews.get(position));
        }

    }

}
