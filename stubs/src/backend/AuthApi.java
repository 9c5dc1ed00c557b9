/*
 * Stand-in for the app's backend server, which cannot be had: the auth area (seed /seed/auth.json).
 * Endpoints that belong here (shared/notes/login_mine.md section 6):
 *   loginApi/applogin, loginApi/loginAppByUnionId, loginApi/bindUserInfo, loginApi/register,
 *   loginApi/restting, configApi/setVcode, configApi/setForgotVcode (all .shtml).
 */
package backend;

public class AuthApi {

    static void register(BackendServer b) {
        b.store().loadSeed("auth");
    }
}
