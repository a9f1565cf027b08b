/*
 * Drives the account screens against the Backend. Each test fills fields with type(), presses a
 * button and waits in clickToast() for the expected toast, since most outcomes show as toasts
 * after an HTTP reply. Failure tests walk the client-side checks in the order the screens apply
 * them and change one field at a time, so each toast pins down one rule; then they send requests
 * the server refuses. SMS codes are read back from the Backend's smsCodes map rather than guessed.
 * The final assertions look at the stored preferences or the server's users list.
 */
package com.selrorio.distributor.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;

import com.selrorio.distributor.BackendTest;
import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.ActivityChangePassword;
import com.selrorio.distributor.activity.ForgetPwdActivity;
import com.selrorio.distributor.activity.LoginAndRegesterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J34-J37: login, register with the SMS code, forgotten password, change password. */
public class AccountTest extends BackendTest {

    /**
     * Static and package-private so AddressTest reuses it through a static import; the view must
     * be an EditText.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Resolves a string resource, so expected toasts follow the app's resources rather than copies
     * of their text.
     */
    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Clicks the view and waits until the toast shows text (toasts from replies come later). */
    static void clickToast(Activity a, int id, String text) throws Exception {
        // Clearing first keeps an older toast with the same text from satisfying the wait at once.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    String code(String phone) throws Exception {
        // Waits until the server has recorded a code for this phone, since the send request runs
        // on an HTTP thread.
        waitFor(() -> backend.data.getJSONObject("smsCodes").containsKey(phone));
        return backend.data.getJSONObject("smsCodes").getString(phone);
    }

    static Activity loginScreen() {
        // Built with pushFlag false, the same value AddressTest expects the locate screen to pass
        // when it opens login.
        return Robolectric.buildActivity(LoginAndRegesterActivity.class,
                new Intent().putExtra("pushFlag", false)).setup().get();
    }

    static void login(Activity a, String phone, String pwd) {
        type(a, R.id.user_name_editText, phone);
        type(a, R.id.password_editText, pwd);
    }

