/*
 * Drives MainActivity's map page and the address-pick screen, with every request going to the
 * local platform server through the proxy set by Host.setUp. The first test waits for the located
 * address, opens SerchAddressActivity, and confirms a typed address with result code 2. It then
 * hands that result back to MainActivity, which geocodes it into the "log" preferences. The second
 * test removes the active network before the page is built and checks the banner. The third checks
 * the first-order gift button before and after a gift address is on the server.
 */
package com.brivalia.Dogwalker;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.brivalia.Dogwalker.activities.MainActivity;
import com.brivalia.Dogwalker.activities.SerchAddressActivity;
import com.brivalia.Dogwalker.activities.WantDogGoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map page: location, address pick, no-network banner; the first-order gift. */
@RunWith(RobolectricTestRunner.class)
public class MapPageTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void locatesThenGeocodesThePickedAddress() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The view can be missing until the map page is inflated, so the wait checks for null
        // first and then for non-empty text from the location answer.
        Host.idleUntil(() -> main.findViewById(R.id.tv_getaddress) != null
                && ((TextView) main.findViewById(R.id.tv_getaddress)).getText().length() > 0);
        TextView address = main.findViewById(R.id.tv_getaddress);
        assertEquals("北京市东城区王府井大街", address.getText().toString());
        // The located position is also stored in the "latlng" preferences, the same keys that
        // other tests fill by hand.
        assertEquals("39.914083", Host.prefs("latlng").getString("geoLat", ""));
        // With a network, the banner is kept INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.rl_net).getVisibility());

        main.findViewById(R.id.iv_ture_address).performClick();
        // The pick screen is built from the Intent that MainActivity itself started, so it gets
        // whatever extras the main page put in.
        Intent search = shadowOf(main).getNextStartedActivity();
        SerchAddressActivity pick = Robolectric.buildActivity(SerchAddressActivity.class, search).setup().get();
        AMap map = ((MapView) pick.findViewById(R.id.map)).getMap();
        // The single marker at the current position appears only after the pick map has loaded, so
        // the test waits for it instead of reading it at once.
        Host.idleUntil(() -> map.getMapScreenMarkers().size() == 1);
        assertEquals(39.914083, map.getMapScreenMarkers().get(0).getPosition().latitude, 1e-6);
        assertEquals("北京市", ((TextView) pick.findViewById(R.id.tv_yourcity)).getText().toString());
        ((TextView) pick.findViewById(R.id.et_getaddress)).setText("北京市东城区天安门广场");
        pick.findViewById(R.id.true_address).performClick();
        // Confirming sets result code 2, and receiveResult replays it to MainActivity with the
        // original request Intent, as the framework would.
        assertEquals(2, shadowOf(pick).getResultCode());
        assertTrue(pick.isFinishing());
        shadowOf(main).receiveResult(search, 2, shadowOf(pick).getResultIntent());
        assertEquals("北京市东城区天安门广场", address.getText().toString());
        // The geocode answer comes after the address text changes; waiting for "lat" to exist
        // avoids reading the empty default.
        Host.idleUntil(() -> Host.prefs("log").contains("lat"));
        assertEquals("39.90374", Host.prefs("log").getString("lat", ""));
        assertEquals("116.397827", Host.prefs("log").getString("longit", ""));
    }

    @Test
    public void withoutNetworkTheBannerShows() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how ConnectivityManager reports no connection; it is set before
        // setup so the page sees it while being created.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idleUntil(() -> main.findViewById(R.id.rl_net) != null);
        View banner = main.findViewById(R.id.rl_net);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Tapping the banner hides it even though the network is still gone.
        banner.performClick();
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void firstGiftLeadsToOrderingAndHidesOnceGiven() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idleUntil(() -> main.findViewById(R.id.ib_first_gift) != null);
        View gift = main.findViewById(R.id.ib_first_gift);
        assertEquals(View.VISIBLE, gift.getVisibility());
        // No phone has been signed in within this test, yet the gift button shows. Its dialog's
        // order button starts WantDogGoneActivity and hides both the dialog and the button.
        gift.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.first_xiadan).performClick();
        assertEquals(WantDogGoneActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, gift.getVisibility());
        assertFalse(dialog.isShowing());

        // A signed-in user whose gift address is already on the server must not see the button on
        // a freshly built page.
        String userId = Host.signIn(Host.newPhone());
        Host.post("Sys/giftAddress", "userId", userId, "giftAddress", "北京市东城区地坛公园");
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The button may be inflated only after the login answer arrives, so the test waits for it
        // before reading its visibility.
        Host.idleUntil(() -> again.findViewById(R.id.ib_first_gift) != null);
        assertEquals(View.GONE, again.findViewById(R.id.ib_first_gift).getVisibility());
    }
}
