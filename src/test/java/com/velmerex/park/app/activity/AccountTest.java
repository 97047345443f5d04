/*
 * Drives the account screens end to end against the backend that AppTestCase starts in process:
 * password login, website-account login and email check, binding, registration and password
 * recovery. Each test opens an activity, types into its fields and taps through. It then checks
 * toasts, the next started activity, stored settings, or a fresh login made through Controller.
 * The SMS steps go through the captcha dialog, whose answer the test reads back from the backend
 * along with the SMS code sent to the phone.
 */
package com.velmerex.park.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerex.park.AppTestCase;
import com.velmerex.park.R;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.core.Controller;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestCase {

    /**
     * Opens a fresh LoginActivity, fills both fields and taps login. Callers wait for the outcome
     * themselves, since click runs the looper only once.
     */
    private LoginActivity login(String account, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edit_account, account);
        type(login, R.id.edit_password, password);
        click(login, R.id.btn_login);
        return login;
    }

    /**
     * Checks credentials through Controller directly, without the login screen, so a test can
     * confirm a new account or password on the backend. The reply's value is the user name the
     * backend returns.
     */
    private void assertLogsIn(String account, String password, String userName) {
        Reply<String> reply = new Reply<>();
        new Controller(app).login(account, password, reply);
        assertEquals(userName, reply.await().value);
    }

    @Test
    public void rightPasswordOpensMapAndStoresAccount() {
        login("张三", "123456");
        started(ParkActivity.class);
        // A successful login stores account, password, user name and user id in the shared
        // settings; this user's id comes back as "1".
        assertEquals("张三", SharedUtil.readData(app, "account", ""));
        assertEquals("123456", SharedUtil.readData(app, "password", ""));
        assertEquals("张三", SharedUtil.readData(app, "username", ""));
        assertEquals("1", SharedUtil.readData(app, "userid", ""));
    }

    @Test
    public void wrongPasswordShowsReason() {
        login("张三", "1234567");
        waitForToast("登录失败，密码错误");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shortPasswordIsRefusedBeforeAnyRequest() {
        // Five characters are refused locally: the pwd_hit toast shows and no dialog has been
        // shown at all.
        login("张三", "12345");
        assertEquals(app.getString(R.string.pwd_hit), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void websiteAccountOpensWebsiteLoginOfItsCity() {
        // A website account goes to WebLoginActivity instead of the map, carrying the account as
        // "extra" and an int as "extra1", which is 1 for this account.
        login("sh_driver", "shweb123");
        Intent intent = started(WebLoginActivity.class);
        assertEquals("sh_driver", intent.getStringExtra("extra"));
        assertEquals(1, intent.getIntExtra("extra1", -1));
    }

    @Test
    public void registerWithCaptchaAndSmsCode() {
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.edit_name, "wangwu");
        type(register, R.id.edit_phone, "13900000001");
        String code = smsCode(register, R.id.getCode, "13900000001");
        // The captcha dialog must have shown a real bitmap, not an empty image view.
        ImageView captcha = ShadowDialog.getLatestDialog().findViewById(R.id.code_dialog_img);
        assertNotNull(((BitmapDrawable) captcha.getDrawable()).getBitmap());
        type(register, R.id.edit_inputcode, code);
        type(register, R.id.edit_pwd, "secret1");
        // Mismatched passwords are caught before any request, so the toast is checked at once
        // without waiting.
        type(register, R.id.edit_pwd2, "secret2");
        click(register, R.id.btn_register);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(register, R.id.edit_pwd2, "secret1");
        click(register, R.id.btn_register);
        waitForToast("注册成功");
        assertTrue(register.isFinishing());
        // The new account must be usable: logging in with it returns its own name.
        assertLogsIn("wangwu", "secret1", "wangwu");
    }

    @Test
    public void registerRefusesWrongCaptchaOtherPhoneAndTakenName() {
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.edit_name, "张三");
        type(register, R.id.edit_phone, "13900000002");
        Dialog dialog = captchaDialog(register, R.id.getCode);
        ((TextView) dialog.findViewById(R.id.code_dialog_edit)).setText("WRONG");
        // A wrong captcha answer makes the send fail, and the get-code view still opens the dialog
        // again below.
        dialog.findViewById(R.id.code_dialog_ok).performClick();
        waitForToast("验证码发送失败");

        String code = smsCode(register, R.id.getCode, "13900000002");
        type(register, R.id.edit_inputcode, code);
        type(register, R.id.edit_pwd, "secret1");
        type(register, R.id.edit_pwd2, "secret1");
        // the code was sent to 13900000002, not to the number typed after it
        type(register, R.id.edit_phone, "13900000003");
        // The SMS code is tied to the phone it was sent to, so a changed number is refused locally
        // with smscode_remind.
        click(register, R.id.btn_register);
        assertEquals(app.getString(R.string.smscode_remind), ShadowToast.getTextOfLatestToast());
        type(register, R.id.edit_phone, "13900000002");
        // With the right phone the request goes out, and the backend refuses the name because it
        // is already taken there.
        click(register, R.id.btn_register);
        waitForToast("用户名已经存在");
    }

    /** The second step of finding a password, after the SMS code was typed. */
    private void setNewPassword(FindPwdActivity find, String user) {
        // Two taps on the same button: one after the SMS code, then one after the new password is
        // typed.
        click(find, R.id.btn_ok);
        type(find, R.id.edit_pwd, "newpass1");
        click(find, R.id.btn_ok);
        waitForToast("修改密码成功");
        assertLogsIn(user, "newpass1", user);
    }

    @Test
    public void findPasswordByPhone() {
        FindPwdActivity find = open(FindPwdActivity.class);
        type(find, R.id.edit_phone, "13800138001");
        // The SMS code from the captcha round is typed straight into the code field.
        type(find, R.id.edit_inputcode, smsCode(find, R.id.getCode, "13800138001"));
        setNewPassword(find, "张三");
    }

    @Test
    public void findPasswordByUserNameLooksUpThePhone() {
        FindPwdActivity find = open(FindPwdActivity.class);
        // A user name typed in the phone field works too: the backend finds the phone behind it,
        // so the SMS lands in that phone's outbox, which is read below.
        type(find, R.id.edit_phone, "lisi");
        Dialog dialog = captchaDialog(find, R.id.getCode);
        ImageView picture = dialog.findViewById(R.id.code_dialog_img);
        Object first = picture.getDrawable();
        // 换一张, then the code of the picture now shown must send the SMS
        dialog.findViewById(R.id.code_dialog_refresh).performClick();
        // Waits for a new drawable object, so that lastCaptcha is the code of the refreshed
        // picture rather than the first one.
        waitFor(() -> picture.getDrawable() != first);
        type(find, R.id.edit_inputcode, answerCaptcha(dialog, backend.lastCaptcha(), "13800138002"));
        setNewPassword(find, "lisi");
    }

    @Test
    public void websiteLoginOpensBinding() {
        // Opened directly with the extras that login would give it.
        WebLoginActivity web = open(WebLoginActivity.class,
                new Intent(app, WebLoginActivity.class).putExtra("extra", "bj_driver").putExtra("extra1", 0));
        type(web, R.id.edit_password, "wrong");
        click(web, R.id.btn_login);
        // A wrong website password only shows prompt_web_user_error, and the user stays on the
        // screen.
        waitForToast(app.getString(R.string.prompt_web_user_error));

        type(web, R.id.edit_password, "bjweb123");
        click(web, R.id.btn_login);
        assertEquals("bj_driver", started(WebBoundActivity.class).getStringExtra("extra"));
    }

    @Test
    public void emailCheckOpensBinding() {
        WebVerifyEmailActivity verify = open(WebVerifyEmailActivity.class,
                new Intent(app, WebVerifyEmailActivity.class).putExtra("extra", "gz_driver"));
        type(verify, R.id.edit_email, "gz_driver@example.com");
        click(verify, R.id.btn_ok);
        assertEquals("gz_driver", started(WebBoundActivity.class).getStringExtra("extra"));
    }

    @Test
    public void bindingMakesTheWebsiteAccountLogIn() {
        WebBoundActivity bound = open(WebBoundActivity.class,
                new Intent(app, WebBoundActivity.class).putExtra("extra", "hz_driver"));
        type(bound, R.id.edit_phone, "13900000005");
        type(bound, R.id.edit_inputcode, smsCode(bound, R.id.getCode, "13900000005"));
        type(bound, R.id.edit_pwd, "bound12");
        // As in registration, changing the phone after the code was sent is refused before any
        // request.
        type(bound, R.id.edit_phone, "13900000006");
        click(bound, R.id.btn_ok);
        assertEquals(app.getString(R.string.smscode_remind), ShadowToast.getTextOfLatestToast());
        type(bound, R.id.edit_phone, "13900000005");
        click(bound, R.id.btn_ok);
        // Binding sends the user back to login, after which the website account logs in with the
        // password set while binding and reaches the map.
        waitForToast("绑定成功，请重新登录");
        started(LoginActivity.class);

        login("hz_driver", "bound12");
        started(ParkActivity.class);
    }
}
