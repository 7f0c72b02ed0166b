/*
 * Shows a single image built in code; onCreateView ignores the inflater, the container and any
 * saved state.
 */
package com.brivalia.Dogwalker.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivalia.Dogwalker.R;

/**
 * 成为遛狗师的第2页
 */
public class FragmentProfession2 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getActivity() supplies the context, so the fragment must be attached when this runs.
        ImageView imageView = new ImageView(getActivity());
        imageView.setImageResource(R.mipmap.profession2_zhong);
        return imageView;
    }
}
