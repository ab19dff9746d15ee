/*
 * Stand-in for the youth Banner library's Banner view (com.youth.banner), which is not served by
 * a registry. Written from the project's callers only: a view, usable in XML, that pages through
 * one image per item of the list given to update(), each loaded by the settable ImageLoader. It
 * turns the page every delay time while autoplay is on, and shows a row of dots for the pages.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private final List<Object> images = new ArrayList<>();
    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageLoader imageLoader;
    private int bannerStyle = BannerConfig.CIRCLE_INDICATOR;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private boolean started;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (count > 1) {
                int next = (viewPager.getCurrentItem() + 1) % count;
                viewPager.setCurrentItem(next, next != 0);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new ImagesAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setGravity(BannerConfig.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        lp.bottomMargin = dp(10);
        addView(indicator, lp);
    }

    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        updateIndicator();
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setBannerAnimation(ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(true, transformer);
    }

    public void isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        restartAutoPlay();
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        restartAutoPlay();
    }

    public void setIndicatorGravity(int gravity) {
        indicator.setGravity(gravity);
    }

    /** Shows the current images (none until update gives them) and begins autoplay. */
    public void start() {
        started = true;
        showImages();
    }

    /** Replaces the images with the given list and starts over from the first one. */
    public void update(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        showImages();
    }

    private void showImages() {
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        updateIndicator();
        restartAutoPlay();
    }

    private void restartAutoPlay() {
        handler.removeCallbacks(turnPage);
        if (started && autoPlay && images.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(turnPage, delayTime);
        }
    }

    private void updateIndicator() {
        int count = bannerStyle == BannerConfig.CIRCLE_INDICATOR && images.size() > 1 ? images.size() : 0;
        indicator.removeAllViews();
        int size = dp(6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == viewPager.getCurrentItem() ? Color.WHITE : 0x88FFFFFF);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            indicator.addView(dot, lp);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Autoplay waits while a finger is on the banner.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(turnPage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restartAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private class ImagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                imageLoader.displayImage(container.getContext(), images.get(position), imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is made again after update, so new images replace the old ones.
            return POSITION_NONE;
        }
    }
}
