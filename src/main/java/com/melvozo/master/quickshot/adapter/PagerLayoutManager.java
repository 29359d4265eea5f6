/*
 * Turns a linear list into one-item pages: a PagerSnapHelper settles each scroll on a single
 * child. The manager tells an OnViewPagerListener about the first page laid out, about each newly
 * snapped page once scrolling goes idle, and about each page detached from the window. mSelected
 * remembers the last reported position, so a scroll that settles back on the same page reports
 * nothing. mDrift keeps the sign of the last vertical scroll, which tells which way a released
 * page left.
 */
package com.melvozo.master.quickshot.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvozo.master.quickshot.listener.OnViewPagerListener;

public class PagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    /**
     * The listener is called without a null check, so set it before the first layout.
     */
    private OnViewPagerListener mListener;
    private int mSelected = RecyclerView.NO_POSITION;
    private int mDrift;

    public PagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mSnapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (mSelected == RecyclerView.NO_POSITION && getChildCount() > 0) {
            mSelected = getPosition(getChildAt(0));
            mListener.onInitComplete(getChildAt(0));
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        View view = mSnapHelper.findSnapView(this);
        if (state == RecyclerView.SCROLL_STATE_IDLE && view != null && getPosition(view) != mSelected) {
            mSelected = getPosition(view);
            // isBottom is true only for the last item, for example position 3 of 4 items.
            mListener.onPageSelected(mSelected, mSelected == getItemCount() - 1, view);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        mListener.onPageRelease(mDrift >= 0, getPosition(view), view);
    }
}
