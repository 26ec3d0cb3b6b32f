// Stand-in for the membership side of the app's HTTP server (the real server is not part of this
// project). Its data - the game's channel, the products (one of them free), privileges, mall, the
// merchant accounts and the activation codes - comes from memberships.json beside it. Requests need
// an authorization and the game's channel (x-channel). Buying a product makes an order: the free one
// is paid at once, the others come unpaid with their Alipay and WeChat Pay options. An activation
// code gives its days once. Paid days move the account's expiry on.
package com.dorroria.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MembershipRoutes {

    private static final Gson gson = new Gson();
    private static final JsonObject data = gson.fromJson(new InputStreamReader(
            MembershipRoutes.class.getResourceAsStream("memberships.json"), StandardCharsets.UTF_8), JsonObject.class);
    private static final Set<String> usedCodes = ConcurrentHashMap.newKeySet();
    /** authorization -> membership expiry (ms). */
    private static final Map<String, Long> expiries = new ConcurrentHashMap<>();
    private static final AtomicInteger orderCount = new AtomicInteger();

    static void register(StubServer server) {
        server.route("GET", "games/memberships", MembershipRoutes::membership);
        server.route("PUT", "games/memberships/([^/]+)", MembershipRoutes::order);
        server.route("POST", "games/memberships/([^/]+)/exchange", MembershipRoutes::exchange);
    }

    private static String membership(StubServer.Request request) {
        String refused = refusal(request);
        return refused != null ? refused : ok(data.get("membership"));
    }

    private static String order(StubServer.Request request) {
        String refused = refusal(request);
        if (refused != null) {
            return refused;
        }
        JsonObject product = null;
        for (JsonElement p : data.getAsJsonObject("membership").getAsJsonArray("product")) {
            if (p.getAsJsonObject().get("id").getAsString().equals(request.match.group(1))) {
                product = p.getAsJsonObject();
            }
        }
        if (product == null) {
            return fail("商品不存在");
        }
        String orderNo = String.format("M%08d", orderCount.incrementAndGet());
        float price = product.getAsJsonObject("price").get("selling").getAsFloat();
        int days = product.get("days").getAsInt();
        JsonObject order = new JsonObject();
        order.addProperty("order_no", orderNo);
        order.addProperty("days", days);
        if (price == 0) {
            extend(request.header("authorization"), days);
            order.addProperty("status", "paid");
            return ok(order);
        }
        order.addProperty("status", "unpaid");
        order.addProperty("pay_type", "alipay");
        JsonObject alipay = new JsonObject();
        alipay.addProperty("pay_string", "app_id=" + data.getAsJsonObject("alipay").get("app_id").getAsString()
                + "&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                + String.format(Locale.ROOT, "{\"out_trade_no\":\"%s\",\"total_amount\":\"%.2f\",\"subject\":\"%s\"}",
                orderNo, price, product.get("name").getAsString()));
        JsonObject option = new JsonObject();
        option.add("alipay", alipay);
        option.add("wx", weChatRequest(orderNo));
        order.add("pay_option", option);
        return ok(order);
    }

    /** WeChat Pay's app request: the order fields that the app hands to WeChat (unsigned). */
    private static JsonObject weChatRequest(String orderNo) {
        JsonObject merchant = data.getAsJsonObject("wechat");
        JsonObject wx = new JsonObject();
        wx.add("appid", merchant.get("appid"));
        wx.add("partnerid", merchant.get("partnerid"));
        wx.addProperty("prepayid", "wx" + orderNo);
        wx.addProperty("package", "Sign=WXPay");
        wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return wx;
    }

    private static String exchange(StubServer.Request request) {
        String refused = refusal(request);
        if (refused != null) {
            return refused;
        }
        String code = request.match.group(1);
        JsonElement days = data.getAsJsonObject("codes").get(code);
        if (days == null || !usedCodes.add(code)) {
            return fail("兑换码无效或已被使用");
        }
        long expiry = extend(request.header("authorization"), days.getAsInt());
        JsonObject ships = new JsonObject();
        ships.addProperty("days", days.getAsInt());
        ships.addProperty("expired_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(expiry)));
        return ok(ships);
    }

    /** Adds days to the account's membership, from its expiry while that is ahead, else from now. */
    private static long extend(String authorization, int days) {
        long from = Math.max(System.currentTimeMillis(), expiries.getOrDefault(authorization, 0L));
        long expiry = from + days * 86400000L;
        expiries.put(authorization, expiry);
        return expiry;
    }

    /** The refusal for a request without an authorization or from another game, else null. */
    private static String refusal(StubServer.Request request) {
        String authorization = request.header("authorization");
        if (authorization == null || authorization.isEmpty()) {
            return fail("请先登录");
        }
        if (!data.get("channel").getAsString().equals(request.header("x-channel"))) {
            return fail("未知的渠道");
        }
        return null;
    }

    private static String ok(JsonElement body) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.addProperty("message", "ok");
        answer.add("data", body);
        return gson.toJson(answer);
    }

    private static String fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("message", message);
        return gson.toJson(answer);
    }
}
