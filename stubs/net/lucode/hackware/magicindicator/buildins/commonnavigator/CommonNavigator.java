// Stand-in for MagicIndicator (not served by Maven Central): a row of tab titles from a
// CommonNavigatorAdapter with the adapter's indicator under them. In adjust mode the titles share
// the width; otherwise they keep their own width and the row scrolls, bringing the selected title
// to scrollPivotX of the width.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private float mScrollPivotX = 0.5f;
    private boolean mEnablePivotScroll;
    private HorizontalScrollView mScrollView;
    private IPagerIndicator mIndicator;
    private final List<IPagerTitleView> mTitles = new ArrayList<>();
    private int mCurrentIndex;
    private float mLastPosition;

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        notifyDataSetChanged();
    }

    public boolean isAdjustMode() {
        return mAdjustMode;
    }

    /** Takes effect when the titles are next built (notifyDataSetChanged). */
    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public float getScrollPivotX() {
        return mScrollPivotX;
    }

    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    /** Kept as set: this stand-in scrolls the row to the pivot when a page is selected, not while the pager scrolls. */
    public boolean isEnablePivotScroll() {
        return mEnablePivotScroll;
    }

    public void setEnablePivotScroll(boolean enablePivotScroll) {
        mEnablePivotScroll = enablePivotScroll;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        // An index out of range, or any index before titles are built, throws
        // IndexOutOfBoundsException here, while the library's version returns null from its title
        // container.
        return mTitles.get(index);
    }

    /** Builds the titles and the indicator again from the adapter. */
    public void notifyDataSetChanged() {
        removeAllViews();
        mTitles.clear();
        mIndicator = null;
        mScrollView = null;
        if (mAdapter == null) {
            return;
        }
        Context context = getContext();
        FrameLayout layer = new FrameLayout(context);
        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator != null) {
            layer.addView((View) mIndicator, new LayoutParams(MATCH, MATCH));
        }
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        layer.addView(titleRow, new LayoutParams(mAdjustMode ? MATCH : WRAP, MATCH));
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(context, i);
            mTitles.add(title);
            LinearLayout.LayoutParams lp = mAdjustMode
                    ? new LinearLayout.LayoutParams(0, MATCH, 1f)
                    : new LinearLayout.LayoutParams(WRAP, MATCH);
            titleRow.addView((View) title, lp);
        }
        if (mAdjustMode) {
            addView(layer, new LayoutParams(MATCH, MATCH));
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            mScrollView.addView(layer, new LayoutParams(WRAP, MATCH));
            addView(mScrollView, new LayoutParams(MATCH, MATCH));
        }
        if (count > 0) {
            mCurrentIndex = Math.min(mCurrentIndex, count - 1);
            mLastPosition = mCurrentIndex;
            IPagerTitleView current = mTitles.get(mCurrentIndex);
            current.onEnter(mCurrentIndex, count, 1f, true);
            current.onSelected(mCurrentIndex, count);
            if (mIndicator != null) {
                mIndicator.onPageSelected(mCurrentIndex);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mIndicator != null) {
            List<Rect> bounds = new ArrayList<>();
            for (IPagerTitleView title : mTitles) {
                View v = (View) title;
                bounds.add(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
            }
            // The library hands the indicator PositionData entries that also carry each title's
            // content bounds; this stub passes only each title view's plain Rect, in title order.
            mIndicator.onPositionDataProvide(bounds);
        }
        if (changed) {
            scrollToPivot(mCurrentIndex);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int total = mTitles.size();
        if (position >= total) {
            return;
        }
        float now = position + positionOffset;
        boolean leftToRight = now >= mLastPosition;
        mLastPosition = now;
        // The title at position holds (1 - positionOffset) of the selection, the next one the rest.
        if (leftToRight) {
            mTitles.get(position).onLeave(position, total, positionOffset, true);
            if (position + 1 < total) {
                mTitles.get(position + 1).onEnter(position + 1, total, positionOffset, true);
            }
        } else {
            if (position + 1 < total) {
                mTitles.get(position + 1).onLeave(position + 1, total, 1f - positionOffset, false);
            }
            mTitles.get(position).onEnter(position, total, 1f - positionOffset, false);
        }
    }

    public void onPageSelected(int position) {
        int total = mTitles.size();
        int old = mCurrentIndex;
        mCurrentIndex = position;
        if (position >= total) {
            return;
        }
        boolean leftToRight = old <= position;
        if (old != position && old < total) {
            mTitles.get(old).onLeave(old, total, 1f, leftToRight);
            mTitles.get(old).onDeselected(old, total);
        }
        mTitles.get(position).onEnter(position, total, 1f, leftToRight);
        mTitles.get(position).onSelected(position, total);
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        scrollToPivot(position);
    }

    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    private void scrollToPivot(int index) {
        if (mScrollView == null || index >= mTitles.size()) {
            return;
        }
        View v = (View) mTitles.get(index);
        int target = (int) (v.getLeft() + v.getWidth() / 2f - mScrollView.getWidth() * mScrollPivotX);
        mScrollView.smoothScrollTo(Math.max(0, target), 0);
    }
}