    /** J34: the seed user logs in; user, phone and first address are stored, loginok is sent, the screen closes. */
    @Test
    public void j34Login() throws Exception {
        Activity a = loginScreen();
        login(a, "13800000000", "123456");
        // Waiting for the success toast ensures the login reply has been handled before the stored
        // state is checked.
        clickToast(a, R.id.loginOn_Button, str(R.string.login_ok));
        assertTrue(a.isFinishing());
        assertEquals("1", a.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userId", ""));
        assertEquals("123456", a.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("passWord", ""));
        // The street comes from the user's first address on the server; type 1 marks a saved
        // address, where AddressTest expects 0 for a GPS position.
        assertEquals("东长安街", a.getSharedPreferences("locationInfo", Context.MODE_PRIVATE).getString("streetName", ""));
        assertEquals("1", a.getSharedPreferences("locationInfo", Context.MODE_PRIVATE).getString("type", ""));
        // get(0): the loginok broadcast is the first one the application sent in this test.
        assertEquals("com.selrorio.market.loginok",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    /** Login checks in the code's order (phone, length, pattern), then the server's answer codes. */
    @Test
    public void loginChecksAndCodes() throws Exception {
        Activity a = loginScreen();
        // A ten-digit phone fails first, so the one-character password is never examined.
        login(a, "2380000000", "1");
        clickToast(a, R.id.loginOn_Button, str(R.string.phone_invalid));
        // Five characters: the phone now passes and the length check fails.
        login(a, "13800000000", "12345");
        clickToast(a, R.id.loginOn_Button, str(R.string.password_length_invalid));
        login(a, "13800000000", "abc_123"); // '_' passes the length pattern [A-z] but not the letters/digits one
        clickToast(a, R.id.loginOn_Button, str(R.string.password_invalid));
        // From here the input is valid and the answers come from the server: first a wrong
        // password for the seed user.
        login(a, "13800000000", "654321");
        clickToast(a, R.id.loginOn_Button, str(R.string.login_password_error));
        // An unregistered phone gets the no-user answer.
        login(a, "13900000009", "123456");
        clickToast(a, R.id.loginOn_Button, str(R.string.no_user));
        // No failure closes the screen or stores a user.
        assertFalse(a.isFinishing());
        assertEquals("", a.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userId", ""));
    }

    static Activity registerTab() {
        Activity a = loginScreen();
        ((TabHost) a.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        // Lets any work the tab switch posted run before the fields on that tab are filled.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static void register(Activity a, String phone, String pwd, String again) {
        type(a, R.id.tel_editText, phone);
        type(a, R.id.pwd_editText, pwd);
        type(a, R.id.pwd_edittext_two, again);
    }

    /** J35: the SMS code the server sent registers the phone; the login tab shows with the phone filled in. */
    @Test
    public void j35Register() throws Exception {
        Activity a = registerTab();
        register(a, "13900000001", "abc123", "abc123");
        // Requests the SMS code; the value typed next is read back from the server.
        a.findViewById(R.id.acthCode_button).performClick();
        type(a, R.id.authCode_editText, code("13900000001"));
        clickToast(a, R.id.register_Button, str(R.string.register_ok));
        // Tab 0 is the login tab: success switches back and carries the phone over.
        assertEquals(0, ((TabHost) a.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertEquals("13900000001", text(a, R.id.user_name_editText));
        // The server stores the password as sent, and the new account then logs in with it.
        assertEquals("abc123", backend.find("users", "userPhone", "13900000001").getString("passWord"));
        login(a, "13900000001", "abc123");
        clickToast(a, R.id.loginOn_Button, str(R.string.login_ok));
    }

    /** Register: checks in order, then a wrong code and a taken phone; the code button counts down 60 s. */
    @Test
    public void registerChecksCodesAndCountdown() throws Exception {
        Activity a = registerTab();
        Button codeButton = (Button) a.findViewById(R.id.acthCode_button);
        register(a, "1390000000", "abc123", "abc123");
        // The code button applies the same phone check as the register button.
        clickToast(a, R.id.acthCode_button, str(R.string.phone_invalid));
        clickToast(a, R.id.register_Button, str(R.string.phone_invalid));
        register(a, "13900000002", "abc", "abc");
        clickToast(a, R.id.register_Button, str(R.string.password_length_invalid));
        register(a, "13900000002", "abc_123", "abc_123");
        clickToast(a, R.id.register_Button, str(R.string.password_invalid));
        register(a, "13900000002", "abc123", "abc124");
        clickToast(a, R.id.register_Button, str(R.string.password_invalid_re));

        register(a, "13900000002", "abc123", "abc123");
        // A valid phone sends a code and starts the countdown, which disables the button.
        codeButton.performClick();
        String sent = code("13900000002");
        assertFalse(codeButton.isEnabled());
        // 30 s of looper time leaves 30 on the label, one step per second of the 60 s count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30", codeButton.getText().toString());
        // Picks whichever of two values differs from the sent code, so the typed code is certainly
        // wrong.
        type(a, R.id.authCode_editText, sent.equals("111111") ? "222222" : "111111");
        clickToast(a, R.id.register_Button, str(R.string.auth_code_error));
        // The seed phone is refused as taken, even though the code field still holds a wrong code.
        register(a, "13800000000", "abc123", "abc123");
        clickToast(a, R.id.register_Button, str(R.string.register_exist));
        // 31 more seconds pass the 60 s mark, so the button is enabled again with its retry label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(codeButton.isEnabled());
        assertEquals(str(R.string.authCode_button_text_ag), codeButton.getText().toString());
    }

    static Activity forgetScreen() {
        Activity login = loginScreen();
        login.findViewById(R.id.forgetpwd_textview).performClick();
        // Builds the screen the forgotten-password link started, from the intent the login screen
        // recorded.
        return Robolectric.buildActivity(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    static void reset(Activity a, String phone, String pwd, String again, String code) {
        type(a, R.id.forget_pwd_tel_editText, phone);
        type(a, R.id.forget_pwd_pwd_editText, pwd);
        type(a, R.id.forget_pwd_pwd_edittext_two, again);
        type(a, R.id.forget_pwd_authCode_editText, code);
    }

    /** J36: from the login screen, the SMS code resets the password; the new one logs in. */
    @Test
    public void j36ForgottenPassword() throws Exception {
        Activity a = forgetScreen();
        type(a, R.id.forget_pwd_tel_editText, "13800000000");
        // The phone is filled before the code button is pressed, so a code is sent for it.
        a.findViewById(R.id.forget_pwd_acthCode_button).performClick();
        reset(a, "13800000000", "newpw1", "newpw1", code("13800000000"));
        // Matched as a literal text, not through a string resource.
        clickToast(a, R.id.forget_pwd_register_Button, "密码找回成功");
        assertTrue(a.isFinishing());
        Activity login = loginScreen();
        login(login, "13800000000", "newpw1");
        clickToast(login, R.id.loginOn_Button, str(R.string.login_ok));
    }

    /** Reset: checks in order; an unregistered phone gets no code; a wrong code and an unknown phone are refused. */
    @Test
    public void forgottenPasswordChecksAndCodes() throws Exception {
        Activity a = forgetScreen();
        // Three digits fail the phone check on both buttons.
        reset(a, "138", "newpw1", "newpw1", "1");
        clickToast(a, R.id.forget_pwd_acthCode_button, str(R.string.phone_invalid));
        clickToast(a, R.id.forget_pwd_register_Button, str(R.string.phone_invalid));
        reset(a, "13800000000", "new", "new", "1");
        clickToast(a, R.id.forget_pwd_register_Button, str(R.string.password_length_invalid));
        reset(a, "13800000000", "new_pw1", "new_pw1", "1");
        clickToast(a, R.id.forget_pwd_register_Button, str(R.string.password_invalid));
        reset(a, "13800000000", "newpw1", "newpw2", "1");
        clickToast(a, R.id.forget_pwd_register_Button, str(R.string.password_invalid_re));
        reset(a, "13800000000", "newpw1", "newpw1", "1");
        // Literal text, trailing space included, as the toast shows it.
        clickToast(a, R.id.forget_pwd_register_Button, "验证码不正确 ");
        reset(a, "13900000003", "newpw1", "newpw1", "1");
        // An unregistered phone is refused before any code is sent, and its reset is refused too.
        clickToast(a, R.id.forget_pwd_acthCode_button, str(R.string.forget_erro));
        clickToast(a, R.id.forget_pwd_register_Button, "用户未注册");
        // None of the failures changed the seed user's password.
        assertEquals("123456", backend.find("users", "userId", 1).getString("passWord"));
    }

    static void change(Activity a, String phone, String old, String pwd, String again) {
        type(a, R.id.change_pwd_tel_editText, phone);
        type(a, R.id.change_pwd_editText, old);
        type(a, R.id.change_pwd_neweditText, pwd);
        type(a, R.id.change_pwd_edittext_two, again);
    }

    /** J37: the server checks the old password and stores the new one. */
    @Test
    public void j37ChangePassword() throws Exception {
        // Seeds the stored login before the screen is built, so it is there when the screen
        // starts.
        loggedIn();
        Activity a = Robolectric.buildActivity(ActivityChangePassword.class).setup().get();
        change(a, "13800000000", "123456", "abc456", "abc456");
        clickToast(a, R.id.change_pwd_Button, str(R.string.change_password_ok));
        assertTrue(a.isFinishing());
        assertEquals("abc456", backend.find("users", "userId", 1).getString("passWord"));
    }

    /** Change: phone, new pattern before new length, old pattern, repeat; then a wrong old password. */
    @Test
    public void changePasswordChecksAndCodes() throws Exception {
        Activity a = Robolectric.buildActivity(ActivityChangePassword.class).setup().get();
        change(a, "1380000000", "123456", "abc456", "abc456");
        clickToast(a, R.id.change_pwd_Button, str(R.string.phone_invalid));
        // On this screen the new password's pattern is checked before its length: three characters
        // with '_' give the pattern toast.
        change(a, "13800000000", "123456", "ab_", "ab_");
        clickToast(a, R.id.change_pwd_Button, str(R.string.password_invalid));
        // ab4 passes the pattern and then fails the length check.
        change(a, "13800000000", "123456", "ab4", "ab4");
        clickToast(a, R.id.change_pwd_Button, str(R.string.password_length_invalid));
        // Only the old password breaks the pattern; the new ones are valid.
        change(a, "13800000000", "12_456", "abc456", "abc456");
        clickToast(a, R.id.change_pwd_Button, str(R.string.password_invalid));
        change(a, "13800000000", "123456", "abc456", "abc457");
        clickToast(a, R.id.change_pwd_Button, str(R.string.password_invalid_re));
        // All client checks pass, and the server refuses the wrong old password.
        change(a, "13800000000", "654321", "abc456", "abc456");
        clickToast(a, R.id.change_pwd_Button, str(R.string.change_password_olderror));
        assertFalse(a.isFinishing());
        assertEquals("123456", backend.find("users", "userId", 1).getString("passWord"));
    }
}
