package com.brivalia.Dogwalker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The order's life on the server as owner, walker and detail see it, and what the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void anOrderGoesFromMadeToRatedAndPaysTheWalker() throws Exception {
        String owner = owner(), walkerPhone = Host.newPhone(), walker = walker(walkerPhone);
        String order = make(owner);
        assertEquals("1 1 - 0", statuses(owner, walker, order));
        assertEquals("201", code("Order/orderAccept", "userId", walker, "dogUid", "d" + owner));
        assertEquals("2 2 1 1", statuses(owner, walker, order));
        assertEquals("201", code("Order/doOrder", "orderUid", order));
        assertEquals("3 3 2 2", statuses(owner, walker, order));
        assertEquals("201", code("Order/doneOrder", "orderUid", order));
        assertEquals("4 4 3 3", statuses(owner, walker, order));
        assertEquals("201", code("Order/payOrder", "orderUid", order));
        assertEquals("5 5 4 4", statuses(owner, walker, order));
        assertEquals("15 1", account(walkerPhone));
        assertEquals("201", code("Sys/buildComment", "orderUid", order, "grade", "4"));
        assertEquals("- 5 4 4", statuses(owner, walker, order));
        assertEquals("4", Host.post("Order/orderDetail", "orderUid", order).getAsJsonObject("data").get("grade").getAsString());
        JsonObject over = Host.post("Sys/applyCash", "userId", walker, "amount", "16");
        assertEquals("400 余额不足", over.get("code").getAsString() + " " + over.get("messge").getAsString());
        assertEquals("15 1", account(walkerPhone));
    }

    @Test
    public void onlyAnApprovedWalkerTakesADispatchingOrderOfAnotherOwnersDog() throws Exception {
        String owner = owner();
        Host.post("Sys/applyDogwalker", "userId", owner, "userName", "李四", "idCard", "110101199001011234");
        Host.post("admin/review", "userId", owner, "pass", "1");
        String order = make(owner);
        String dog = Host.post("Order/orderDetail", "orderUid", order).getAsJsonObject("data").get("dogUid").getAsString();
        assertEquals("408", code("Order/orderAccept", "userId", Host.signIn(Host.newPhone()), "dogUid", dog));
        assertEquals("408", code("Order/orderAccept", "userId", owner, "dogUid", dog));
        assertEquals("201", code("Order/orderAccept", "userId", walker(Host.newPhone()), "dogUid", dog));
        assertEquals("406", code("Order/orderAccept", "userId", walker(Host.newPhone()), "dogUid", dog));
    }

    @Test
    public void aCancelledOrderShowsOnceAndAWalkingOrderCannotBeCancelled() throws Exception {
        String owner = owner(), walker = walker(Host.newPhone());
        String first = make(owner);
        assertEquals("201", code("Order/cancelOrder", "orderUid", first, "reason", "3", "description", ""));
        assertEquals("6 6 - 5", statuses(owner, walker, first));
        assertEquals("- 6 - 5", statuses(owner, walker, first));
        assertEquals("406", code("Order/orderAccept", "userId", walker, "dogUid", "d" + owner));
        String second = make(owner);
        code("Order/orderAccept", "userId", walker, "dogUid", "d" + owner);
        code("Order/doOrder", "orderUid", second);
        assertEquals("400", code("Order/cancelOrder", "orderUid", second, "reason", "1", "description", ""));
        assertEquals("3 3 2 2", statuses(owner, walker, second));
    }

    private static String owner() throws Exception {
        String owner = Host.signIn(Host.newPhone());
        Host.post("Sys/modifyUser", "userId", owner, "dogName", "豆豆", "dogType", "1");
        return owner;
    }

    private static String walker(String phone) throws Exception {
        String walker = Host.signIn(phone);
        Host.post("Sys/applyDogwalker", "userId", walker, "userName", "张三", "idCard", "110101199001011234");
        Host.post("admin/review", "userId", walker, "pass", "1");
        return walker;
    }

    private static String make(String owner) throws Exception {
        return Host.post("Order/makeOrder", "userId", owner, "location", "北京市东城区王府井大街",
                "startTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                .getAsJsonObject("data").get("orderUid").getAsString();
    }

    private static String code(String path, String... pairs) throws Exception {
        return Host.post(path, pairs).get("code").getAsString();
    }

    /** The owner's current order, the owner's and the walker's first record, and the detail's state. */
    private static String statuses(String owner, String walker, String order) throws Exception {
        JsonObject current = Host.post("Order/dogHostCurrentOrderInfo", "userId", owner);
        JsonArray walks = Host.post("Order/dogwalkerOrder", "userId", walker).getAsJsonArray("data");
        return (current.has("data") ? current.getAsJsonObject("data").get("orderStatus").getAsString() : "-")
                + " " + Host.post("Order/dogHostOrder", "userId", owner).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("status").getAsString()
                + " " + (walks.size() == 0 ? "-" : walks.get(0).getAsJsonObject().get("status").getAsString())
                + " " + Host.post("Order/orderDetail", "orderUid", order).getAsJsonObject("data")
                .get("dogwalkerStatus").getAsString();
    }

    private static String account(String phone) throws Exception {
        JsonObject user = Host.post("Sys/login", "phone_num", phone).getAsJsonObject("data");
        return user.get("accountBalance").getAsString() + " " + user.get("orderCount").getAsString();
    }
}
