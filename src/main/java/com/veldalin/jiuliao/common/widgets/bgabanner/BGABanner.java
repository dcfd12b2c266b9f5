/*
 * Each setData call creates one page view per model and keeps views and models in two lists at
 * matching indexes. PageAdapter serves these existing views rather than creating new ones, and
 * calls Adapter.fillBannerItem every time a page is instantiated. Auto-play is a single Runnable
 * posted on this view. Every start first removes it, so at most one is pending, and touch, attach,
 * detach and visibility changes pause or resume it. Page-change events are forwarded to one
 * optional external listener.
 */
package com.veldalin.jiuliao.common.widgets.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：setData 给出每页的数据（每页一个 View），Adapter 把数据填进该页的 View，Delegate 收到页面点击。
 * 开启自动播放后每 3 秒翻到下一页，末页之后回到首页；手指按住时暂停。
 * Adapter 与 Delegate 是 Java 接口，实现方可按需把参数声明为可空或不可空。
 */
public class BGABanner extends FrameLayout {
    private static final long AUTO_PLAY_INTERVAL = 3000L;

    private final BannerViewPager mViewPager;
    /**
     * mViews and mModels are filled together in setPages, so index i in one matches index i in the
     * other.
     */
    private final List<View> mViews = new ArrayList<>();
    private final List<Object> mModels = new ArrayList<>();
    private Adapter<?, ?> mAdapter;
    private Delegate<?, ?> mDelegate;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private boolean mAutoPlayAble = false;

    /**
     * Advances one page, wrapping with modulo. With 3 pages, page 2 goes to 0. It reposts itself
     * only while there is more than one page.
     */
    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = mViews.size();
            if (count > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new BannerViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.setAdapter(new PageAdapter());
        // Registered once here, so setOnPageChangeListener replaces the forwarding target rather
        // than adding more listeners.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * The adapter is consulted when a page is instantiated, so it should be set before setData for
     * the first pages to be filled.
     */
    public void setAdapter(Adapter<?, ?> adapter) {
        mAdapter = adapter;
    }

    public Adapter<?, ?> getAdapter() {
        return mAdapter;
    }

    public void setDelegate(Delegate<?, ?> delegate) {
        mDelegate = delegate;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * 每页一张 SimpleDraweeView。tips 是每页的说明文字，这里不显示
     */
    public void setData(List<? extends Object> models, List<String> tips) {
        List<View> views = new ArrayList<>();
        // Null models give an empty page list.
        if (models != null) {
            for (int i = 0; i < models.size(); i++) {
                views.add(new SimpleDraweeView(getContext()));
            }
        }
        setPages(views, models);
    }

    /**
     * 每页由 layoutResId 填充出来。tips 是每页的说明文字，这里不显示
     */
    public void setData(@LayoutRes int layoutResId, List<? extends Object> models, List<String> tips) {
        List<View> views = new ArrayList<>();
        if (models != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < models.size(); i++) {
                // Inflating with the pager as parent but not attached gives the page the pager's
                // layout params. The page is added later by PageAdapter.
                views.add(inflater.inflate(layoutResId, mViewPager, false));
            }
        }
        setPages(views, models);
    }

    private void setPages(List<View> views, List<? extends Object> models) {
        // Stops the task before the lists are swapped, so it never runs against a half-updated
        // list.
        stopAutoPlay();
        mViews.clear();
        mViews.addAll(views);
        mModels.clear();
        if (models != null) {
            mModels.addAll(models);
        }
        for (int i = 0; i < mViews.size(); i++) {
            final int position = i;
            // The captured index picks the model at the same position as the clicked view.
            mViews.get(i).setOnClickListener(new OnClickListener() {
                @Override
                @SuppressWarnings({"unchecked", "rawtypes"})
                public void onClick(View v) {
                    if (mDelegate != null) {
                        ((Delegate) mDelegate).onBannerItemClick(BGABanner.this, v, mModels.get(position), position);
                    }
                }
            });
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter != null) {
            // Together with getItemPosition returning POSITION_NONE, this makes the pager drop and
            // rebuild every page from the new views.
            adapter.notifyDataSetChanged();
        }
        // Jumps to the first page without animation.
        mViewPager.setCurrentItem(0, false);
        // Posts the task only if auto-play is enabled and there are at least two pages.
        startAutoPlay();
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
        if (autoPlayAble) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    public void setAllowUserScrollable(boolean allowUserScrollable) {
        mViewPager.allowUserScroll = allowUserScrollable;
    }

    public void startAutoPlay() {
        // Removing first means repeated calls never queue duplicates, and the 3-second wait
        // restarts.
        stopAutoPlay();
        if (mAutoPlayAble && mViews.size() > 1) {
            postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(mAutoPlayTask);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item, false);
    }

    public View getItemView(int position) {
        // Returns null for an out-of-range position instead of throwing.
        return position >= 0 && position < mViews.size() ? mViews.get(position) : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按住时暂停自动播放，抬起后重新计时
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resumes only if auto-play is still enabled, because startAutoPlay checks the
                // flag.
                startAutoPlay();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before super, so no callback stays pending after detach.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Also called when an ancestor's visibility changes. Any value other than VISIBLE pauses
        // auto-play.
        if (visibility == VISIBLE) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViews.get(position);
            // The same View objects are reused across instantiations, and a view can have only one
            // parent, so it is detached from any old parent first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            // Runs on every instantiation, so fillBannerItem can be called several times for the
            // same page.
            if (mAdapter != null) {
                ((Adapter) mAdapter).fillBannerItem(BGABanner.this, view, mModels.get(position), position);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that every page is stale on notifyDataSetChanged.
            return POSITION_NONE;
        }
    }

    /**
     * setAllowUserScrollable(false) 时不响应手指滑动
     */
    private static class BannerViewPager extends ViewPager {
        boolean allowUserScroll = true;

        BannerViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // When scrolling is off, both touch paths refuse the event, so swipes are ignored
            // while setCurrentItem and auto-play still turn pages.
            return allowUserScroll && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return allowUserScroll && super.onTouchEvent(ev);
        }
    }

    /**
     * 把第 position 页的数据 model 填进该页的 itemView
     */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    /**
     * 第 position 页被点击
     */
    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }
}
