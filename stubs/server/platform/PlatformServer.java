// Stands in for the platform's server (http://<host>/api.php/Home/...) that the app posts to.
// Keeps all its data in memory while it runs; reached through the JVM's HTTP proxy setting.
package platform;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PlatformServer {

    private static final String OK = "201", REFUSED = "400";
    private static final String[] USER_FIELDS = {"userId", "phone", "userNickName", "userName", "userIconUrl",
            "userAge", "userSex", "dogWalkerState", "giftStatus", "accountBalance", "orderCount", "vehicle",
            "dogName", "dogSex", "dogAge", "dogVarieties", "dogCharacter", "dogType", "dogNote", "dogIconUrl"};
    private static final String[] EDITABLE = {"userNickName", "userName", "dogName", "dogSex", "dogAge",
            "dogVarieties", "dogCharacter", "dogType", "dogNote"};
    // Order states, as orderDetail's dogwalkerStatus; the owner's orderStatus is state + 1.
    private static final int DISPATCHING = 0, ACCEPTED = 1, WALKING = 2, AWAITING_PAYMENT = 3, PAID = 4, CANCELLED = 5;

    private static class Order {
        String uid, ownerId, walkerId = "", startTime, location, longitude, latitude, cost;
        String beginTime = "", endTime = "", reason = "", explain = "", grade;
        int state = DISPATCHING;
        boolean cancelShown;
    }

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> records = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> complaints = new HashMap<>();

    public static void main(String[] args) {
        PlatformServer s = start(Integer.parseInt(System.getProperty("platform.port", "8080")));
        System.out.println("Platform server listening on http://127.0.0.1:" + s.port() + "/api.php/Home/");
    }

    public static PlatformServer start(int port) {
        try {
            return new PlatformServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private PlatformServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), q);
        decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
        String path = ex.getRequestURI().getPath();
        int at = path.indexOf("/api.php/Home/");
        Map<String, Object> answer = at < 0 ? null : answer(path.substring(at + "/api.php/Home/".length()), q);
        if (answer == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    private static void decode(String form, Map<String, String> q) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> answer(String name, Map<String, String> q) {
        Map<String, String> u = users.get(v(q, "userId"));
        Order o = order(v(q, "orderUid"));
        return switch (name) {
            case "SendMessageCode/sendCode" ->
                    reply(OK, "send success", row("code_num", String.format("%06d", random.nextInt(1000000))));
            case "Sys/login" -> login(v(q, "phone_num"));
            case "Sys/modifyUser" -> modifyUser(u, q);
            case "Sys/applyDogwalker" -> applyDogwalker(u, v(q, "userName"), v(q, "idCard"));
            case "admin/review" -> review(u, v(q, "pass"));
            case "Order/makeOrder" -> makeOrder(u, q);
            case "Order/allOrder" -> allOrder();
            case "Order/orderAccept" -> orderAccept(u, v(q, "dogUid"));
            case "Order/doOrder" -> move(o, ACCEPTED, WALKING, "start success", "该订单不能开始遛狗");
            case "Order/doneOrder" -> move(o, WALKING, AWAITING_PAYMENT, "done success", "该订单不在遛狗中");
            case "Order/payOrder" -> payOrder(o);
            case "Order/cancelOrder" -> cancelOrder(o, v(q, "reason"), v(q, "description"));
            case "Sys/buildComment" -> buildComment(o, v(q, "grade"));
            case "Order/dogHostCurrentOrderInfo" -> currentOrder(v(q, "userId"));
            case "Order/orderDetail" -> o == null ? refuse("订单不存在") : reply(OK, "get success", detail(o));
            case "Order/dogHostOrder" -> userOrders(v(q, "userId"), true);
            case "Order/dogwalkerOrder" -> userOrders(v(q, "userId"), false);
            case "Sys/applyCash" -> applyCash(u, v(q, "amount"));
            case "Sys/applyCashHistory" -> list(records, v(q, "userId"));
            case "Sys/complaintList" -> list(complaints, v(q, "userId"));
            case "Sys/commitComplaint" -> commitComplaint(u, v(q, "content"));
            case "Sys/giftAddress" -> giftAddress(u, v(q, "giftAddress"));
            default -> null;
        };
    }

    private Map<String, Object> login(String phone) {
        for (Map<String, String> u : users.values()) {
            if (u.get("phone").equals(phone)) return reply(OK, "login success", u);
        }
        Map<String, String> u = new LinkedHashMap<>();
        for (String field : USER_FIELDS) u.put(field, "");
        u.put("userId", String.valueOf(users.size() + 1));
        u.put("phone", phone);
        u.put("dogWalkerState", "0");
        u.put("giftStatus", "0");
        u.put("accountBalance", "0");
        u.put("orderCount", "0");
        users.put(u.get("userId"), u);
        return reply(OK, "login success", u);
    }

    private Map<String, Object> modifyUser(Map<String, String> u, Map<String, String> q) {
        if (u == null) return refuse("用户不存在");
        for (String field : EDITABLE) {
            if (q.containsKey(field)) u.put(field, q.get(field));
        }
        return reply(OK, "modify success", u);
    }

    private Map<String, Object> applyDogwalker(Map<String, String> u, String userName, String idCard) {
        if (u == null) return refuse("用户不存在");
        u.put("userName", userName);
        u.put("idCard", idCard);
        u.put("dogWalkerState", "1");
        return reply(OK, "apply success", u);
    }

    private Map<String, Object> review(Map<String, String> u, String pass) {
        if (u == null || !u.get("dogWalkerState").equals("1")) return refuse("没有待审核的申请");
        u.put("dogWalkerState", pass.equals("1") ? "2" : "3");
        return reply(OK, "review success", u);
    }

    private Map<String, Object> makeOrder(Map<String, String> u, Map<String, String> q) {
        if (u == null) return refuse("用户不存在");
        String cost = switch (u.get("dogType")) {
            case "2" -> "20";
            case "1" -> "15";
            case "0" -> "10";
            default -> null;
        };
        if (cost == null) return refuse("请先完善宠物信息");
        Order o = new Order();
        o.uid = "o" + (orders.size() + 1);
        o.ownerId = u.get("userId");
        o.location = v(q, "location");
        o.longitude = v(q, "longitude");
        o.latitude = v(q, "latitude");
        o.startTime = v(q, "startTime");
        o.cost = cost;
        orders.add(o);
        return reply(OK, "order success", row("orderUid", o.uid));
    }

    private Map<String, Object> allOrder() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Order o : orders) {
            if (o.state != DISPATCHING) continue;
            Map<String, String> owner = users.get(o.ownerId);
            rows.add(row("order_uid", o.uid, "dog_name", owner.get("dogName"), "dog_headimgurl", owner.get("dogIconUrl"),
                    "start_time", o.startTime, "longitude", o.longitude, "latitude", o.latitude));
        }
        return reply(OK, rows.isEmpty() ? "get null" : "get success", rows);
    }

    private Map<String, Object> orderAccept(Map<String, String> u, String dogUid) {
        if (u == null || !u.get("dogWalkerState").equals("2")) return reply("408", "您还不是认证遛狗师，不能接单", null);
        if (dogUid.equals("d" + u.get("userId"))) return reply("408", "不能接自己狗狗的订单", null);
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.state == DISPATCHING && dogUid.equals("d" + o.ownerId)) {
                o.walkerId = u.get("userId");
                o.state = ACCEPTED;
                return reply(OK, "accept success", row("orderUid", o.uid));
            }
        }
        return reply("406", "该订单已被接走或已取消", null);
    }

    private Map<String, Object> move(Order o, int from, int to, String message, String refusal) {
        if (o == null || o.state != from) return reply(REFUSED, refusal, row("orderUid", ""));
        o.state = to;
        if (to == WALKING) o.beginTime = now();
        if (to == AWAITING_PAYMENT) o.endTime = now();
        return reply(OK, message, row("orderUid", o.uid));
    }

    private Map<String, Object> payOrder(Order o) {
        Map<String, Object> answer = move(o, AWAITING_PAYMENT, PAID, "pay success", "该订单不在待支付状态");
        if (answer.get("code").equals(OK)) {
            Map<String, String> walker = users.get(o.walkerId);
            walker.put("accountBalance", plain(new BigDecimal(walker.get("accountBalance")).add(new BigDecimal(o.cost))));
            walker.put("orderCount", String.valueOf(Integer.parseInt(walker.get("orderCount")) + 1));
            record(o.walkerId, 1, o.cost);
        }
        return answer;
    }

    private Map<String, Object> cancelOrder(Order o, String reason, String explain) {
        if (o == null || o.state > ACCEPTED) return refuse("该订单不能取消");
        o.state = CANCELLED;
        o.reason = reason;
        o.explain = explain;
        return reply(OK, "cancel success", row("reason", reason, "cancel_explain", explain));
    }

    private Map<String, Object> buildComment(Order o, String grade) {
        if (o == null || o.state != PAID) return refuse("该订单还未支付");
        o.grade = grade;
        return reply(OK, "comment success", row("orderUid", o.uid, "grade", grade));
    }

    private Map<String, Object> currentOrder(String userId) {
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (!o.ownerId.equals(userId)) continue;
            if (o.state < PAID || o.state == PAID && o.grade == null || o.state == CANCELLED && !o.cancelShown) {
                if (o.state == CANCELLED) o.cancelShown = true;
                return reply(OK, "get success", row("orderUid", o.uid, "orderStatus", String.valueOf(o.state + 1),
                        "dogWalkerIconUrl", walker(o, "userIconUrl"), "dogWalkerNickname", walker(o, "userNickName"),
                        "dogWalkerVehicle", walker(o, "vehicle"), "dogWalkerPhone", walker(o, "phone"),
                        "beginTime", o.beginTime, "startTime", o.startTime, "totalCost", o.cost));
            }
        }
        return refuse("get null");
    }

    private Map<String, Object> detail(Order o) {
        Map<String, String> owner = users.get(o.ownerId);
        Map<String, Object> d = row("orderUid", o.uid, "dogUid", "d" + o.ownerId, "dogIconUrl", owner.get("dogIconUrl"),
                "dogName", owner.get("dogName"), "dogAge", owner.get("dogAge"), "dogSex", owner.get("dogSex"),
                "dogarieties", owner.get("dogVarieties"), "dogCharacter", owner.get("dogCharacter"),
                "dogNote", owner.get("dogNote"), "startTime", o.startTime, "orderLocation", o.location,
                "phone", owner.get("phone"), "dogwalkerStatus", o.state, "beginTime", o.beginTime, "endTime", o.endTime,
                "reason", o.reason, "cancel_explain", o.explain, "totalCost", o.cost);
        if (o.grade != null) d.put("grade", o.grade);
        return d;
    }

    private Map<String, Object> userOrders(String userId, boolean asOwner) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (asOwner && o.ownerId.equals(userId)) {
                rows.add(row("order_uid", o.uid, "totalcost", o.cost, "start_time", o.startTime,
                        "status", String.valueOf(o.state + 1)));
            } else if (!asOwner && o.walkerId.equals(userId)) {
                rows.add(row("order_uid", o.uid, "nickname", users.get(o.ownerId).get("userNickName"),
                        "totalcost", o.cost, "start_time", o.startTime, "status", String.valueOf(o.state)));
            }
        }
        return reply(OK, rows.isEmpty() ? "get null" : "get success", rows);
    }

    private Map<String, Object> applyCash(Map<String, String> u, String amount) {
        if (u == null) return refuse("用户不存在");
        BigDecimal wanted;
        try {
            wanted = new BigDecimal(amount);
        } catch (NumberFormatException e) {
            wanted = BigDecimal.ZERO;
        }
        BigDecimal balance = new BigDecimal(u.get("accountBalance"));
        String refusal = wanted.signum() <= 0 ? "请输入正确的提取金额" : wanted.compareTo(balance) > 0 ? "余额不足" : null;
        Map<String, Object> answer = reply(refusal == null ? OK : REFUSED, refusal == null ? "cash success" : refusal, null);
        answer.put("messge", refusal == null ? "提现申请已提交" : refusal);
        if (refusal == null) {
            u.put("accountBalance", plain(balance.subtract(wanted)));
            record(u.get("userId"), 0, plain(wanted));
        }
        return answer;
    }

    private Map<String, Object> commitComplaint(Map<String, String> u, String content) {
        if (u == null) return refuse("用户不存在");
        if (content.isEmpty()) return refuse("投诉反馈不能为空");
        complaints.computeIfAbsent(u.get("userId"), k -> new ArrayList<>()).add(0, row("content", content, "add_time", time()));
        return reply(OK, "commit success", row("content", content));
    }

    private Map<String, Object> giftAddress(Map<String, String> u, String address) {
        if (u == null) return refuse("用户不存在");
        if (address.isEmpty()) return refuse("请先填写收货地址");
        u.put("giftAddress", address);
        u.put("giftStatus", "1");
        return reply(OK, "gift success", row("giftStatus", "1"));
    }

    private Map<String, Object> list(Map<String, List<Map<String, Object>>> lists, String userId) {
        List<Map<String, Object>> rows = lists.getOrDefault(userId, List.of());
        return reply(OK, rows.isEmpty() ? "get null" : "get success", rows);
    }

    private void record(String userId, int stu, String amount) {
        records.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, row("stu", stu, "add_time", time(), "amount", amount));
    }

    private String walker(Order o, String field) {
        return o.walkerId.isEmpty() ? "" : users.get(o.walkerId).get(field);
    }

    private Order order(String uid) {
        for (Order o : orders) {
            if (o.uid.equals(uid)) return o;
        }
        return null;
    }

    private static String v(Map<String, String> q, String key) {
        return q.getOrDefault(key, "");
    }

    private static Map<String, Object> row(Object... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) row.put((String) pairs[i], pairs[i + 1]);
        return row;
    }

    private static Map<String, Object> reply(String code, String message, Object data) {
        Map<String, Object> answer = row("code", code, "message", message);
        if (data != null) answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> refuse(String message) {
        return reply(REFUSED, message, null);
    }

    private static String plain(BigDecimal amount) {
        return amount.stripTrailingZeros().toPlainString();
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String time() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
