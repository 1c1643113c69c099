/*
 * Serves the account actions from the backend's in-memory "users" table. Each handler answers with
 * a JSON object whose code names success or the failure case. Every sign-in path ends in signedIn:
 * phone with password, a member card checked against the seeded "members" table, or a third-party
 * id built as type:openid, as does automaticLogin. signedIn puts a fresh token on the user and
 * copies the PROFILE fields plus third_id into the reply. Verification codes are kept in
 * b.smsCodes under the phone. checkCode stores a token under phone+"#token", which resetPassword
 * requires and then removes.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Random;

import static backend.StubBackend.reply;

/**
 * Accounts: the SMS gateway, registering, signing in (phone, member card, third party), tokens,
 * binding a third-party identity to a phone, and the user's profile.
 */
public class AccountActions {
    private static final String[] PROFILE = {"token", "userid", "phone", "mrGroupId", "tbGroupId", "sex", "photo",
            "name", "integral", "member_code", "member_type", "height", "birth"};
    private static final Random RANDOM = new Random();

    /** Stores a new user with a phone and password and a fresh token. */
    public static JsonObject addUser(StubBackend b, String phone, String password) {
        JsonObject u = new JsonObject();
        u.addProperty("userid", b.nextId());
        u.addProperty("phone", phone);
        u.addProperty("password", password);
        u.addProperty("token", StubBackend.newToken());
        u.addProperty("mrGroupId", b.nextId());
        u.addProperty("tbGroupId", b.nextId());
        u.addProperty("name", phone);
        u.addProperty("nickname", "");
        u.addProperty("photo", "");
        u.addProperty("integral", "0");
        u.addProperty("member_code", "");
        u.addProperty("member_type", "0");
        u.addProperty("sex", "");
        u.addProperty("height", "");
        u.addProperty("birth", "");
        b.table("users").add(u);
        return u;
    }

    /** The login reply: the user's profile with a new token. */
    private static JsonObject signedIn(JsonObject u) {
        u.addProperty("token", StubBackend.newToken());
        JsonObject r = reply("001001", "登录成功");
        for (String k : PROFILE) {
            r.add(k, u.get(k));
        }
        r.add("third_id", u.get("third_id"));
        return r;
    }

    private static boolean codeOk(StubBackend b, String phone, String code) {
        return !code.isEmpty() && code.equals(b.smsCodes.get(phone));
    }

