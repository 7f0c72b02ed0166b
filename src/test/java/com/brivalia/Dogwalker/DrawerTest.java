package com.brivalia.Dogwalker;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.brivalia.Dogwalker.activities.IntoNormalDogWalkerActivity;
import com.brivalia.Dogwalker.activities.IntoProfessionDogWalkerActivity;
import com.brivalia.Dogwalker.activities.MainActivity;
import com.brivalia.Dogwalker.activities.MyRecordActivity;
import com.brivalia.Dogwalker.activities.PetCharityActivity;
import com.brivalia.Dogwalker.activities.PlatformInformationActivity;
import com.brivalia.Dogwalker.activities.SettingActivity;
import com.brivalia.Dogwalker.activities.VerifyPhoneActivity;
import com.brivalia.Dogwalker.entity.MasterName;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the drawer menu. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void withoutPhoneRowsOpenTheirScreensAndGatedRowsAskForThePhone() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = main.findViewById(R.id.tv_fdrawer_username);
        assertEquals("用户名", name.getText().toString());
        assertOpens(R.id.my_setting, SettingActivity.class);
        assertOpens(R.id.my_standard, PlatformInformationActivity.class);
        assertOpens(R.id.my_charity, PetCharityActivity.class);
        assertOpens(R.id.my_profession, IntoProfessionDogWalkerActivity.class);
        assertOpens(R.id.my_normal, IntoNormalDogWalkerActivity.class);
        assertOpens(R.id.my_record, VerifyPhoneActivity.class);
        assertOpens(R.id.my_complaint, VerifyPhoneActivity.class);
        EventBus.getDefault().post(new MasterName("小白"));
        assertEquals("小白", name.getText().toString());
    }

    @Test
    public void withPhoneTheNicknameShowsAndGatedRowsOpen() throws Exception {
        String phone = Host.newPhone();
        Host.post("Sys/modifyUser", "userId", Host.signIn(phone), "userNickName", "阿黄");
        Host.signIn(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("阿黄", ((TextView) main.findViewById(R.id.tv_fdrawer_username)).getText().toString());
        assertOpens(R.id.my_record, MyRecordActivity.class);
    }

    private void assertOpens(int row, Class<? extends Activity> screen) {
        View drawer = main.getFragmentManager().findFragmentById(R.id.fragment_drawer).getView();
        drawer.findViewById(row).performClick();
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
