// Stands in for the back-end servers' login.* JSON-RPC methods (account, sign-in by device, phone,
// WeChat or QQ, binding and unbinding). Every login answers data{token, userid, nick, sex, isnew}.
package stubserver;

import java.util.HashMap;
import java.util.Map;

import stubserver.Rpc.Call;
import stubserver.Rpc.Reply;

final class LoginArea {
    /** SMS codes sent, by mobile number. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** One-time phone tokens issued after the old phone was verified, by user id. */
    private final Map<Integer, String> phoneTokens = new HashMap<>();

    static void register(StubServer s) {
        LoginArea a = new LoginArea();
        Rpc rpc = s.rpc;
        rpc.open("login.phone_request_oppo_login", a::requestCode);
        rpc.open("login.phone_verify_login", c -> {
            String mobile = c.str("mobile");
            if (!a.takeCode(mobile, c.str("code"))) return Reply.refuse("验证码错误");
            return a.login(c, "mobile:" + mobile, false, u -> u.mobile = mobile);
        });
        rpc.open("login.wechat_oppo_login", c -> c.has("authCode")
                ? a.login(c, "wechat:" + c.str("authCode"), false, u -> { })
                : Reply.refuse("授权失败"));
        rpc.open("login.qq_login", c -> c.has("qqOpenid")
                ? a.login(c, "qq:" + c.str("qqOpenid"), false, u -> u.nick = c.str("qqNick"))
                : Reply.refuse("授权失败"));
        rpc.open("login.guest_login", c -> c.has("openid")
                ? a.login(c, "guest:" + c.str("openid"), true, u -> { })
                : Reply.refuse("缺少设备号"));
        rpc.on("login.edit_profile", c -> {
            if (c.has("nick")) c.user.nick = c.str("nick");
            if (c.has("sex")) c.user.sex = c.num("sex");
            return Reply.ok();
        });
        rpc.on("login.phone_verify_modify_original_phone", c -> {
            if (c.user.mobile.isEmpty() || !a.takeCode(c.user.mobile, c.str("code"))) return Reply.refuse("验证码错误");
            String phoneToken = "pt" + c.user.id + "x" + Integer.toHexString(c.store.random.nextInt());
            a.phoneTokens.put(c.user.id, phoneToken);
            return Reply.ok(Json.obj("phoneToken", phoneToken));
        });
        rpc.on("login.phone_request_oppo_modify", c -> {
            // A user with a bound phone must first verify it (phoneToken); a new binding needs none.
            if (!c.user.mobile.isEmpty() && !c.str("phoneToken").equals(a.phoneTokens.get(c.user.id))) {
                return Reply.refuse("请先验证原手机号");
            }
            return a.requestCode(c);
        });
        rpc.on("login.phone_verify_modify", c -> {
            String mobile = c.str("mobile");
            if (!a.takeCode(mobile, c.str("code"))) return Reply.refuse("验证码错误");
            User other = c.store.byLogin("mobile:" + mobile);
            if (other != null && other != c.user) return Reply.refuse("该手机号已绑定其他账号");
            if (!c.user.mobile.isEmpty()) c.store.unbind("mobile:" + c.user.mobile);
            c.user.mobile = mobile;
            c.store.bind("mobile:" + mobile, c.user);
            a.phoneTokens.remove(c.user.id);
            return Reply.ok();
        });
        rpc.on("login.wechat_modify", c -> a.bindThirdParty(c, "wechat", c.str("authCode")));
        rpc.on("login.qq_modify", c -> a.bindThirdParty(c, "qq", c.str("qqOpenid")));
        rpc.on("login.unlink_third_party", c -> {
            String type = c.str("authType");
            String key = c.user.bound.remove(type);
            if (key == null) return Reply.refuse("未绑定");
            c.store.unbind(type + ":" + key);
            return Reply.ok();
        });
    }

    private Reply requestCode(Call c) {
        String mobile = c.str("mobile");
        if (!mobile.matches("1\\d{10}")) return Reply.refuse("手机号格式错误");
        String code = String.format("%06d", c.store.random.nextInt(1000000));
        smsCodes.put(mobile, code);
        // The code would go out by SMS; tests read it here.
        return Reply.ok(Json.obj("code", code));
    }

    private boolean takeCode(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        if (sent == null || !sent.equals(code)) return false;
        smsCodes.remove(mobile);
        return true;
    }

    private Reply bindThirdParty(Call c, String type, String id) {
        if (id.isEmpty()) return Reply.refuse("授权失败");
        User other = c.store.byLogin(type + ":" + id);
        if (other != null && other != c.user) return Reply.refuse("该账号已绑定其他用户");
        String old = c.user.bound.put(type, id);
        if (old != null) c.store.unbind(type + ":" + old);
        c.store.bind(type + ":" + id, c.user);
        return Reply.ok();
    }

    private Reply login(Call c, String key, boolean guest, java.util.function.Consumer<User> onCreate) {
        Store store = c.store;
        User u = store.byLogin(key);
        boolean isNew = u == null;
        if (isNew) {
            u = store.newUser();
            store.bind(key, u);
            int colon = key.indexOf(':');
            if (!guest && !key.startsWith("mobile:")) u.bound.put(key.substring(0, colon), key.substring(colon + 1));
            onCreate.accept(u);
        }
        if (c.has("openid")) u.openid = c.str("openid");
        if (u.token == null) store.issueToken(u, guest);
        store.lastActive = u;
        return Reply.ok(Json.obj("token", u.token, "userid", u.id, "nick", u.nick, "sex", u.sex, "isnew", isNew ? 1 : 0));
    }
}
