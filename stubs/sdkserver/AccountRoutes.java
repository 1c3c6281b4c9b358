// Stand-in for the SDK server's account routes: binding email/third-party accounts, unbinding, and the two-step account deletion.
package sdkserver;

import static sdkserver.SdkServer.*;

import org.json.JSONObject;

public class AccountRoutes {
    static void register() {
        route("/v1/user/bindEmail", p -> {
            String uid = uid(p), account = p.get("account");
            checkCode(account, "2", p.get("code"));
            bind(uid, "13", account);
            passwords.put(account, p.get("password"));
            return bindInfo(uid);
        });
        route("/v1/user/bind", p -> {
            String uid = uid(p), openId = p.get("userOpenId");
            if (names.containsKey(openId)) throw new ApiError(1007, "already bound to an account");
            bind(uid, p.get("openType"), openId);
            passwords.put(openId, p.get("accessToken"));
            return bindInfo(uid);
        });
        route("/v1/user/unbind", p -> {
            String uid = uid(p), name = bindings.get(uid).remove(p.get("openType"));
            if (name == null) throw new ApiError(1008, "not bound");
            names.remove(name);
            return bindInfo(uid);
        });
        route("/v1/user/trash/state", p -> new JSONObject().put("trashState", users.get(uid(p)).optInt("trashState")));
        route("/v1/user/trash/apply", p -> users.get(uid(p)).put("trashState", 1));
        route("/v1/user/trash", p -> {
            String uid = uid(p);
            if (users.get(uid).optInt("trashState") != 1) throw new ApiError(1009, "no deletion request");
            users.remove(uid);
            for (String name : bindings.remove(uid).values()) names.remove(name);
            tokens.values().removeIf(uid::equals);
            return null;
        });
    }
}
