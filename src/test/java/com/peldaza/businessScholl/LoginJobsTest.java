/*
 * Tests login, registration, phone binding, password reset and session expiry against the test
 * backend. Helpers talk to the backend over HTTP outside the app: registered() creates an account,
 * canLogin() checks a phone and password, and smsCode() reads back the verification code the
 * backend recorded for a phone. Screens are driven through launch and click. Intents a screen
 * started, and results it set, are passed on by hand to the next screen, mirroring how the
 * activities hand control to each other.
 */
package com.peldaza.businessScholl;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peldaza.businessScholl.controller.activity.MainActivity;
import com.peldaza.businessScholl.controller.activity.common.PermissionsActivity;
import com.peldaza.businessScholl.controller.activity.login.ForgetPwdActivity;
import com.peldaza.businessScholl.controller.activity.login.LoginActivity;
import com.peldaza.businessScholl.controller.activity.login.RegisterActivity;
import com.peldaza.businessScholl.controller.activity.mine.SettingActivity;
import com.peldaza.businessScholl.model.entity.UserInfo;
import com.peldaza.businessScholl.model.utils.Md5Utils;
import com.peldaza.businessScholl.model.utils.SpCache;
import com.peldaza.businessScholl.view.dialog.LoadDialog;

import org.junit.Test;

import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: password and WeChat login, register, bind a phone, forgotten password, session end. */
public class LoginJobsTest extends AppTestBase {

    /**
     * Starting from a time-based offset keeps phones from colliding with accounts left by earlier
     * runs. Each newPhone() call adds one, so the phones within a run are distinct. For example,
     * an offset of 12345 makes the first phone "13700012345".
     */
    private static long nextPhone = 13700000000L + System.nanoTime() % 90000000L;

    private static String newPhone() {
        return String.valueOf(nextPhone++);
    }

    /** A user registered on the server (outside the app) with that password; answers the phone. */
    private static String registered(String password) {
        String phone = newPhone();
        get("loginApi/register.shtml?user_name=u" + phone + "&user_phone=" + phone + "&user_password=" + Md5Utils.md5Lower(password));
        return phone;
    }

    private static boolean canLogin(String phone, String password) {
        // Success is detected by finding the "code":"1" substring in the JSON answer.
        return get("loginApi/applogin.shtml?user_phone=" + phone + "&user_password=" + Md5Utils.md5Lower(password)).contains("\"code\":\"1\"");
    }

    /** The code the SMS gateway stand-in sent to the phone. */
    private static String smsCode(String phone) {
        List<JsonObject> sent = backend.store().where("vcodes", "vcode_phone", phone);
        // The last row is the most recently sent code, which is the one a form must accept when
        // several were requested for the same phone.
        return sent.get(sent.size() - 1).get("vcode_code").getAsString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** Fills the register/bind form (phone, the sent code, name, passwords, agreement) and submits it. */
    private static void fillAndSubmit(RegisterActivity reg, String phone, String password) {
        type(reg, R.id.et_phone, phone);
        click(reg, R.id.tv_get_veri_code);
        // The backend records the code when it is requested, so the test waits for the sent toast
        // before smsCode() reads it.
        waitForToast("验证码已发送");
        type(reg, R.id.et_veri_code, smsCode(phone));
        type(reg, R.id.et_username, "新用户");
        type(reg, R.id.et_password, password);
        type(reg, R.id.et_password_again, password);
        ((CheckBox) reg.findViewById(R.id.cb_register_agree)).setChecked(true);
        click(reg, R.id.tv_register);
    }

    @Test
    public void passwordLoginAsksForPermissionsThenOpensMain() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_password, "123456");
        click(login, R.id.tv_login);
        // Login first asks for permissions. Launching PermissionsActivity with them already
        // granted yields the result code that is fed back to the login screen.
        Intent ask = nextStarted(login);
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        grantPermissions();
        ShadowActivity asked = shadowOf(launch(PermissionsActivity.class, ask));
        shadowOf(login).receiveResult(ask, asked.getResultCode(), null);