    static void register(StubBackend b) {
        b.action("sendCode", req -> {
            String phone = req.str("telePhone");
            boolean known = b.find("users", "phone", phone) != null;
            if (phone.length() != 11) {
                return reply("000001", "手机号格式不正确");
            }
            if (req.str("type").equals("1") && known) {
                return reply("000002", "该手机号已注册");
            }
            if (req.str("type").equals("0") && !known) {
                return reply("000003", "该手机号未注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            b.smsCodes.put(phone, code);
            // The code is only printed to standard output and nothing is sent to the phone, so a
            // run reads it from the console.
            System.out.println("SMS to " + phone + ": " + code);
            return reply("000000", "验证码已发送");
        });
        b.action("checkCode", req -> {
            String phone = req.str("telePhone");
            if (!codeOk(b, phone, req.str("code"))) {
                return reply("001015", "验证码错误");
            }
            String token = StubBackend.newToken();
            b.smsCodes.put(phone + "#token", token);
            JsonObject r = reply("001014", "验证成功");
            r.addProperty("token", token);
            return r;
        });
        b.action("register", req -> {
            String phone = req.str("telePhone");
            JsonObject r = new JsonObject();
            if (phone.isEmpty() || req.str("password").length() < 6 || b.find("users", "phone", phone) != null) {
                r.addProperty("code", "001003");
                r.addProperty("messgae", "注册失败");
                return r;
            }
            addUser(b, phone, req.str("password"));
            r.addProperty("code", "001002");
            r.addProperty("messgae", "注册成功");
            return r;
        });
        b.action("resetPassword", req -> {
            String phone = req.str("telePhone");
            JsonObject u = b.find("users", "phone", phone);
            if (u == null || !req.str("token").equals(b.smsCodes.get(phone + "#token"))) {
                return reply("001005", "验证已失效，请重新获取验证码");
            }
            u.addProperty("password", req.str("password"));
            b.smsCodes.remove(phone + "#token");
            return reply("001004", "修改成功");
        });
        b.action("login", req -> {
            switch (req.str("login_type")) {
                case "member": {
                    JsonObject m = b.find("members", "member_code", req.str("member_code"));
                    if (m == null || !m.get("password").getAsString().equals(req.str("password"))) {
                        return reply("001006", "会员号或密码错误");
                    }
                    if (!req.str("pay_password").isEmpty()) {
                        m.addProperty("pay_password", "Y");
                    }
                    JsonObject u = b.find("users", "member_code", req.str("member_code"));
                    if (u == null) {
                        u = b.find("users", "phone", m.get("phone").getAsString());
                    }
                    if (u == null) {
                        u = addUser(b, m.get("phone").getAsString(), req.str("password"));
                        u.add("name", m.get("name"));
                    }
                    u.addProperty("member_code", req.str("member_code"));
                    u.addProperty("member_type", "1");
                    return signedIn(u);
                }
                case "third": {
                    String thirdId = req.str("type") + ":" + req.str("openid");
                    JsonObject u = b.find("users", "third_id", thirdId);
                    if (u == null) {
                        u = addUser(b, "", "");
                        u.addProperty("third_id", thirdId);
                        u.addProperty("name", req.str("nickname"));
                        u.addProperty("photo", req.str("photo"));
                    }
                    return signedIn(u);
                }
                default: {
                    JsonObject u = b.find("users", "phone", req.str("telePhone"));
                    if (u == null || !u.get("password").getAsString().equals(req.str("password"))) {
                        return reply("001006", "账号或密码错误");
                    }
                    return signedIn(u);
                }
            }
        });
        b.action("automaticLogin", req -> {
            JsonObject u = b.user(req);
            return u == null ? reply("001009", "登录已过期，请重新登录") : signedIn(u);
        });
        b.action("bindPhone", req -> {
            JsonObject third = b.find("users", "third_id", req.str("third_id"));
            String phone = req.str("telePhone");
            JsonObject u = b.find("users", "phone", phone);
            if (third == null) {
                return reply("001012", "第三方账号不存在");
            }
            if (req.str("type").equals("register")) {
                if (u != null) {
                    return reply("001012", "该手机号已注册");
                }
                if (!codeOk(b, phone, req.str("code"))) {
                    return reply("001015", "验证码错误");
                }
                third.addProperty("phone", phone);
                third.addProperty("password", req.str("password"));
                u = third;
            } else {
                if (u == null || !u.get("password").getAsString().equals(req.str("password"))) {
                    return reply("001006", "账号或密码错误");
                }
                b.table("users").remove(third);
                u.add("third_id", third.get("third_id"));
            }
            JsonObject r = reply("001011", "绑定成功");
            r.add("token", u.get("token"));
            return r;
        });
        b.action("getUserInfo", req -> {
            JsonObject m = b.find("members", "member_code", req.str("member_code"));
            if (m == null || !m.get("password").getAsString().equals(req.str("password"))) {
                return reply("001001", "会员号或密码错误");
            }
            JsonObject r = reply("001000", "查询成功");
            r.add("merber_code", m.get("member_code"));
            r.add("name", m.get("name"));
            r.add("phone", m.get("phone"));
            r.add("pay_password", m.get("pay_password"));
            return r;
        });
        b.action("updateUserInfo", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return reply("999999", "请重新登录");
            }
            for (String k : req.body.keySet()) {
                if (!k.equals("token") && !req.str(k).isEmpty()) {
                    u.add(k, req.body.get(k));
                }
            }
            return reply("001004", "修改成功");
        });
        b.seed("members");
    }
}
