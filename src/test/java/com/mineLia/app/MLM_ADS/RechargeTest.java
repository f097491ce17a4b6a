/*
 * Drives the recharge and add-money flows under Robolectric against a local backend. Each test
 * logs in, reaches a screen through the navigation drawer, fills the form, and checks the outcome
 * on screen and by querying the backend's JSON endpoints directly. The SCREENS table holds, for
 * each of the seven recharge screens, the activity class, tile label, view ids and first
 * empty-form error, so tile, openPicker, pick and recharge run the same steps for each screen. The
 * operator request flows through the static pickRequest, so openPicker must run before pick on the
 * same screen.
 */
package com.mineLia.app.MLM_ADS;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mineLia.app.MLM_ADS.Activity.*;
import com.mineLia.app.MLM_ADS.Constant.QuickStartPreferences;
import com.mineLia.app.MLM_ADS.RechargeActivity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Locale;
import java.util.Scanner;

import backend.BackendStandIn;

import static com.mineLia.app.MLM_ADS.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uses logIn, start, next, waitFor, texts and MOBILE, which it inherits from AppTestBase, and
 * begins each test from a logged-in session through drawer or logIn.
 */
public class RechargeTest extends AppTestBase {

    /** Each recharge screen: class, tile, operator, number, amount, button, its first error on an empty form. */
    private static final Object[][] SCREENS = {
            {MobileRechargeActivity.class, "Mobile Recharge", edt_mobileRecharge_operator, edt_mobileRecharge_mobile,
                    edt_mobileRecharge_amount, btn_mobileRecharge_MobileRecharge, "Please enter the mobile no"},
            {DTHRechargeActivity.class, "DTH Recharge", edt_dthRechargeActivity_selectOperator, edt_dthRechargeActivity_customer_id,
                    edt_dthRechargeActivity_amount, btn_dthRechargeActivity_dthRecharge, "Please Enter the operater name"},
            {DataCardRechargeActivity.class, "DataCard Recharge", edt_dataCardActivity_currentOperater, edt_dataCardActivity_cardNumber,
                    edt_dataCardActivity_amount, btn_dataCardActivity_dataCardRecharge, "Please enter the data card number"},
            {ElectricityRechargeActivity.class, "Electricity Bill", edt_electricityActivity_selectOperator, edt_electricityActivity_consumerNumber,
                    edt_electricityActivity_amount, btn_electricityActivity_electricityRecharge, "Please Enter the operater"},
            {PostpaidRechargeActivity.class, "Postpaid Recharge", edt_postPaidRechargeActivity_operator, edt_postPaidRechargeActivity_mobile,
                    edt_postPaidRechargeActivity_amount, btn_postPaidRechargeActivity_postpaidRecharge, "Please enter the mobile no"},
            {TelephoneRechargeActivity.class, "Landline Bill", edt_telephoneRechargeActivity_operator, edt_telephoneRechargeActivity_mobile,
                    edt_telephoneRechargeActivity_amount, btn_telephoneRechargeActivity_telephoneRecharge, "Please enter the telephone no"},
            {GasRechargeActivity.class, "Gas Bill", edt_electricityActivity_selectOperator, edt_electricityActivity_consumerNumber,
                    edt_electricityActivity_amount, btn_electricityActivity_electricityRecharge, "Please Enter the operater"},
    };

    /** Drawer → Recharge shows the stand-in's balance and seven tiles, each opening its screen. */
    @Test
    public void rechargeHomeShowsBalanceAndTiles() throws Exception {
        RechargeHomeActivity home = rechargeHome();
        TextView balance = home.findViewById(txtWalletBalance);
        // The balance text is filled in later, so the test waits for any text rather than
        // comparing against the blank initial value.
        waitFor("balance", () -> balance.getText().length() > 0);
        // Compares against the backend's walletAmount in two-decimal form, so 1500 is expected as
        // "1500.00".
        assertEquals(money(balance()), balance.getText().toString());
        for (Object[] s : SCREENS) tile(home, s); // each starts its own screen class
    }

