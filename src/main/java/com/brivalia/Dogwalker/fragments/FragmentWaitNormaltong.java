/*
 * Shows the approved waiting screen with a one-time notice panel and a button that opens
 * NormalNearbyActivity. The notice is controlled by the same "isread" flag in the "test"
 * preferences that the other notice fragment uses. Here both the dismiss button and the main
 * button set that flag to "1", so moving on also counts as having read the notice.
 */
package com.brivalia.Dogwalker.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.activities.NormalNearbyActivity;

public class FragmentWaitNormaltong extends Fragment {
    private Button normal_investigate;
    private Button bt_go_tong;
    private RelativeLayout ry_waitnormaltong;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_wait_normaltong,container,false);
        normal_investigate = (Button) view.findViewById(R.id.normal_investigate);
        bt_go_tong = (Button) view.findViewById(R.id.bt_go_tong);
        ry_waitnormaltong = (RelativeLayout) view.findViewById(R.id.ry_waitnormaltong);
        initView();
        return view;
    }

    private void initView() {
        final SharedPreferences pfsp = getActivity().getSharedPreferences("test", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edito = pfsp.edit();
        // An unset flag reads as "-1", which is treated the same as any value other than "1".
        String pd = pfsp.getString("isread","-1");
        if (!pd.equals("1")){
            ry_waitnormaltong.setVisibility(View.VISIBLE);
            bt_go_tong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Persisting "1" here also suppresses the notice in the other fragment that
                    // reads this key.
                    edito.putString("isread","1").commit();
                    ry_waitnormaltong.setVisibility(View.GONE);
                }
            });
        }
        normal_investigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before leaving, so coming back to this screen will not show the
                // notice again, even if it was never dismissed.
                edito.putString("isread","1").commit();
                startActivity(new Intent(getActivity(), NormalNearbyActivity.class));
            }
        });
    }
}
