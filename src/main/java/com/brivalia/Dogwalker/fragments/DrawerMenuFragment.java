/*
 * Side drawer menu that shows the user's nickname and avatar and turns taps on its rows into
 * launches of other screens. onCreateView inflates the layout, binds the views, looks up the
 * activity's DrawerLayout, attaches one shared click listener and registers with the default
 * EventBus; onDestroyView undoes the registration and the binding. onResume re-reads nickname and
 * avatar URL from the "test" shared preferences whenever the fragment becomes visible, while the
 * two onEventMainThread handlers update the same views when MasterName or MasterPic events are
 * posted. Several rows check for a stored phone number and open VerifyPhoneActivity instead of
 * their own screen when none is saved.
 */
package com.brivalia.Dogwalker.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.activities.ComplaintActivity;
import com.brivalia.Dogwalker.activities.DogInformationActivity;
import com.brivalia.Dogwalker.activities.DogMasterInformationActivity;
import com.brivalia.Dogwalker.activities.IntoNormalDogWalkerActivity;
import com.brivalia.Dogwalker.activities.IntoProfessionDogWalkerActivity;
import com.brivalia.Dogwalker.activities.MyBalaceActivity;
import com.brivalia.Dogwalker.activities.MyRecordActivity;
import com.brivalia.Dogwalker.activities.NormalNearbyActivity;
import com.brivalia.Dogwalker.activities.PetCharityActivity;
import com.brivalia.Dogwalker.activities.PlatformInformationActivity;
import com.brivalia.Dogwalker.activities.SettingActivity;
import com.brivalia.Dogwalker.activities.VerifyPhoneActivity;
import com.brivalia.Dogwalker.entity.MasterName;
import com.brivalia.Dogwalker.entity.MasterPic;
import com.brivalia.Dogwalker.widget.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import de.greenrobot.event.EventBus;

import okhttp3.Call;

public class DrawerMenuFragment extends Fragment {

    @Bind(R.id.iv_fragment_drawer)
    CircleImageView ivFragmentDrawer;
    @Bind(R.id.tv_fdrawer_username)
    TextView tvFdrawerUsername;
    @Bind(R.id.scroll_fragment_drawer)
    ScrollView scrollFragmentDrawer;

    @Bind(R.id.my_balance)
    LinearLayout my_balace;
    @Bind(R.id.my_normal)
    LinearLayout my_normal;
    @Bind(R.id.my_record)
    LinearLayout my_record;
    @Bind(R.id.my_chat)
    LinearLayout my_chat;
    @Bind(R.id.my_standard)
    LinearLayout my_standard;
    @Bind(R.id.my_profession)
    LinearLayout my_profession;
    @Bind(R.id.my_charity)
    LinearLayout my_charity;
    @Bind(R.id.my_complaint)
    LinearLayout my_complaint;
    @Bind(R.id.my_setting)
    LinearLayout my_setting;

    @Bind(R.id.rl_dogmaster_information)
    RelativeLayout rl_dogmaster_information;

