/*
 * Opens screens from HomeActivity, either through a drawer menu item or a "see all" link, waits
 * until their lists fill from BackendStandIn, then checks rows, paging, pull-to-refresh and the
 * detail screens that rows open. The helpers do the work a real device would: open builds the
 * activity from the intent just started, toEnd and row scroll and force a layout pass so the
 * list's scroll listener reacts, and refresh calls SwipeRefreshLayout's listener directly. Tests
 * that stop the backend restart it in a finally block, because AppTestBase starts it only once for
 * the whole class.
 */
package com.mineLia.app.MLM_ADS;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.mineLia.app.MLM_ADS.Activity.*;
import com.mineLia.app.MLM_ADS.Adapter.VideoAdsAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** News, details, ads, videos, companies, classifieds, latest news, rates, chart, about. */
public class BrowseTest extends AppTestBase {

    /** Home "see all" → English news; page 2 with its loading row; refresh; a row's details. */
    @Test
    public void englishNewsPagesRefreshesAndOpensDetails() throws Exception {
        // English news asks for 10 rows a page, so the first load must reach exactly 10 before
        // paging starts.
        EnglishNewsActivity a = fromHome(R.id.tv_english_news_home_see_all, EnglishNewsActivity.class);
        RecyclerView rv = filled(a, R.id.recyclerView_englishNewsActivity, 10);
        // Reaching the last row triggers load-more, which appends a placeholder row at index 10
        // before any reply comes back.
        toEnd(rv);
        assertEquals(1, rv.getAdapter().getItemViewType(10)); // the loading row
        // Page 2 adds 3 rows (10 + 3 = 13); the null check makes sure the placeholder was removed,
        // so 13 counts only real rows.
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 13 && !a.englishNewsArrayList.contains(null));
        // The refresh reloads page 1 and replaces the list, so the count falls back from 13 to 10.
        refresh(a, R.id.sw_refresh_EnglishNews);
        waitFor("page 1 again", () -> rv.getAdapter().getItemCount() == 10);
        // Row 0 after the refresh is page 1's first item, and its details screen gets the title,
        // description and image link through the intent.
        Activity d = click(a, rv, 0, NewsDetailsActivity.class);
        assertEquals("Bank rates on hold", text(d, R.id.tv_newsDetails_title));
        assertEquals("Bank rates on hold. Full story: bank rates on hold today.", text(d, R.id.tv_newsDetails_description));
        assertEquals("http://portal.example/images/news13.png", d.getIntent().getStringExtra("image_url"));
    }

    /** Drawer → Hindi news; a row opens its details. */
    @Test
    public void hindiNewsOpensDetails() {
        Activity a = fromDrawer(R.id.nav_hindi_news, HindiNewsActivity.class);
        RecyclerView rv = filled(a, R.id.recyclerView_buyVouchersActivity, 10);
        // The Hindi title shows the row's own text reaching NewsDetailsActivity unchanged.
        assertEquals("बैंक दरें यथावत", text(click(a, rv, 0, NewsDetailsActivity.class), R.id.tv_newsDetails_title));
    }

    /** Hindi news paged: page 2, then a page past the end shows the stand-in's message and the loading row goes. */
    @Test
    public void pagePastTheEndShowsServerMessage() {
        HindiNewsActivity a = fromDrawer(R.id.nav_hindi_news, HindiNewsActivity.class);
        RecyclerView rv = filled(a, R.id.recyclerView_buyVouchersActivity, 10);
        // The first scroll to the end loads page 2, taking the list from 10 rows to 13.
        toEnd(rv);
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 13 && !a.hindiNewsArrayList.contains(null));
        // A second scroll asks for a page past the end; the placeholder goes in at once at index
        // 13, which is why the next line can check for it without waiting.
        toEnd(rv);
        assertNull(a.hindiNewsArrayList.get(13));
        // The backend answers the empty page with this message, and the app shows it as a toast.
        waitFor("end message", () -> "No more news".equals(ShadowToast.getTextOfLatestToast()));
        // After the end message the placeholder is gone and the list keeps only its 13 real rows.
        assertEquals(13, a.hindiNewsArrayList.size());
        assertFalse(a.hindiNewsArrayList.contains(null));
    }

    /** A page that cannot be fetched (stand-in down, or offline) shows the error and drops its loading row; the next scroll to the end asks for it again. */
    @Test
    public void failedPageShowsNetworkError() {
        EnglishNewsActivity a = fromDrawer(R.id.nav_english_news, EnglishNewsActivity.class);
        RecyclerView rv = filled(a, R.id.recyclerView_englishNewsActivity, 10);
        // With the backend stopped, the page 2 request fails with a connection error rather than a
        // server reply.
        BackendStandIn.stop();
        try {
            toEnd(rv);
            waitFor("error toast", () -> "Network Connection Error".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restarting inside finally keeps the backend up for later tests, even when the wait
            // above times out.
            BackendStandIn.start();
        }
        // The failed page must leave no null placeholder behind, or the next load-more would see a
        // broken list.
        assertFalse(a.englishNewsArrayList.contains(null));
        // Scrolling back to the top first means the next toEnd really moves the list, so the
        // scroll listener fires again and retries page 2.
        row(rv, 0);
        toEnd(rv);
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 13 && !a.englishNewsArrayList.contains(null));
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app treat the device as offline; the check happens
        // before any request is sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        toEnd(rv);
        // The offline toast shows at once and no placeholder is added, so the count stays at 13
        // without any waiting.
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(13, rv.getAdapter().getItemCount());
        // Restoring the NetworkInfo saved above brings the app back online for the last load-more.
        shadowOf(cm).setActiveNetworkInfo(online);
        row(rv, 0);
        toEnd(rv);
        // Page 3 lies past the end, so going back online gives the end message instead of more
        // rows.
        waitFor("end message", () -> "No more news".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Home "see all" → MLM ads grid; a tile's details; OTP by SMS, then the publisher's details. */
    @Test
    public void mlmAdTileSendsPublisherDetailsAfterOtp() {
        // The MLM ads grid holds 6 tiles, and tile 0 opens DetailActivity for that ad.
        Activity a = fromHome(R.id.tv_latest_ads_home_see_all, MLMAdsActivity.class);
        Activity d = click(a, filled(a, R.id.recyclerView, 6), 0, DetailActivity.class);
        // texts() prints each visible TextView on its own line, so this one string checks four
        // fields in their on-screen order.
        assertTrue(texts(d.findViewById(R.id.includeLayout)).contains("Vikas\n06/04/2024\n9800000006\nads6@mail.example"));
        ((EditText) d.findViewById(R.id.edt_publisher_details_otp)).setText(sendOtp(d));
        // This second click, now with an OTP entered, sends the publisher's details by SMS to the
        // number typed in sendOtp.
        d.findViewById(R.id.btn_publisher_details_getDetails).performClick();
        // lastSms returns the latest message to that number; once the details SMS replaces the
        // OTP, it carries the publisher's mobile.
        waitFor("details SMS", () -> BackendStandIn.lastSms("9123456780").contains("Mobile No = 9800000006"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thank you"));
    }

    /** A wrong OTP shows its error and sends nothing more. */
    @Test
    public void wrongOtpShowsError() {
        // The drawer item reaches the same MLM ads grid as the home "see all" link; tile 1 is used
        // here.
        Activity a = fromDrawer(R.id.nav_mlm_ads, MLMAdsActivity.class);
        Activity d = click(a, filled(a, R.id.recyclerView, 6), 1, DetailActivity.class);
        // Any 4-digit value different from the real OTP will do: "4321" is used if the OTP is
        // "1234", and "1234" otherwise.
        String otp = sendOtp(d);
        ((EditText) d.findViewById(R.id.edt_publisher_details_otp)).setText(otp.equals("1234") ? "4321" : "1234");
        d.findViewById(R.id.btn_publisher_details_getDetails).performClick();
        // The wrong OTP is rejected in the app: the error shows on the OTP field's layout and no
        // request is made.
        assertEquals("this is wrong otp plz enter the right otp",
                String.valueOf(((TextInputLayout) d.findViewById(R.id.til_publisher_details_otp)).getError()));
        // The last SMS to that number is still the OTP, which proves no details SMS went out.
        assertEquals(otp, BackendStandIn.lastSms("9123456780"));
    }

    /** Drawer → Video ads; thumbnails from watch-page links; play opens the player with the link. */
    @Test
    public void videoAdPlayOpensPlayer() {
        VideoAdsActivity a = fromDrawer(R.id.nav_video_ads, VideoAdsActivity.class);
        // Video ads returns 3 ads, and each needs a bound row for the checks below.
        RecyclerView rv = filled(a, R.id.recyclerView, 3);
        assertEquals("Success stories", ((TextView) row(rv, 0).findViewById(R.id.tv_videoAdsItem_title)).getText().toString());
        VideoAdsAdapter ad = (VideoAdsAdapter) rv.getAdapter();
        // getYoutubeImage turns a watch-page link into its thumbnail address; ad 1's link gives
        // the thumbnail for the same video id.
        assertEquals("https://i.ytimg.com/vi/kLmNoPqRsTu/0.jpg", ad.getYoutubeImage(a.videoAdsArrayList.get(1).getVideo()));
        // Clearing ad 2's link and rebinding its row checks that binding copes with a null link.
        a.videoAdsArrayList.get(2).setVideo(null);
        ad.notifyItemChanged(2);
        row(rv, 2); // an ad with no link binds, showing no image
        row(rv, 0).findViewById(R.id.iv_videoAdsItem_videoPlay).performClick();
        // The play icon starts VideoPlayActivity with ad 0's link, which its WebView then loads.
        Activity p = open(a, VideoPlayActivity.class);
        assertEquals("https://youtu.be/vWxYz012345", shadowOf((WebView) p.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Drawer → Launch companies; a tile opens the company's report page. */
    @Test
    public void companyTileOpensReport() {
        Activity a = fromDrawer(R.id.nav_launch_company, NewLaunchCompanyActivity.class);
        // The launch-company grid has 4 tiles; tile 0 opens CompanyReportActivity for company 1.
        Activity r = click(a, filled(a, R.id.recyclerView, 4), 0, CompanyReportActivity.class);
        assertEquals("http://portal.example/company/1", shadowOf((WebView) r.findViewById(R.id.wv_companyReport_webview)).getLastLoadedUrl());
    }

    /** Home "see all" → MLM classified; a row opens the publisher's details. */
    @Test
    public void mlmClassifiedRowOpensDetails() {
        Activity a = fromHome(R.id.tv_classified_post_home_see_all, MLMClassifiedActivity.class);
        // Classified posts load 6 rows; the details screen shows the poster's name, date, mobile,
        // email and address, one per line.
        Activity d = click(a, filled(a, R.id.recyclerView_mlmClassified, 6), 0, DetailActivity.class);
        assertTrue(texts(d.findViewById(R.id.includeLayout)).contains(
                "Asha Verma\n06/03/2024\n9123456780\nasha@mail.example\n4 Lake View, Pune"));
    }

    /** Drawer → Latest news: the list loads on create and on refresh, with ids and dates. */
    @Test
    public void latestNewsLoadsAndRefreshes() throws Exception {
        LatestNewsActivity a = fromDrawer(R.id.nav_latest_news, LatestNewsActivity.class);
        // Latest news loads 6 rows when the screen is created, with no paging.
        RecyclerView rv = filled(a, R.id.recyclerView_latestNewsActivity, 6);
        // The first row is the one with classify id 6, so the newest post comes first.
        assertEquals(6, a.latestNewsArrayList.get(0).getClassify_id());
        assertEquals("06/04/2024", ((TextView) row(rv, 0).findViewById(R.id.tv_english_news_date)).getText().toString());
        // Emptying the list first means the wait below depends on the refresh filling it again,
        // not on the rows already there.
        a.latestNewsArrayList.clear();
        refresh(a, R.id.sw_refresh_latestNews);
        filled(a, R.id.recyclerView_latestNewsActivity, 6);
    }

    /** Pull-to-refresh that fails, or is offline, stops the spinner. */
    @Test
    public void refreshFailingOrOfflineStopsSpinner() throws Exception {
        LatestNewsActivity a = fromDrawer(R.id.nav_latest_news, LatestNewsActivity.class);
        filled(a, R.id.recyclerView_latestNewsActivity, 6);
        SwipeRefreshLayout sw = a.findViewById(R.id.sw_refresh_latestNews);
        // With the backend down, the refresh request fails and its error path must stop the
        // spinner.
        BackendStandIn.stop();
        try {
            // Calling the listener directly does not turn the spinner on, so it is turned on by
            // hand to show that the failure turns it off.
            sw.setRefreshing(true); // as the pull gesture does
            refresh(a, R.id.sw_refresh_latestNews);
            waitFor("spinner stops", () -> !sw.isRefreshing());
        } finally {
            BackendStandIn.start();
        }
        HindiNewsActivity h = fromDrawer(R.id.nav_hindi_news, HindiNewsActivity.class);
        // Offline is set on the Hindi screen's ConnectivityManager, so its refresh returns before
        // any request is sent.
        shadowOf((ConnectivityManager) h.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        refresh(h, R.id.sw_refresh_hindiNews);
        // The offline refresh stops the spinner at once, so this is checked without waiting.
        assertFalse(((SwipeRefreshLayout) h.findViewById(R.id.sw_refresh_hindiNews)).isRefreshing());
    }

    /** Drawer → Currency Rate: BTC texts each tick, the ticker, menu 1 posts paged, a row's details. */
    @Test
    public void currencyRateShowsRatesAndMenuPosts() {
        CryptoCurrencyRateActivity a = fromDrawer(R.id.nav_currency_rate, CryptoCurrencyRateActivity.class);
        // The currency screen's menu posts come 10 to a page.
        RecyclerView rv = filled(a, R.id.recyclerView_crypto_currency, 10);
        toEnd(rv);
        // Page 2 of the menu posts has 2 rows, so the list grows from 10 to 12.
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 12 && !a.menuArrayList.contains(null));
        // The rate texts show "-" until the first timer tick brings the rates in.
        waitFor("rates", () -> !text(a, R.id.tv_crypto_currency_cnyValue).equals("-"));
        assertEquals("43250.5 39870.25 34110.75 311420.1", text(a, R.id.tv_crypto_currency_btcValue) + " " + text(a, R.id.tv_crypto_currency_eurValue)
                + " " + text(a, R.id.tv_crypto_currency_gbpValue) + " " + text(a, R.id.tv_crypto_currency_cnyValue));
        RecyclerView ticker = a.findViewById(R.id.rec_scroll_stock);
        assertTrue(ticker.getAdapter().getItemCount() >= 4);
        // A holder is made and bound by hand for the last ticker position, because the ticker lays
        // out only the items that fit on screen.
        RecyclerView.ViewHolder last = ticker.getAdapter().createViewHolder(ticker, 0);
        ticker.getAdapter().bindViewHolder(last, ticker.getAdapter().getItemCount() - 1); // the final rate is filled too
        // The bound row's name must equal the last rate's key, which shows the ticker adapter
        // covers its final position.
        assertEquals(a.btcRateArrayList.get(ticker.getAdapter().getItemCount() - 1).getKey(),
                ((TextView) last.itemView.findViewById(R.id.tv_btcRateItem_name)).getText().toString());
        ((TextView) a.findViewById(R.id.tv_crypto_currency_btcValue)).setText("-");
        waitFor("next tick", () -> text(a, R.id.tv_crypto_currency_btcValue).equals("43250.5"));
        Activity d = click(a, rv, 0, DetailActivity.class);
        // The first menu post opens DetailActivity with its title passed in the intent.
        assertEquals("BTC rate update 12", d.getIntent().getStringExtra("title"));
    }

    /** Currency Rate paged: an offline refresh stops its spinner; a load-more offline or failing drops its loading row, then the same page loads. */
    @Test
    public void currencyRatePagingRecoversFromOfflineAndErrors() throws Exception {
        CryptoCurrencyRateActivity a = fromDrawer(R.id.nav_currency_rate, CryptoCurrencyRateActivity.class);
        RecyclerView rv = filled(a, R.id.recyclerView_crypto_currency, 10);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager net = shadowOf(cm);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Offline from here on: the refresh and the load-more below must both give up without a
        // request.
        net.setActiveNetworkInfo(null);
        refresh(a, R.id.sw_refresh_crypto_currency);
        // The offline refresh returns at once, leaving the spinner off.
        assertFalse(((SwipeRefreshLayout) a.findViewById(R.id.sw_refresh_crypto_currency)).isRefreshing());
        toEnd(rv);
        // Offline, load-more removes its placeholder, so the count goes back to 10; the wait
        // allows the removal to happen on a later pass of the looper.
        waitFor("offline: loading row gone", () -> rv.getAdapter().getItemCount() == 10);
        net.setActiveNetworkInfo(online);
        BackendStandIn.stop();
        try {
            // Scrolling to the top first lets the next toEnd count as a new scroll that asks for
            // page 2 again.
            row(rv, 0);
            toEnd(rv);
            // A failed page shows "Server Error" on this screen and removes its placeholder; both
            // must hold together.
            waitFor("error: loading row gone", () -> "Server Error".equals(ShadowToast.getTextOfLatestToast())
                    && rv.getAdapter().getItemCount() == 10);
        } finally {
            BackendStandIn.start();
        }
        row(rv, 0);
        toEnd(rv);
        // With the backend back up, the same page 2 loads its 2 rows.
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 12 && !a.menuArrayList.contains(null));
    }

    /** Drawer → Rate chart: the line graph. */
    @Test
    public void rateChartShowsGraph() {
        GraphView g = fromDrawer(R.id.nav_rate_chart, RateChartActivity.class).findViewById(R.id.graph);
        // The rate chart draws a single line series whose highest Y value is 6.
        assertEquals(1, g.getSeries().size());
        assertEquals(6, g.getSeries().get(0).getHighestValueY(), 0);
    }

    /** Drawer → About us: the about text. */
    @Test
    public void aboutUsShowsText() {
        Activity a = fromDrawer(R.id.nav_about_us, AboutUsActivity.class);
        // About us loads HTML with loadDataWithBaseURL, so the shadow's last loaded data holds the
        // text.
        assertTrue(shadowOf((WebView) a.findViewById(R.id.wv_aboutus_about)).getLastLoadDataWithBaseURL().data
                .contains("We are happy to introduce our MLM App"));
    }

    // ---- helpers ----

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Each call takes the next intent in the shadow's queue, so intents started earlier and
        // never opened would be returned first.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        // visible() attaches the window so that RecyclerViews get a size and lay out rows, which
        // filled and row depend on.
        return Robolectric.buildActivity(type, i).setup().visible().get();
    }

    private static <T extends Activity> T fromDrawer(int item, Class<T> type) {
        HomeActivity home = start(HomeActivity.class);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return open(home, type);
    }

    private static <T extends Activity> T fromHome(int seeAll, Class<T> type) {
        HomeActivity home = start(HomeActivity.class);
        // A "see all" text view starts its list screen when clicked.
        home.findViewById(seeAll).performClick();
        return open(home, type);
    }

    private static RecyclerView filled(Activity a, int id, int rows) {
        RecyclerView rv = a.findViewById(id);
        // The count alone is not enough: rows must also be laid out, or row() and click() would
        // find no view holders.
        waitFor(rows + " rows", () -> rv.getAdapter().getItemCount() == rows && rv.getChildCount() > 0);
        return rv;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lays the list out now, as a frame would; its scroll listener sees the new position. */
    private static void layout(RecyclerView rv) {
        // The list is measured at its current size, with EXACTLY, so the layout pass keeps its
        // bounds the same.
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        // The layout runs now instead of on a later frame, so RecyclerView dispatches onScrolled
        // for the new position during this call.
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
    }

    private static void toEnd(RecyclerView rv) {
        // scrollToPosition only requests a layout; the forced layout right after makes the move
        // take effect.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        layout(rv);
    }

    private static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        layout(rv);
        // findViewHolderForAdapterPosition is null for a row that was not laid out, so this fails
        // with a NullPointerException if pos is not shown.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static <T extends Activity> T click(Activity a, RecyclerView rv, int pos, Class<T> type) {
        // The click goes to the row's item view, where the adapter's click listener is set.
        row(rv, pos).performClick();
        return open(a, type);
    }

    /** "get details" with a mobile: the OTP field shows and the OTP is in the stand-in's outbox. */
    private static String sendOtp(Activity d) {
        ((EditText) d.findViewById(R.id.edt_publisher_details_mobileNo)).setText("9123456780");
        // With a mobile typed in, the first click asks the backend to text an OTP and then shows
        // the OTP field.
        d.findViewById(R.id.btn_publisher_details_getDetails).performClick();
        waitFor("OTP field", () -> d.findViewById(R.id.til_publisher_details_otp).getVisibility() == View.VISIBLE);
        String otp = BackendStandIn.lastSms("9123456780");
        // The OTP is expected to be exactly 4 digits; any other message to that number fails here.
        assertTrue(otp.matches("\\d{4}"));
        return otp;
    }

    private static void refresh(Activity a, int id) throws Exception {
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read by reflection.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(id))).onRefresh();
    }
}
