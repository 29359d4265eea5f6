/*
 * Pager adapter whose item count, taken from the current list, decides how many item_video pages
 * exist; setData swaps in a new list and refreshes every item.
 */
package com.melvozo.master.quickshot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.melvozo.master.quickshot.R;
import com.melvozo.master.quickshot.bean.VideoBean;

import java.util.List;

public class VideoPlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private List<VideoBean.ListBean> mList;

    public VideoPlayAdapter(Context context, List<VideoBean.ListBean> list) {
        mContext = context;
        mList = list;
        // Stable ids keep the playing page attached when setData appends the next page.
        setHasStableIds(true);
    }

    public void setData(List<VideoBean.ListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_video, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public long getItemId(int position) {
        // Position works as a stable id while items are only appended: growing a two-item list to
        // four gives ids 2 and 3 to the new items and keeps 0 and 1.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list makes this throw, so the constructor and setData each need a list.
        return mList.size();
    }
}
