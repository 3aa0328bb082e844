/*
 * Part of the server stand-in (see StandInServer): the login endpoints.
 *
 * service/user/weixin_login turns a WeChat auth code into an account. A code, as WeChat hands it
 * to the app, reads "<openid>.<nonce>"; each code signs in once.
 * oauth2/swift_phone_login turns the one-key library's token into an account. The token, as the
 * carrier library stand-in (cn.m4399.login.*.api.User) makes it, reads "<carrier>." +
 * base64url("<line number>:<serial>..."); uid is that line number; each token signs in once.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class LoginEndpoints {

    private static final Set<String> USED = new HashSet<>();

    private LoginEndpoints() {
    }

    static void register() {
        StandInServer.register("service/user/weixin_login", LoginEndpoints::weixinLogin);
        StandInServer.register("oauth2/swift_phone_login", LoginEndpoints::swiftPhoneLogin);
    }

    private static StandInServer.Answer weixinLogin(Map<String, String> params, byte[] body) {
        String code = params.get("code");
        if (code == null || code.isEmpty()) {
            return refusal(41008, "missing code");
        }
        int dot = code.indexOf('.');
        if (dot <= 0 || dot == code.length() - 1) {
            return refusal(40029, "invalid code");
        }
        if (!use("wx " + code)) {
            return refusal(40163, "code been used");
        }
        String openId = code.substring(0, dot);
        return signedIn("wx:" + openId, "wx_" + openId);
    }

    private static StandInServer.Answer swiftPhoneLogin(Map<String, String> params, byte[] body) {
        String uid = params.get("uid");
        String token = params.get("token");
        if (uid == null || uid.isEmpty()) {
            return refusal(1001, "缺少参数uid");
        }
        if (token == null || token.isEmpty()) {
            return refusal(1002, "缺少参数token");
        }
        String number;
        try {
            String text = new String(Base64.getUrlDecoder().decode(token.substring(token.indexOf('.') + 1)), StandardCharsets.UTF_8);
            number = text.substring(0, text.indexOf(':'));
        } catch (RuntimeException e) {
            return refusal(1003, "登录凭证无效");
        }
        if (!number.equals(uid)) {
            return refusal(1004, "登录凭证与号码不符");
        }
        if (!use("phone " + token)) {
            return refusal(1005, "登录凭证已使用，请重新登录");
        }
        String name = number.length() > 7 ? number.substring(0, 3) + "****" + number.substring(number.length() - 4) : number;
        return signedIn("phone:" + number, name);
    }

    private static synchronized boolean use(String credential) {
        return USED.add(credential);
    }

    private static StandInServer.Answer signedIn(String key, String username) {
        boolean[] created = new boolean[1];
        Accounts.Account account = Accounts.signIn(key, username, created);
        return StandInServer.Answer.json("{\"code\":200,\"msg\":\"ok\",\"data\":{\"uid\":" + account.uid
                + ",\"username\":\"" + account.username + "\",\"token\":\"" + UUID.randomUUID().toString().replace("-", "")
                + "\",\"is_new\":" + created[0] + "}}");
    }

    private static StandInServer.Answer refusal(int code, String msg) {
        return StandInServer.Answer.json("{\"code\":" + code + ",\"msg\":\"" + msg + "\"}");
    }
}