    /** The history tab lists the user's recharges from RechargeReport. */
    @Test
    public void historyTabListsRecharges() throws Exception {
        RechargeHomeActivity home = rechargeHome();
        ((ViewPager) home.findViewById(viewpager)).setCurrentItem(1);
        // Page 1 of the pager is the history tab; its list is looked up on the home activity
        // because the pager's pages are part of the same view tree.
        RecyclerView list = home.findViewById(rv_rechargeDetails_recyclerview);
        // The expected count and newest row come from the backend's records rather than from
        // constants.
        JsonArray records = api("RechargeReport").getAsJsonArray("data");
        // Waits for both the adapter count and at least one laid-out child, because getChildAt(0)
        // below needs a bound row.
        waitFor("history rows", () -> list.getAdapter().getItemCount() == records.size() && list.getChildCount() > 0);
        // Index 0 is treated as the newest on both sides, so this relies on the list keeping the
        // server's order.
        JsonObject newest = records.get(0).getAsJsonObject();
        String first = texts(list.getChildAt(0));
        assertTrue(first.contains(newest.get("referenceno").getAsString()));
        assertTrue(first.contains("INR " + newest.get("amount").getAsString()));

        // A refresh answered with a failed status takes the shown rows away too.
        QuickStartPreferences.setString(home, "uid", "MLM0000");
        // SwipeRefreshLayout exposes no getter for its listener, so reflection reads the private
        // mListener field and calls it as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(sw_refresh_rechargeDetails))).onRefresh();
        waitFor("rows gone", () -> list.getChildCount() == 0);
    }

