/*
 * Video tab: builds a plain text list and requests page 0 of the data channel with an empty
 * maxtime. On success it stores the page's maxtime, saves the items as JSON under videolist, and
 * adds each item's text in order. Tapping a row starts VideoStartActivity with the row position
 * and the stored maxtime.
 */
package com.melvozo.master.quickshot.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvozo.master.quickshot.R;
import com.melvozo.master.quickshot.VideoStartActivity;
import com.melvozo.master.quickshot.bean.VideoBean;
import com.melvozo.master.quickshot.rxjava.HttpUtils;
import com.melvozo.master.quickshot.rxjava.RequestBack;
import com.melvozo.master.quickshot.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class VideoFragment extends Fragment {

    private String mMaxtime;

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_video, container, false);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> startActivity(
                new Intent(getActivity(), VideoStartActivity.class)
                        .putExtra("position", position).putExtra("maxtime", mMaxtime)));
        Map<String, String> map = new HashMap<>();
        map.put("a", "list");
        map.put("c", "data");
        map.put("type", "41");
        map.put("page", "0");
        map.put("maxtime", "");
        HttpUtils.getDataChannel(map, new RequestBack<VideoBean>() {
            @Override
            public void success(VideoBean data) {
                // Set before any rows are added, so every tappable row sends this page's maxtime.
                mMaxtime = data.getInfo().getMaxtime();
                // Saved in the same order as the adapter rows, so a tapped position also indexes
                // the saved list; for example, row 1 is the second saved item.
                SharedPreferencesUtil.putListData("videolist", data.getList());
                for (VideoBean.ListBean item : data.getList()) {
                    adapter.add(item.getText());
                }
            }

            @Override
            public void error(String message) {
            }
        });
        return listView;
    }
}
