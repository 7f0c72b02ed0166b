/*
 * Robolectric test that signs in a fresh phone number, opens the owner information screen from the
 * main drawer, and edits the nickname and real name before opening the address screen. The
 * nickname editor is started for a result, so the test builds it from the captured request and
 * hands its result back to the information screen itself. Checks then cover the "test"
 * preferences, both screen labels and the server record for the phone. Setting the nickname first
 * lets the final server lookup see both saved fields on one record.
 */
package com.brivalia.Dogwalker;

import android.widget.EditText;
import android.widget.TextView;

import com.brivalia.Dogwalker.activities.DogMasterInformationActivity;
import com.brivalia.Dogwalker.activities.MainActivity;
import com.brivalia.Dogwalker.activities.MyFalseName;
import com.brivalia.Dogwalker.activities.MyOftenAddressActivity;
import com.brivalia.Dogwalker.activities.MyPhoneActivity;
import com.brivalia.Dogwalker.activities.MyRealNameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My profile, its nickname, real name and often address. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void nicknameReachesServerPrefsAndDrawerRealNameTheServerAddressOpensContact() {
        String phone = Host.newPhone();
        Host.signIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView drawerName = (TextView) main.findViewById(R.id.tv_fdrawer_username);
        main.findViewById(R.id.rl_dogmaster_information).performClick();
        DogMasterInformationActivity info = Host.next(main, DogMasterInformationActivity.class);
        ShadowActivity shadowInfo = shadowOf(info);

        info.findViewById(R.id.rl_master_nickname).performClick();
        // Robolectric only records the request, so the editor is built from the recorded intent
        // rather than being launched.
        ShadowActivity.IntentForResult request = shadowInfo.getNextStartedActivityForResult();
        MyFalseName falseName = Robolectric.buildActivity(MyFalseName.class, request.intent).setup().get();
        ((EditText) falseName.findViewById(R.id.et_your_false)).setText(" 旺财主人 ");
        falseName.findViewById(R.id.bt_false_true).performClick();
        Host.idleUntil(() -> "旺财主人".equals(Host.prefs("test").getString("userNickName", "")));
        assertEquals(88, shadowOf(falseName).getResultCode());
        shadowInfo.receiveResult(request.intent, 88, shadowOf(falseName).getResultIntent());
        assertEquals("旺财主人", Host.text(info, R.id.tv_master_nickname));
        assertEquals("旺财主人", drawerName.getText().toString());

        info.findViewById(R.id.rl_master_realname).performClick();
        MyRealNameActivity realName = Host.next(info, MyRealNameActivity.class);
        ((EditText) realName.findViewById(R.id.et_ownname)).setText("李四");
        realName.findViewById(R.id.bt_myname_true).performClick();
        // No result is passed back here, yet the label is expected to be updated.
        assertEquals("李四", Host.text(info, R.id.tv_master_realname));
        Host.idleUntil(() -> "李四".equals(Host.data("Sys/login", "phone_num", phone).get("userName").getAsString()));
        // The nickname saved in the first step is still on the record after the real-name save.
        assertEquals("旺财主人", Host.data("Sys/login", "phone_num", phone).get("userNickName").getAsString());

        info.findViewById(R.id.rl_master_address).performClick();
        MyOftenAddressActivity address = Host.next(info, MyOftenAddressActivity.class);
        address.findViewById(R.id.rl_phone).performClick();
        Host.started(address, MyPhoneActivity.class);
    }
}