        waitForToast("登录成功");
        String token = SpCache.loadString("login_token");
        // The saved token maps to user 1 on the backend, and the typed password is kept as
        // entered.
        assertEquals("1", backend.store().sessionUserId(token));
        assertEquals("123456", SpCache.loadString("login_password"));
        Intent next = nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        launch(MainActivity.class, next);
        // user_info is filled only once MainActivity has loaded it, so the test polls for it.
        waitFor("the user's data", () -> !SpCache.loadString("user_info").isEmpty());
        assertEquals("张三", new Gson().fromJson(SpCache.loadString("user_info"), UserInfo.class).getObj().getUser_name());
    }

    @Test
    public void loginRefusals() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.tv_login);
        // A denied result gives the permission toast. The next three taps check, in order, an
        // empty account, an empty password and a wrong password.
        shadowOf(login).receiveResult(nextStarted(login), PermissionsActivity.PERMISSIONS_DENIED, null);
        waitForToast("该App需要赋予这些权限，否则将无法正常使用");
        grantPermissions();
        click(login, R.id.tv_login);
        waitForToast(login.getString(R.string.login_account_toast));
        type(login, R.id.et_account, "13800000001");
        click(login, R.id.tv_login);
        waitForToast(login.getString(R.string.login_password_toast));
        type(login, R.id.et_password, "654321");
        click(login, R.id.tv_login);
        waitForToast("登录失败，账号或密码错误");
        assertTrue(SpCache.loadString("login_token").isEmpty());
        // nextStarted already consumed the permission intent, so null here means no screen was
        // started after the failed login.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    /** Signs in with the WeChat stand-in's identity and waits for the bind question. */
    private AlertDialog wechatLogin(LoginActivity login) {
        grantPermissions();
        click(login, R.id.iv_wechat);
        // The dialog appears only after the backend answers, so the test polls until it exists and
        // is showing.
        waitFor("the bind question", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还未绑定电话号码，是否去绑定？", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void wechatLoginCreatesTheUserAndOpensMainWithoutBinding() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        AlertDialog dialog = wechatLogin(login);
        // Before the dialog shows, WeChat login has already saved user_info and a token for a
        // newly created user whose unionid the backend stores.
        UserInfo info = new Gson().fromJson(SpCache.loadString("user_info"), UserInfo.class);
        String unionid = info.getObj().getUser_weixin_unionid();
        assertFalse(unionid.isEmpty());
        assertEquals(info.getObj().getUser_id(), backend.store().find("users", "user_weixin_unionid", unionid).get("user_id").getAsString());
        assertEquals(info.getObj().getUser_id(), backend.store().sessionUserId(SpCache.loadString("login_token")));

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void wechatUserBindsAPhoneAndThenLogsInWithIt() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        wechatLogin(login).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent bind = nextStarted(login);
        assertEquals(RegisterActivity.class.getName(), bind.getComponent().getClassName());
        // flag 1 opens RegisterActivity in bind mode, which gives it the bind title.
        assertEquals(1, bind.getIntExtra("flag", 0));

        RegisterActivity reg = launch(RegisterActivity.class, bind);
        assertEquals("绑定手机号", text(reg, R.id.tv_title));
        String phone = newPhone();
        fillAndSubmit(reg, phone, "bindpass");
        waitForToast("绑定成功");
        // Binding finishes with the result code RegisterActivity.BIND, and passing that result
        // back to login opens MainActivity.
        assertEquals(RegisterActivity.BIND, shadowOf(reg).getResultCode());
        assertTrue(canLogin(phone, "bindpass"));

        shadowOf(login).receiveResult(bind, RegisterActivity.BIND, shadowOf(reg).getResultIntent());
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void mineAndSettingsSendAWechatUserWithoutAPhoneToBind() {
        // Creates a WeChat-only user directly on the backend. The answer's msg field is the
        // session token, and the whole answer is stored as user_info so the app starts as that
        // user.
        String json = get("loginApi/loginAppByUnionId.shtml?user_head_pic=&user_name=wx&user_weixin_unionid=wx" + System.nanoTime());
        String token = JsonParser.parseString(json).getAsJsonObject().get("msg").getAsString();
        SpCache.record("login_token", token);
        SpCache.record("user_info", json);
        MainActivity main = launch(MainActivity.class, new Intent());
        click(main, R.id.btnMine);
        waitFor("the profile header", () -> text(main, R.id.tvName).startsWith("wx"));
        click(main, R.id.layoutMyInfo);
        SettingActivity settings = launch(SettingActivity.class, new Intent());
        // Each caller raises the bind question in its own way: main after layoutMyInfo, settings
        // after layoutEditInfo. Both must start binding with flag 1, the user's name, token and
        // unionid.
        for (Activity caller : new Activity[]{main, settings}) {
            if (caller == settings) click(settings, R.id.layoutEditInfo);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent bind = nextStarted(caller);
            assertEquals(RegisterActivity.class.getName(), bind.getComponent().getClassName());
            assertEquals(1, bind.getIntExtra("flag", 0));
            assertEquals("wx", bind.getStringExtra("name"));
            assertEquals(token, bind.getStringExtra("token"));
            assertTrue(bind.getStringExtra("user_weixin_unionid").startsWith("wx"));
        }
    }

    @Test
    public void registerWithTheSentCodeThenLogIn() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.tv_register);
        RegisterActivity reg = launch(RegisterActivity.class, nextStarted(login));
        assertEquals("注册", text(reg, R.id.tv_title));
        String phone = newPhone();
        fillAndSubmit(reg, phone, "regpass1");
        waitForToast("注册成功！");
        assertTrue(reg.isFinishing());
        assertTrue(canLogin(phone, "regpass1"));
        // A successful registration also creates a point account for the new user.
        assertNotNull(backend.store().find("point_accounts", "user_id",
                backend.store().find("users", "user_phone", phone).get("user_id").getAsString()));
    }

    @Test
    public void registerRefusalsAndTheCodeCountdown() {
        RegisterActivity reg = launch(RegisterActivity.class, new Intent());
        // This phone already belongs to an existing user with the password 123456, so the final
        // submit is refused as a duplicate.
        String phone = "13800000001";
        type(reg, R.id.et_phone, phone);
        click(reg, R.id.tv_get_veri_code);
        waitForToast("验证码已发送");
        assertFalse(reg.findViewById(R.id.tv_get_veri_code).isEnabled());
        // Requesting a code disables the button and counts down from 60 s, and advancing 60000 ms
        // restores it.
        assertEquals("60秒", text(reg, R.id.tv_get_veri_code));
        advance(60000);
        assertEquals("获取验证码", text(reg, R.id.tv_get_veri_code));
        assertTrue(reg.findViewById(R.id.tv_get_veri_code).isEnabled());

        String code = smsCode(phone);
        // Picks a code that surely differs from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        type(reg, R.id.et_veri_code, code.equals("000000") ? "111111" : "000000");
        click(reg, R.id.tv_register);
        waitForToast("验证码不正确");
        type(reg, R.id.et_veri_code, code);
        type(reg, R.id.et_username, "重复");
        type(reg, R.id.et_password, "abc123");
        type(reg, R.id.et_password_again, "abc124");
        click(reg, R.id.tv_register);
        // The checks run in order: the code, then matching passwords, then the agreement, then the
        // duplicate phone.
        waitForToast("密码不一致");
        type(reg, R.id.et_password_again, "abc123");
        click(reg, R.id.tv_register);
        waitForToast("请阅读并同意用户协议");
        ((CheckBox) reg.findViewById(R.id.cb_register_agree)).setChecked(true);
        click(reg, R.id.tv_register);
        waitForToast("该手机号已注册");
        assertFalse(reg.isFinishing());
        // The refused registration leaves the existing user's password unchanged.
        assertTrue(canLogin(phone, "123456"));
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        String phone = registered("oldpass");
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.tv_forget_pwd);
        ForgetPwdActivity forget = launch(ForgetPwdActivity.class, nextStarted(login));
        type(forget, R.id.et_phone, phone);
        click(forget, R.id.tv_get_veri_code);
        waitForToast("验证码已发送");
        type(forget, R.id.et_veri_code, smsCode(phone));
        type(forget, R.id.et_password, "newpass");
        type(forget, R.id.et_password_again, "newpass");
        click(forget, R.id.tv_confirm);
        waitForToast("密码重置成功");
        assertTrue(forget.isFinishing());
        assertTrue(canLogin(phone, "newpass"));
        // The reset replaces the old password, so it no longer logs in.
        assertFalse(canLogin(phone, "oldpass"));
    }

    @Test
    public void forgottenPasswordCodeForAnUnknownPhoneIsRefused() {
        ForgetPwdActivity forget = launch(ForgetPwdActivity.class, new Intent());
        type(forget, R.id.et_phone, newPhone());
        click(forget, R.id.tv_get_veri_code);
        waitForToast("该手机号未注册");
        // The unknown phone is refused before any code is sent, so the button stays enabled with
        // no countdown.
        assertTrue(forget.findViewById(R.id.tv_get_veri_code).isEnabled());
    }

    @Test
    public void anAnswerC00011EndsTheSessionAndReturnsToLogin() {
        String token = loginAs("1");
        // Ending the session on the backend makes MainActivity's first request come back with the
        // expired-session answer.
        backend.store().endSession(token);
        MainActivity main = launch(MainActivity.class, new Intent());
        waitForToast("登录失效，请重新登录");
        Intent next = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Login is started with FLAG_ACTIVITY_CLEAR_TASK, the main screen finishes, and the saved
        // token and user data are emptied.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
        assertTrue(SpCache.loadString("login_token").isEmpty());
        assertTrue(SpCache.loadString("user_info").isEmpty());
    }

    @Test
    public void aLoadingDialogShownAgainComesUp() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        // The dialog is shown, left for 800 ms, then shown again; it must be up after the second
        // call too. hideLoading closes it before the test ends.
        login.showLoading();
        advance(800);
        assertTrue(LoadDialog.getInstance().isShowing());
        login.showLoading();
        advance(800);
        assertTrue(LoadDialog.getInstance().isShowing());
        login.hideLoading();
    }
}
