/*
 * Drives account flows end to end under Robolectric: drawer navigation, sign-up with OTP, login,
 * forgot password, change password and the SMS-to-OTP receiver. Screens are started and followed
 * through the start and next helpers of AppTestBase, and network results are awaited with waitFor.
 * BackendStandIn answers the app's requests, records each call in calls() and keeps the SMS it
 * sends, readable with lastSms, so tests can pull an OTP or password out of it. The post helper
 * reaches the same server directly to set up or check state outside the app.
 */
package com.mineLia.app.MLM_ADS;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mineLia.app.MLM_ADS.Activity.*;
import com.mineLia.app.MLM_ADS.Constant.QuickStartPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {
    /**
     * The Robolectric application context, used for resources and preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Each drawer item opens its screen; Login shows only while `state` is false. */
    @Test
    public void drawerOpensEachScreen() {
        // Sixteen space-separated id:Screen pairs. The id part is the drawer item name after nav_,
        // and the screen part plus Activity is the expected class; for example,
        // recharge:RechargeHome expects RechargeHomeActivity in HomeActivity's package.
        String items = "home:Home english_news:EnglishNews hindi_news:HindiNews latest_news:LatestNews mlm_ads:MLMAds "
                + "mlm_classified:MLMClassified video_ads:VideoAds launch_company:NewLaunchCompany currency_rate:CryptoCurrencyRate "
                + "rate_chart:RateChart post_classified_ads:PostClassifiedAds recharge:RechargeHome add_money:AddMoney "
                + "change_password:ChangePassword about_us:AboutUs login:Login";
        Activity about = start(AboutUsActivity.class);
        NavigationView nav = about.findViewById(R.id.nav_view);
        // The menu size must equal the number of pairs, so adding a drawer item without adding a
        // pair fails here.
        assertEquals(16, nav.getMenu().size());
        // Starting logged out, so Login must be visible.
        assertTrue(nav.getMenu().findItem(R.id.nav_login).isVisible());
        for (String item : items.split(" ")) {
            String[] idAndScreen = item.split(":");
            // Resolves nav_<id> by name at run time, so a renamed menu id resolves to 0, starts
            // nothing and fails the next assertion.
            nav.getMenu().performIdentifierAction(app.getResources().getIdentifier("nav_" + idAndScreen[0], "id", app.getPackageName()), 0);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen started by its own item.
            assertEquals(HomeActivity.class.getPackage().getName() + "." + idAndScreen[1] + "Activity",
                    shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        }
        // After logging in, a freshly started drawer must hide Login.
        logIn();
        NavigationView loggedIn = start(AboutUsActivity.class).findViewById(R.id.nav_view);
        assertFalse(loggedIn.getMenu().findItem(R.id.nav_login).isVisible());
    }

    /** Drawer → Login → Sign up: countries load, the form is sent, the OTP screen opens and the OTP is sent by SMS. */
    @Test
    public void registerOpensOtpScreen() throws Exception {
        LoginActivity login = login();
        login.findViewById(R.id.tv_loginActivity_signup).performClick();
        RegistrationActivity reg = next(login, RegistrationActivity.class);
        // The phone code label fills in only after the country list loads asynchronously, so the
        // form is not submitted before then.
        waitFor("countries and phone code", () -> "+91".equals(text(reg, R.id.tv_registrationActivity_phoneCode)));
        fill(reg, R.id.edt_registrationActivity_name, "Neha Singh", R.id.edt_registrationActivity_mobile, "9000000001",
                R.id.edt_registrationActivity_email, "neha@mail.example", R.id.edt_registrationActivity_password, "neha123",
                R.id.edt_registrationActivity_address, "7 Park Street", R.id.edt_registrationActivity_city, "Delhi");
        reg.findViewById(R.id.btn_registrationActivity_signup).performClick();
        waitFor("OTP screen", () -> shadowOf(reg).peekNextStartedActivity() != null);
        SignUpOTPVerificationActivity otp = next(reg, SignUpOTPVerificationActivity.class);
        assertEquals("9000000001|neha@mail.example", otp.getIntent().getStringExtra("mobile") + "|" + otp.getIntent().getStringExtra("email"));
        // calls() records each request as scheme and path, for example https /api/user/SignIn.
        assertTrue(BackendStandIn.calls().contains("https /api/user/SignIn"));
        String sms = BackendStandIn.lastSms("9000000001");
        // The OTP SMS must be exactly the fixed prefix followed by four digits.
        assertTrue(sms.matches("Your OTP is \\d{4}"));
        // "Your OTP is " is 12 characters, so substring(12) leaves the four digits. Verifying them
        // returns the stored user, whose fields are then checked; the phone code is stored as 91
        // even though the label shows +91.
        String user = post("GetVerification?mobile=9000000001&email=neha@mail.example&otp=" + sms.substring(12), "");
        for (String field : new String[]{"\"Name\":\"Neha Singh\"", "\"Address\":\"7 Park Street\"", "\"City\":\"Delhi\"",
                "\"Country\":\"India\"", "\"PhoneCode\":\"91\""})
            assertTrue(user, user.contains(field));
    }

    /** Sign-up errors: each empty field of the sign-up form shows its error, cleared once typed in. */
    @Test
    public void registerShowsEmptyFieldErrors() {
        RegistrationActivity reg = start(RegistrationActivity.class);
        // Fields are listed in the form's validation order: each click reports the first field
        // still empty, which the loop then fills.
        for (String f : "name mobile email password address city".split(" ")) {
            reg.findViewById(R.id.btn_registrationActivity_signup).performClick();
            int til = reg.getResources().getIdentifier("til_registrationActivity_" + f, "id", reg.getPackageName());
            // The error text must name the field, compared in lower case.
            assertTrue(error(reg, til).toLowerCase().contains(f));
            fill(reg, reg.getResources().getIdentifier("edt_registrationActivity_" + f, "id", reg.getPackageName()), "x");
            // Typing alone clears the error, without another click.
            assertNull(error(reg, til));
        }
    }

    /** The OTP from the SMS outbox verifies the pending user; preferences saved; Home opens. */
    @Test
    public void otpVerifiesAndOpensHome() throws Exception {
        // Signs up directly at the server to create a pending user and trigger its OTP SMS,
        // skipping the registration screen.
        post("SignIn", "{\"Name\":\"Om Das\",\"Mobile\":\"9000000002\",\"Email\":\"om@mail.example\",\"Password\":\"om123\","
                + "\"Address\":\"1 Hill Road\",\"City\":\"Agra\",\"Country\":\"India\",\"PhoneCode\":\"91\"}");
        // Strips every non-digit, leaving only the code.
        String code = BackendStandIn.lastSms("9000000002").replaceAll("\\D", "");
        Intent intent = new Intent(app, SignUpOTPVerificationActivity.class)
                .putExtra("mobile", "9000000002").putExtra("email", "om@mail.example");
        SignUpOTPVerificationActivity otp = start(SignUpOTPVerificationActivity.class, intent);
        ((EditText) otp.findViewById(R.id.edt_otpRegistrationActivity_otp)).setText(code);
        otp.findViewById(R.id.btn_otpRegistrationActivity_send).performClick();
        // The OTP screen finishes itself once verification succeeds and Home is started.
        waitFor("Home", otp::isFinishing);
        next(otp, HomeActivity.class);
        assertTrue(BackendStandIn.calls().contains("https /api/user/GetVerification"));
        assertEquals("9000000002", QuickStartPreferences.getString(app, "mobile"));
        assertEquals("Om Das", QuickStartPreferences.getString(app, "username"));
        // The new user's numeric id must be greater than 2.
        assertTrue(QuickStartPreferences.get_Int(app, "userid") > 2);
        assertTrue(QuickStartPreferences.get_Boolean(app, "state"));
    }

    /** Drawer → Login with mobile and password saves the user and opens Home. */
    @Test
    public void loginSavesUserAndOpensHome() {
        LoginActivity login = login();
        // MOBILE and PASSWORD come from AppTestBase and belong to a user the server already knows.
        fill(login, R.id.edt_loginActivity_mobile, MOBILE, R.id.edt_loginActivity_password, PASSWORD);
        login.findViewById(R.id.btn_loginActivity_login).performClick();
        waitFor("Home", login::isFinishing);
        next(login, HomeActivity.class);
        // Login stores the uid, numeric id and email from the server reply, and sets state to
        // true.
        assertEquals("MLM1001", QuickStartPreferences.getString(app, "uid"));
        assertEquals(1, QuickStartPreferences.get_Int(app, "userid"));
        assertEquals("ravi@mail.example", QuickStartPreferences.getString(app, "useremail"));
        assertTrue(QuickStartPreferences.get_Boolean(app, "state"));
    }

    /** Login errors: empty fields show their errors; a wrong password shows the server's message. */
    @Test
    public void loginShowsErrors() {
        LoginActivity login = start(LoginActivity.class);
        // With both fields empty, the mobile error is the one checked first.
        login.findViewById(R.id.btn_loginActivity_login).performClick();
        assertEquals("Please Enter the User Mobile No", error(login, R.id.til_loginActivity_mobile));
        fill(login, R.id.edt_loginActivity_mobile, MOBILE);
        login.findViewById(R.id.btn_loginActivity_login).performClick();
        assertEquals("Please Enter the User Password", error(login, R.id.til_loginActivity_password));
        fill(login, R.id.edt_loginActivity_password, "wrong");
        login.findViewById(R.id.btn_loginActivity_login).performClick();
        // A wrong password reaches the server, and the server's message arrives asynchronously in
        // an alert dialog.
        waitFor("alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Invalid mobile number or password", shadowOf(alert).getMessage().toString());
        // A failed login must leave state false.
        assertFalse(QuickStartPreferences.get_Boolean(app, "state"));
    }

    /** Login → Forgot password sends the password by SMS, shows the message and closes. */
    @Test
    public void forgotPasswordSendsSms() {
        LoginActivity login = login();
        login.findViewById(R.id.tv_loginActivity_forgotpass).performClick();
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        fill(forgot, R.id.edt_forgotPassword_mobile, MOBILE);
        forgot.findViewById(R.id.btn_forgotPassword_submit).performClick();
        waitFor("closed", forgot::isFinishing);
        assertEquals("Your password has been sent to your registered mobile number", ShadowToast.getTextOfLatestToast());
        // The server's SMS to that number must contain the current password.
        assertTrue(BackendStandIn.lastSms(MOBILE).contains(PASSWORD));
        assertTrue(BackendStandIn.calls().contains("https /api/user/forgotPassword"));
    }

    /** Forgot password with the stand-in down: the Network helper reports the failed connection, not a server error. */
    @Test
    public void forgotPasswordShowsNetworkError() {
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class);
        fill(forgot, R.id.edt_forgotPassword_mobile, MOBILE);
        // Stopping the server makes the request fail to connect. The finally block restarts it so
        // later tests still have a server even if waitFor fails.
        BackendStandIn.stop();
        try {
            forgot.findViewById(R.id.btn_forgotPassword_submit).performClick();
            waitFor("error toast", () -> "Network Connection Error".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            BackendStandIn.start();
        }
        // After the failure the screen stays open for another try.
        assertFalse(forgot.isFinishing());
    }

    /** Drawer → Change Password changes it at the stand-in, clears the fields and shows the message. */
    @Test
    public void changePasswordClearsFields() throws Exception {
        // Puts a logged-in user into preferences directly instead of logging in through the UI.
        logInAsha();
        ChangePasswordActivity change = next(drawer(R.id.nav_change_password), ChangePasswordActivity.class);
        fill(change, R.id.edt_changePassActivity_oldPassword, "asha2024", R.id.edt_changePassActivity_newPassword, "asha2025",
                R.id.edt_changePassActivity_comfirmPassword, "asha2025");
        change.findViewById(R.id.btn_changePassActivity_change).performClick();
        waitFor("message", () -> "Password changed successfully".equals(ShadowToast.getTextOfLatestToast()));
        // All three fields are emptied, so their concatenation is the empty string.
        assertEquals("", text(change, R.id.edt_changePassActivity_oldPassword) + text(change, R.id.edt_changePassActivity_newPassword)
                + text(change, R.id.edt_changePassActivity_comfirmPassword));
        // Logging in at the server with the new password proves the change was stored, not only
        // that the message appeared.
        assertTrue(post("Login?Mobile=9123456780&pass=asha2025", "").contains("\"Status\":true"));
        assertTrue(BackendStandIn.calls().contains("https /api/user/changePassword"));
    }

    /** Change Password errors: a mismatched confirmation shows its error; a wrong old password shows the server's message. */
    @Test
    public void changePasswordShowsErrors() {
        logInAsha();
        ChangePasswordActivity change = start(ChangePasswordActivity.class);
        fill(change, R.id.edt_changePassActivity_oldPassword, "nope", R.id.edt_changePassActivity_newPassword, "abc",
                R.id.edt_changePassActivity_comfirmPassword, "abd");
        // The mismatch between new password and confirmation is caught on the device before any
        // request is sent.
        change.findViewById(R.id.btn_changePassActivity_change).performClick();
        assertEquals("Please Enter the correct password", error(change, R.id.til_changePassActivity_comfirmPassword));
        fill(change, R.id.edt_changePassActivity_comfirmPassword, "abc");
        change.findViewById(R.id.btn_changePassActivity_change).performClick();
        // With matching fields the request goes out, and the server rejects the old password.
        waitFor("message", () -> "Old password does not match".equals(ShadowToast.getTextOfLatestToast()));
        // A server-side failure leaves the typed fields in place.
        assertEquals("nope", text(change, R.id.edt_changePassActivity_oldPassword));
    }

    /** An SMS from a sender ending in "MLMAds" becomes the local broadcast `otp`; others are ignored. */
    @Test
    public void smsReceiverBroadcastsOtp() {
        List<String> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("otp"));
        // The unrelated sender is broadcast first. The list must end up holding only the OTP
        // message, so that first broadcast must produce nothing.
        app.sendBroadcast(sms("AD-SPAMCO", "Win 1000 now"));
        app.sendBroadcast(sms("VM-MLMAds", "Your OTP is 4321"));
        waitFor("otp broadcast", () -> !got.isEmpty());
        assertEquals("[Your OTP is 4321]", got.toString());
    }

    // ---- helpers ----

    private Activity drawer(int item) {
        // Fires the drawer item from a fresh About Us screen and returns that screen, so that next
        // can read the intent it started.
        Activity about = start(AboutUsActivity.class);
        ((NavigationView) about.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return about;
    }

    private LoginActivity login() {
        return next(drawer(R.id.nav_login), LoginActivity.class);
    }

    private void logInAsha() {
        // Uses the same keys the app reads for its requests: uid, mobile, and state set to true.
        QuickStartPreferences.setString(app, "uid", "MLM1002");
        QuickStartPreferences.setString(app, "mobile", "9123456780");
        QuickStartPreferences.set_Boolean(app, "state", true);
    }

    /**
     * Takes alternating view ids and texts. The ids must be Integer and the texts String, and an
     * odd count throws an ArrayIndexOutOfBoundsException at the last id.
     */
    private static void fill(Activity a, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2)
            ((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the layout shows no error, so callers can use assertNull.
     */
    private static String error(Activity a, int id) {
        CharSequence e = ((TextInputLayout) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /** Calls the stand-in directly (for state the job under test starts from or leaves). */
    private static String post(String endpoint, String json) throws Exception {
        // Sends a plain HTTP POST with a JSON body. The endpoint may carry a query string with an
        // empty body, as the login and verification calls do.
        HttpURLConnection c = (HttpURLConnection) new URL("http://classifieds.example/api/user/" + endpoint).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // getInputStream throws an IOException for an HTTP error status, so a rejected request
        // fails the test rather than returning a body.
        c.getInputStream().transferTo(body);
        return body.toString("UTF-8");
    }

    /** SMS_RECEIVED with one GSM SMS-DELIVER PDU: no SMSC, alphanumeric sender, PID 0, 7-bit text, a time stamp. */
    private static Intent sms(String sender, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The address-length byte counts the 4-bit semi-octets used by the packed sender: 7 bits
        // per character, rounded up; for example, 9 characters give (63+3)/4 = 16.
        pdu.writeBytes(new byte[]{0x00, 0x04, (byte) ((sender.length() * 7 + 3) / 4), (byte) 0xD0});
        pdu.writeBytes(pack(sender));
        // The last byte is the text length in characters, which the 7-bit encoding counts as
        // septets; for example, "Win 1000 now" gives 12.
        pdu.writeBytes(new byte[]{0x00, 0x00, 0x52, 0x10, 0x10, 0x21, 0x00, 0x00, 0x00, (byte) text.length()});
        pdu.writeBytes(pack(text));
        return new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp");
    }

    /** Packs ASCII letters, digits, spaces and '-' (the same codes in the GSM default alphabet) as septets. */
    private static byte[] pack(String s) {
        // The output length is the bit count rounded up to whole bytes; for example, 12 characters
        // are 84 bits, and (84+7)/8 = 11 bytes.
        byte[] out = new byte[(s.length() * 7 + 7) / 8];
        for (int i = 0; i < s.length(); i++) {
            int bit = i * 7, c = s.charAt(i);
            // Each character starts at bit i*7. Its low bits go into the current byte, and the
            // (byte) cast drops whatever does not fit; for example, i=1 starts at bit 7, so only
            // its lowest bit lands in byte 0.
            out[bit / 8] |= (byte) (c << (bit % 8));
            // When the 7 bits start past bit position 1, they spill into the next byte, which gets
            // the remaining high bits; for example, for i=1 the other six bits arrive via c >> 1.
            // At positions 0 and 1 all 7 bits fit in one byte.
            if (bit % 8 > 1) out[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
        }
        return out;
    }
}
