/*
 * Home tab whose start button opens a choice dialog that launches either a video capture or a
 * video picker. When the interstitial switch in AdGdtUtils is on, the button also calls
 * loadSplashAd on the hosting MainActivity.
 */
package com.melvozo.master.quickshot.frag;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvozo.master.quickshot.MainActivity;
import com.melvozo.master.quickshot.R;
import com.melvozo.master.quickshot.ad.AdGdtUtils;

public class HomeFragment extends Fragment {

    private AlertDialog mSelectDialog;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        view.findViewById(R.id.btn_start).setOnClickListener(v -> {
            showSelectDialog();
            // The cast means this fragment must be hosted by MainActivity.
            if (AdGdtUtils.isOpenInterstitialAd()) {
                ((MainActivity) getActivity()).loadSplashAd();
            }
        });
        return view;
    }

    public void showSelectDialog() {
        // Built on the first call and then reused. Item 0 starts video capture, and any other item
        // starts the picker over external video media.
        if (mSelectDialog == null) {
            mSelectDialog = new AlertDialog.Builder(getActivity())
                    .setItems(R.array.select_items, (dialog, which) -> startActivity(which == 0
                            ? new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                            : new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)))
                    .create();
        }
        mSelectDialog.show();
    }

    public void closeDialog() {
        if (mSelectDialog != null && mSelectDialog.isShowing()) {
            mSelectDialog.dismiss();
        }
    }
}
