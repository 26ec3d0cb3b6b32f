// Stand-in for the login side of the app's HTTP server (the real server is not part of this
// project): one-tap sign-in turns a carrier token into an account, text and voice codes are issued
// (printed, as an SMS or call would bring them, and kept in `sent`), the rights list is read and the
// account is deleted at games/rights only with the code issued for it.
package com.dorroria.server;

import com.google.gson.Gson;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LoginRoutes {

    /** Every code issued, in order: {phone, "text" or "voice", code}. */
    public static final List<String[]> sent = Collections.synchronizedList(new ArrayList<>());

    /** authorization -> phone number of the account. */
    private static final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** authorization (or phone number, for a code asked for a typed phone) -> code issued. */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Random random = new Random();

    static void register(StubServer server) {
        server.route("PATCH", "games/onekey", LoginRoutes::onekey);
        server.route("POST", "games/rights/captcha\\.(text|voice)", LoginRoutes::captcha);
        server.route("GET", "games/rights", LoginRoutes::rights);
        server.route("DELETE", "games/rights", LoginRoutes::delete);
    }

    /** The carrier's token stands for a phone number; a new account is signed in with it. */
    private static String onekey(StubServer.Request request) {
        String token = request.params().get("token");
        if (token == null || token.isEmpty()) {
            return json("status", -1, "message", "token无效");
        }
        String phone = String.format("138%08d", Math.floorMod(token.hashCode(), 100000000));
        String authorization = UUID.randomUUID().toString();
        accounts.put(authorization, phone);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("authorization", authorization);
        data.put("expired_at", LocalDate.now().plusDays(30).toString());
        data.put("switch", Collections.singletonMap("market", false));
        return json("status", 1, "data", data);
    }

    private static String captcha(StubServer.Request request) {
        String phone = request.params().get("phone");
        String key = phone;
        if (phone == null) {
            key = request.header("authorization");
            phone = key == null ? null : accounts.get(key);
        }
        if (phone == null || phone.length() < 11) {
            return json("status", 0, "message", phone == null ? "请先登录" : "手机号格式错误");
        }
        String kind = request.match.group(1);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key, code);
        sent.add(new String[]{phone, kind, code});
        System.out.println(("text".equals(kind) ? "SMS to " : "Voice call to ") + phone + ": 验证码 " + code);
        return json("status", 1, "data", mask(phone));
    }

    private static String rights(StubServer.Request request) {
        String phone = accounts.get(String.valueOf(request.header("authorization")));
        if (phone == null) {
            return json("status", 0, "message", "请先登录");
        }
        return json("status", 1, "data", Arrays.asList("绑定手机 " + mask(phone),
                "会员权益及剩余会员天数", "全部训练与比赛记录"));
    }

    private static String delete(StubServer.Request request) {
        String authorization = String.valueOf(request.header("authorization"));
        if (!accounts.containsKey(authorization)) {
            return json("status", 0, "message", "请先登录");
        }
        String code = request.params().get("captcha");
        if (code == null || !code.equals(codes.get(authorization))) {
            return json("status", 0, "message", "验证码错误");
        }
        codes.remove(authorization);
        accounts.remove(authorization);
        System.out.println("Account " + authorization + " deleted, cause: " + request.params().get("remark"));
        return json("status", 1);
    }

    /** 13812345678 -> 138****5678. */
    private static String mask(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static String json(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return new Gson().toJson(map);
    }
}
