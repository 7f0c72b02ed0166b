/*
 * Screen offering to join as a normal dog walker: its only button opens
 * IntoNormalDogWalkerActivity.
 */
package com.brivalia.Dogwalker.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.activities.IntoNormalDogWalkerActivity;

/**
 * 普通遛狗员
 */
public class FragmentNormal extends Fragment {
    private Button mdd_normal_dogwalker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_normal, container, false);
        mdd_normal_dogwalker = (Button) view.findViewById(R.id.bt_join_normal_dogwalker);
        // Must run after the lookup above, because it sets the listener on that button.
        initOnclick();
        return view;
    }


    private void initOnclick() {
        mdd_normal_dogwalker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new instance of the join screen.
                Intent intent_normal = new Intent(getActivity(),
                        IntoNormalDogWalkerActivity.class);
                startActivity(intent_normal);
            }
        });
    }
}