    /**
     * The default EventBus, kept so that onDestroyView unregisters from the same instance that
     * initBus registered with.
     */
    private EventBus bus;
    /**
     * Re-read on each tap of a phone-gated row and only used inside that tap; neither field
     * carries a value between taps.
     */
    private SharedPreferences preferences;
    private String phone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_drawer, null);
        // Fills the @Bind fields through the generated binder; it must run before initClick, which
        // calls setOnClickListener on those fields.
        ButterKnife.bind(this, view);
        // Searches the host activity's views, not this fragment's, for the drawer; every
        // closeDrawers call in the click listener depends on this being non-null.
        drawer_layout = (DrawerLayout) getActivity().findViewById(R.id.id_drawerLayout);

        initClick();
        initBus();
        return view;
    }

    /**
     * Set by onCreateView's lookup or by setDrawerLayout, whichever runs last; a setter call made
     * before onCreateView is overwritten by the lookup.
     */
    public DrawerLayout drawer_layout;

    public void setDrawerLayout(DrawerLayout drawer_layout) {
        this.drawer_layout = drawer_layout;
    }

    private void initBus() {
        bus = EventBus.getDefault();
        new de.greenrobot.event.EventBus();
        // Registering makes EventBus deliver posted MasterName and MasterPic events to the
        // onEventMainThread methods on the main thread.
        bus.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("test", Context.MODE_APPEND);
        String NickName = sharedPreferences.getString("userNickName", "");
        String IconPic = sharedPreferences.getString("userIconUrl", "");
        Log.i("nick", NickName);

        // The empty default covers both a missing key and a stored empty string; either shows the
        // placeholder name.
        if (NickName.equals("")) {
            tvFdrawerUsername.setText("用户名");
        } else {
            tvFdrawerUsername.setText(NickName);

        }
        if (IconPic.equals("")) {
            // No URL shows the bundled photo; with a URL, the previous image stays until the
            // download finishes.
            ivFragmentDrawer.setImageResource(R.mipmap.master_photo);
        } else {
            // The download is asynchronous and its callback may arrive after onDestroyView has
            // cleared the fields.
            OkHttpUtils
                    .get()
                    .url(IconPic)
                    .build()
                    .execute(new BitmapCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(Bitmap response, int id) {
                            // the view may be gone (fields unbound) when the picture arrives
                            if (ivFragmentDrawer != null) {
                                ivFragmentDrawer.setImageBitmap(response);
                            }
                        }
                    });
        }
    }


    /**
     * One listener serves all ten rows and dispatches on the tapped view's id.
     */
    private void initClick() {
        View.OnClickListener listener_menu = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // With no stored phone this opens verification and closes the drawer; with a
                    // phone it opens the owner screen and leaves the drawer open.
                    case R.id.rl_dogmaster_information:
                        preferences = getActivity().getSharedPreferences("test", getActivity().getApplicationContext().MODE_PRIVATE);
                        phone = preferences.getString("phone", "");
                        if (phone.equals("")) {
                            startActivity(new Intent(getActivity(), VerifyPhoneActivity.class));
                            drawer_layout.closeDrawers();
                        } else {
                            startActivity(new Intent(getActivity(), DogMasterInformationActivity.class));
                        }

                        break;
                    case R.id.my_balance:
                        startActivity(new Intent(getActivity(), MyBalaceActivity.class));
                        drawer_layout.closeDrawers();
                        break;
                    // Unlike the owner row, both outcomes here close the drawer.
                    case R.id.my_chat:
                        preferences = getActivity().getSharedPreferences("test", getActivity().getApplicationContext().MODE_PRIVATE);

                        phone = preferences.getString("phone", "");
                        if (phone.equals("")) {
                            startActivity(new Intent(getActivity(), VerifyPhoneActivity.class));
                            drawer_layout.closeDrawers();
                        } else {
                            Intent intent_my_chat = new Intent(getActivity(), DogInformationActivity.class);
                            startActivity(intent_my_chat);
                            drawer_layout.closeDrawers();
                        }


                        break;

                    case R.id.my_standard:
                        startActivity(new Intent(getActivity(), PlatformInformationActivity.class));
                        drawer_layout.closeDrawers();
                        break;
                    case R.id.my_normal:
                        SharedPreferences statePreferences = getActivity().getSharedPreferences("test", Context.MODE_PRIVATE);
                        String state = statePreferences.getString("dogWalkerState", "");
                        // Only the exact value "2" opens the nearby screen; any other value,
                        // including a missing key (empty), opens the join screen.
                        if (state.equals("2")) {
                            startActivity(new Intent(getActivity(), NormalNearbyActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), IntoNormalDogWalkerActivity.class));
                        }
                        drawer_layout.closeDrawers();
                        break;
                    case R.id.my_profession:
                        startActivity(new Intent(getActivity(), IntoProfessionDogWalkerActivity.class));
                        drawer_layout.closeDrawers();
                        break;
                    case R.id.my_charity:
                        startActivity(new Intent(getActivity(), PetCharityActivity.class));
                        drawer_layout.closeDrawers();
                        break;
                    case R.id.my_complaint:
                        // Same phone check as the owner row: the drawer closes only when going to
                        // verification.
                        preferences = getActivity().getSharedPreferences("test", getActivity().getApplicationContext().MODE_PRIVATE);
                        phone = preferences.getString("phone", "");
                        if (phone.equals("")) {
                            startActivity(new Intent(getActivity(), VerifyPhoneActivity.class));
                            drawer_layout.closeDrawers();
                        } else {
                            startActivity(new Intent(getActivity(), ComplaintActivity.class));
                        }
                        break;
                    case R.id.my_setting:
                        Intent intent_setting = new Intent(getActivity(), SettingActivity.class);
                        startActivity(intent_setting);
                        drawer_layout.closeDrawers();
                        break;
                    case R.id.my_record:
                        // Both outcomes fall through to the single closeDrawers below.
                        preferences = getActivity().getSharedPreferences("test", getActivity().getApplicationContext().MODE_PRIVATE);
                        phone = preferences.getString("phone", "");
                        if (phone.equals("")) {
                            Intent intent = new Intent(getActivity(), VerifyPhoneActivity.class);
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(getActivity(), MyRecordActivity.class));
                        }

                        drawer_layout.closeDrawers();
                        break;
                    // Only the ten views registered below reach this listener, so other ids never
                    // arrive here.
                    default:
                        break;
                }
            }
        };
        // The avatar, the name and the scroll view get no listener, so tapping them does nothing.
        my_balace.setOnClickListener(listener_menu);
        my_chat.setOnClickListener(listener_menu);
        my_charity.setOnClickListener(listener_menu);
        my_complaint.setOnClickListener(listener_menu);
        my_normal.setOnClickListener(listener_menu);
        my_profession.setOnClickListener(listener_menu);
        my_standard.setOnClickListener(listener_menu);
        my_setting.setOnClickListener(listener_menu);
        my_record.setOnClickListener(listener_menu);
        rl_dogmaster_information.setOnClickListener(listener_menu);
    }

    /**
     * Changes only the displayed name; the next onResume overwrites it with the stored nickname.
     */
    public void onEventMainThread(MasterName name) {
        tvFdrawerUsername.setText(name.getName());
    }

    /**
     * Downloads the posted picture URL the same way onResume does, and its callback also checks
     * for unbound fields.
     */
    public void onEventMainThread(MasterPic pic) {
        OkHttpUtils
                .get()
                .url(pic.getPic())
                .build()
                .execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(Bitmap response, int id) {
                        if (ivFragmentDrawer != null) {
                            ivFragmentDrawer.setImageBitmap(response);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbinding stops event deliveries before the fields they touch are
        // nulled; downloads already started can still complete, hence the null checks in their
        // callbacks.
        bus.unregister(this);
        ButterKnife.unbind(this);
    }
}