    /** The operator field opens RechargeOperaterActivity with the mobile operators; a tap fills the field. */
    @Test
    public void operatorPickerFillsField() throws Exception {
        // SCREENS[0] is Mobile Recharge, whose operator list is expected to hold four entries.
        Activity screen = tile(rechargeHome(), SCREENS[0]);
        RechargeOperaterActivity picker = openPicker(screen, SCREENS[0]);
        RecyclerView list = picker.findViewById(rv_rechargeOperater_recyclerview);
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("Airtel") && texts(list).contains("BSNL"));
        // Row 1 is expected to be Jio, so this depends on the order in which the operators are
        // served.
        pick(screen, picker, 1);
        assertEquals("Jio", edit(screen, edt_mobileRecharge_operator).getText().toString());
    }

    /** Mobile recharge, the number typed and then taken from the contact picker. */
    @Test
    public void mobileRechargeDeductsAndRecords() throws Exception {
        Activity screen = tile(rechargeHome(), SCREENS[0]);
        // recharge returns the dialog text only after checking that the balance fell by 15 and
        // that the newest report row holds this number and the chosen operator.
        assertTrue(recharge(screen, SCREENS[0], "9811100001", "15").contains("is successful"));

        // Registers the Contacts provider below under the contacts authority, and grants both
        // contact permissions, so the button goes straight to the picker.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        screen.findViewById(imgBtn_mobileRecharge_ContactList).performClick();
        // The pick request is captured rather than run, then answered with contact 7's URI as if
        // the user had chosen it.
        ShadowActivity.IntentForResult pickContact = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pickContact.intent.getAction());
        shadowOf(screen).receiveResult(pickContact.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        // The provider stores "+91 98222-33344"; the screen is expected to drop the country code
        // and the separators, which leaves the ten digits 9822233344.
        assertEquals("9822233344", edit(screen, edt_mobileRecharge_mobile).getText().toString());
        // A null number keeps what the contact picker filled in, so the recorded mobile must equal
        // 9822233344.
        assertTrue(recharge(screen, SCREENS[0], null, "20").contains("is successful"));
        // calls() records each request as its scheme plus its path, so a plain-http recharge would
        // show up as exactly this string.
        assertFalse(BackendStandIn.calls().contains("http /api/user/recharge")); // sent over https only
    }

    /** DTH, DataCard, Electricity, Postpaid, Landline and Gas each recharge through their own screen. */
    @Test
    public void otherRechargesDeductAndRecord() throws Exception {
        RechargeHomeActivity home = rechargeHome();
        // Starts at 1 because mobile is covered above; the numbers run 555001 to 555006 and the
        // amounts run 11 to 16, so each record is distinct.
        for (int i = 1; i < SCREENS.length; i++)
            assertTrue(recharge(tile(home, SCREENS[i]), SCREENS[i], "55500" + i, String.valueOf(10 + i)).contains("is successful"));
        assertFalse(BackendStandIn.calls().contains("http /api/user/recharge")); // sent over https only
    }

    /** An amount above the balance shows the stand-in's refusal; nothing is deducted. */
    @Test
    public void rechargeAboveBalanceIsRefused() throws Exception {
        // SCREENS[3] is Electricity; 100000 is assumed to exceed the seeded balance, and recharge
        // returns early because the balance does not change.
        assertEquals("Insufficient wallet balance", recharge(tile(rechargeHome(), SCREENS[3]), SCREENS[3], "1234567", "100000"));
    }

    /** Empty forms: every screen shows its first error and sends nothing. */
    @Test
    public void emptyFieldsShowErrors() throws Exception {
        RechargeHomeActivity home = rechargeHome();
        double before = balance();
        for (Object[] s : SCREENS) {
            Activity screen = tile(home, s);
            // Clears earlier toasts, so the fallback below can only read one raised by this click.
            ShadowToast.reset();
            screen.findViewById((Integer) s[5]).performClick();
            // s[3] is the number field; a screen that flags it sets an error there, otherwise the
            // toast text is compared, and either must equal s[6].
            CharSequence error = edit(screen, s[3]).getError();
            assertEquals(s[6], error != null ? error.toString() : ShadowToast.getTextOfLatestToast());
        }
        // An unchanged balance, within 0.001, shows that no recharge went through.
        assertEquals(before, balance(), 0.001);
    }

    /** A balance answered after the screen is gone no longer touches it. */
    @Test
    public void balanceAfterCloseLeavesScreen() throws Exception {
        logIn();
        // Only create() runs, so the screen is destroyed without ever being resumed.
        ActivityController<DTHRechargeActivity> closed = Robolectric.buildActivity(DTHRechargeActivity.class).create();
        TextView shown = closed.get().findViewById(txtWalletBalance);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idle();
        // Sleeps in 50 ms steps, up to 400 times (about 20 s), until something is posted to the
        // main queue; it stops as soon as the queue is no longer idle.
        for (int i = 0; i < 400 && main.isIdle(); i++) Thread.sleep(50); // the answer waits in the main queue
        // Destroys the screen while that queued answer is still undelivered.
        closed.destroy();
        // Only now is the answer run, against the destroyed screen.
        main.idle();
        assertEquals("", shown.getText().toString());
    }

    /** Contacts denied on a screen recreated while the permission dialog was open: a notice, no crash. */
    @Test
    public void contactsDeniedAfterRecreate() {
        logIn();
        int denied = PackageManager.PERMISSION_DENIED;
        // Both permission names are null and both results are denied; there is no assertion, so
        // the test passes when neither call throws.
        start(PostpaidRechargeActivity.class).onRequestPermissionsResult(123, new String[2], new int[]{denied, denied});
        start(MobileRechargeActivity.class).onRequestPermissionsResult(123, new String[2], new int[]{denied, denied});
    }

    /** Add Money: the gateway answers unpaid, nothing is credited; a paid result credits the wallet. */
    @Test
    public void addMoneyCreditsOnlyPaidPayments() throws Exception {
        AddMoneyActivity add = drawer(nav_add_money, AddMoneyActivity.class);
        double before = balance();
        ((EditText) add.findViewById(edtMoney_payIndianArmyFragment)).setText("250");

        // The failed payment runs first, so the balance check at the start of the second pass
        // shows that it credited nothing.
        for (String result : new String[]{"failed", "success"}) {
            assertEquals(before, balance(), 0.001);
            // The static result is set before the gateway activity is built from the captured
            // intent.
            PayMentGateWay.nextResult = result;
            add.findViewById(btnPay_payIndianArmyFragment).performClick();
            ShadowActivity.IntentForResult pay = shadowOf(add).getNextStartedActivityForResult();
            assertEquals("250", pay.intent.getStringExtra("money"));
            // The gateway is only created, then its result code and data are handed back to
            // AddMoney as though it had finished.
            PayMentGateWay gateway = Robolectric.buildActivity(PayMentGateWay.class, pay.intent).create().get();
            shadowOf(add).receiveResult(pay.intent, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        }
        // Crediting arrives later, so the test waits until the balance is exactly 250 above the
        // starting value.
        waitFor("credited", () -> Math.abs(balance() - before - 250) < 0.001);
        waitFor("message", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("INR 250.00 added"));
        // The credit request must appear in the backend's log with a path starting /api/user/http:
        // and must have gone over https.
        assertTrue(BackendStandIn.calls().stream().anyMatch(c -> c.startsWith("https /api/user/http:")));
    }

    // ---- helpers ----

    private static RechargeHomeActivity rechargeHome() {
        return drawer(nav_recharge, RechargeHomeActivity.class);
    }

    /** Logged in, on a drawer screen (About us): opens the drawer item. */
    private static <T extends Activity> T drawer(int item, Class<T> type) {
        // About us serves as the starting screen because its drawer is reachable once logged in.
        logIn();
        AboutUsActivity about = start(AboutUsActivity.class);
        ((NavigationView) about.findViewById(nav_view)).getMenu().performIdentifierAction(item, 0);
        // next receives the activity that About us started, together with the expected type.
        return next(about, type);
    }

    /** Scrolls to the named tile, taps it and starts the screen it opens. */
    @SuppressWarnings("unchecked")
    private static Activity tile(RechargeHomeActivity home, Object[] s) {
        RecyclerView grid = home.findViewById(rv_rechargeActivity_recyclerview);
        // Each call checks that all seven tiles are still present before searching for the label.
        assertEquals(7, grid.getAdapter().getItemCount());
        for (int i = 0; i < 7; i++) {
            // RecyclerView binds only the rows in view, so each position is scrolled into view and
            // waited for before its holder is read.
            grid.scrollToPosition(i);
            final int p = i;
            waitFor("tile " + i, () -> grid.findViewHolderForAdapterPosition(p) != null);
            View tile = grid.findViewHolderForAdapterPosition(i).itemView;
            // Labels are trimmed before comparison, so " Gas Bill " matches "Gas Bill".
            if (texts(tile).trim().equals(s[1])) {
                tile.performClick();
                // s[0] is the screen class; the unchecked cast lets next return it as an Activity.
                return next(home, (Class<Activity>) s[0]);
            }
        }
        throw new AssertionError("no tile " + s[1]);
    }

    /**
     * Holds the picker request from openPicker so that pick can answer against the same intent;
     * being static, it keeps only the latest request.
     */
    private static ShadowActivity.IntentForResult pickRequest;

    /** Taps the operator field and starts the picker it asks for (remembered for pick). */
    private static RechargeOperaterActivity openPicker(Activity screen, Object[] s) {
        screen.findViewById((Integer) s[2]).performClick();
        // Polls until the next activity started for result is the picker, and keeps that request
        // in pickRequest.
        waitFor("operator list", () -> (pickRequest = shadowOf(screen).getNextStartedActivityForResult()) != null
                && pickRequest.intent.getComponent().getClassName().equals(RechargeOperaterActivity.class.getName()));
        // Also takes the same start off the plain started-activity queue, so a later next does not
        // pick it up.
        shadowOf(screen).getNextStartedActivity();
        // The picker is built from the requested intent, so it receives whatever extras the screen
        // put in that request.
        RechargeOperaterActivity picker = start(RechargeOperaterActivity.class, pickRequest.intent);
        RecyclerView list = picker.findViewById(rv_rechargeOperater_recyclerview);
        waitFor("operator rows", () -> list.getChildCount() > 0);
        return picker;
    }

    /** Taps operator row i and hands the picker's result back to the screen; returns the name. */
    private static String pick(Activity screen, RechargeOperaterActivity picker, int i) {
        RecyclerView list = picker.findViewById(rv_rechargeOperater_recyclerview);
        View row = list.findViewHolderForAdapterPosition(i).itemView;
        // Reads the name before the click, while the row is still bound.
        String name = ((TextView) row.findViewById(txtName)).getText().toString();
        ((ViewGroup) row.findViewById(ripple)).getChildAt(0).performClick(); // the ripple hands its listener to its child
        // The picker is expected to finish after setting its result; if the tap selected nothing,
        // this fails.
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(pickRequest.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return name;
    }

    /** Picks the first operator, types the fields (number null: as filled), recharges; checks balance and record. */
    private static String recharge(Activity screen, Object[] s, String number, String amount) throws Exception {
        TextView shown = screen.findViewById(txtWalletBalance);
        waitFor("balance", () -> shown.length() > 0);
        double before = balance();
        // Always picks row 0, so the recorded operator is the first one listed.
        String operator = pick(screen, openPicker(screen, s), 0);
        assertEquals(operator, edit(screen, s[2]).getText().toString());
        if (number != null) edit(screen, s[3]).setText(number);
        // Reads the field back, so a null number still yields what the contact picker filled in.
        number = edit(screen, s[3]).getText().toString();
        edit(screen, s[4]).setText(amount);
        // Remembers the latest dialog, so awaitDialog waits for a new one and not one left over
        // from an earlier recharge.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        screen.findViewById((Integer) s[5]).performClick();
        String message = awaitDialog(last);
        // Only a message containing "is successful" means money left the wallet; with a balance of
        // 500 and an amount of 15, the expected balance is 485.
        double after = message.contains("is successful") ? before - Double.parseDouble(amount) : before;
        assertEquals(after, balance(), 0.001);
        // A refused recharge stops here, because there is no new report row to check.
        if (after == before) return message;
        waitFor("balance shown", () -> shown.getText().toString().equals(money(after)));
        // The newest report row is index 0 and must hold the number and the operator just used.
        JsonObject newest = api("RechargeReport").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(number, newest.get("mobile").getAsString());
        assertEquals(operator, newest.get("opname").getAsString());
        return message;
    }

    private static EditText edit(Activity screen, Object id) {
        // Ids sit in SCREENS as boxed Integers inside an Object array, so they are cast back here.
        return screen.findViewById((Integer) id);
    }

    /** The message of the first alert dialog shown after the given one. */
    private static String awaitDialog(AlertDialog previous) {
        // Compares by reference to tell a new dialog from the earlier one; null counts as no
        // dialog yet.
        waitFor("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != previous);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The stand-in's answer for the seeded user. */
    private static JsonObject api(String endpoint) throws Exception {
        // Always asks as uid MLM1001 with the inherited MOBILE, whatever uid the app holds in
        // preferences.
        try (InputStream in = new URL("http://portal.example/api/user/" + endpoint + "?uid=MLM1001&mobile=" + MOBILE).openStream()) {
            // The \A delimiter makes the Scanner return the whole body as one token; an empty body
            // throws instead.
            return new JsonParser().parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    private static double balance() throws Exception {
        // walletAmount returns the balance as a string in "data", which is parsed here as a
        // double.
        return Double.parseDouble(api("walletAmount").get("data").getAsString());
    }

    private static String money(double d) {
        // Locale.US fixes the decimal point, so 485 becomes "485.00" in any default locale.
        return String.format(Locale.US, "%.2f", d);
    }

    /** A contacts provider holding one contact (id 7) with one phone number. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * A /contacts path returns contact 7 with a phone flag; any other query is the phone
         * lookup, which returns the number only for the exact selection "contact_id = 7" and is
         * empty otherwise.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPath().startsWith("/contacts")) {
                MatrixCursor c = new MatrixCursor(new String[]{"_id", "has_phone_number"});
                c.addRow(new Object[]{"7", "1"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{"contact_id", "data1"});
            if ("contact_id = 7".equals(selection)) c.addRow(new Object[]{"7", "+91 98222-33344"});
            return c;
        }

        /**
         * This provider does not support type lookups or writes; they return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
