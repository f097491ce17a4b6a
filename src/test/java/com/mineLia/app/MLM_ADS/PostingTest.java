/*
 * Posts image and video classifieds through PostClassifiedAdsActivity, whose ViewPager holds an
 * image form, a video form and two report lists, and checks that the backend stores, serves, lists
 * and deletes the posts. Login state is written straight into QuickStartPreferences, so a test can
 * switch users while a screen stays open. The image test depends on native graphics and on
 * RealGetBitmap, which let the app decode the picked PNG and upload it as a JPEG the backend then
 * serves. Selection uses real touch events sent through the list, so long press, tap and the
 * action-mode delete go through the app's own handlers.
 */
package com.mineLia.app.MLM_ADS;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mineLia.app.MLM_ADS.Activity.AboutUsActivity;
import com.mineLia.app.MLM_ADS.Activity.PostClassifiedAdsActivity;
import com.mineLia.app.MLM_ADS.Adapter.PostVideoReportAdapter;
import com.mineLia.app.MLM_ADS.Constant.QuickStartPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/** Posting image and video classifieds, listing and deleting the user's own posts. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real bitmap decoding and JPEG compression for the picked image
@Config(shadows = PostingTest.RealGetBitmap.class)
public class PostingTest extends AppTestBase {

    /** Robolectric's own getBitmap ignores the Uri (a blank 100x100 bitmap); this runs the framework's, which reads it. */
    @Implements(MediaStore.Images.Media.class)
    public static class RealGetBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri uri) {
            // The @Direct reflector call runs the framework's own method, skipping the shadow, so
            // the bitmap is decoded from the stream registered for the Uri.
            return reflector(MediaReflector.class).getBitmap(cr, uri);
        }
    }

    /**
     * Reflector view of MediaStore.Images.Media, used only to reach the framework's static
     * getBitmap.
     */
    @ForType(MediaStore.Images.Media.class)
    interface MediaReflector {
        @Static @Direct Bitmap getBitmap(ContentResolver cr, Uri uri);
    }

    /** Pick a gallery image, fill the form, post; the form clears and the new post is listed as a JPEG. */
    @Test
    public void postsImageClassified() throws Exception {
        // The post carries the saved user, so a login must be stored before the screen opens.
        logIn();
        PostClassifiedAdsActivity screen = openPostScreen();
        // Tab 0 is the image form; its view exists once openPostScreen has waited for the pager.
        View form = page(screen, 0).getView();
        pickImage(screen, form);
        // The ImageView shows the decoded 16x16 pick, which shows the real getBitmap read the
        // registered stream.
        assertEquals(16, shownImageWidth(form));
        type(form, R.id.edt_postImage_title, "Gold coins for sale");
        type(form, R.id.edt_postImage_description, "Ten coins, fair price");
        form.findViewById(R.id.btn_postImage_uploadImage).performClick();
        waitFor("post toast", () -> "Your post has been published".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(form, R.id.edt_postImage_title));
        assertEquals("", text(form, R.id.edt_postImage_description));
        // After a post the image view goes back to a picture that is not the 16-pixel pick.
        assertTrue(shownImageWidth(form) != 16);

        // A freshly opened screen loads the user's posts again; tab 2 is the image report.
        RecyclerView mine = list(openPostScreen(), 2);
        // The static list is read by the row's adapter position, so the URL belongs to the row
        // showing that title.
        String url = PostClassifiedAdsActivity.imageClassifiedPostArrayList
                .get(mine.getChildAdapterPosition(row(mine, "Gold coins for sale"))).getImage();
        try (InputStream in = new URL(url).openStream()) { // the stand-in serves the picked image back
            Bitmap served = BitmapFactory.decodeStream(in);
            assertEquals(16, served.getWidth());
            // The centre pixel of the 16x16 square must still be close to pure red; the 240 and 16
            // thresholds allow for JPEG loss.
            int px = served.getPixel(8, 8); // red, within JPEG loss
            assertTrue(Color.red(px) > 240 && Color.green(px) < 16 && Color.blue(px) < 16);
        }
    }

    /** A video link post; the form clears and Video Report lists it. */
    @Test
    public void postsVideoClassified() {
        logIn();
        // Tab 1 is the video form.
        View form = page(openPostScreen(), 1).getView();
        type(form, R.id.edt_postVideo_title, "Team meeting highlights");
        type(form, R.id.edt_postVideo_description, "Ten minutes of our plan");
        type(form, R.id.edt_postVideo_youtubeLink, "https://youtu.be/q1w2e3r4t5y");
        form.findViewById(R.id.btn_postVideo_uploadVideo).performClick();
        waitFor("post toast", () -> "Your post has been published".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(form, R.id.edt_postVideo_youtubeLink));
        // Tab 3, the video report, must show the new title; row() fails after its timeout
        // otherwise.
        row(list(openPostScreen(), 3), "Team meeting highlights");
        // The backend records each call as scheme and path, so this shows the post went to
        // AddClassifiedPost over https.
        assertTrue(BackendStandIn.calls().contains("https /api/user/AddClassifiedPost"));
    }

    /** Empty title, empty description, a missing image or video link each show their error; nothing is sent. */
    @Test
    public void formsShowValidationErrors() {
        logIn();
        PostClassifiedAdsActivity screen = openPostScreen();
        View form = page(screen, 0).getView();
        View submit = form.findViewById(R.id.btn_postImage_uploadImage);
        // Fields are checked in order: title first, then description, then image, and each click
        // stops at the first failure.
        submit.performClick();
        assertEquals("Please Enter the title", error(form, R.id.til_postImage_title));
        type(form, R.id.edt_postImage_title, "No picture");
        submit.performClick();
        // Once the title has text, its error is cleared and the description error shows instead.
        assertNull(error(form, R.id.til_postImage_title));
        assertEquals("Please Enter the description", error(form, R.id.til_postImage_description));
        type(form, R.id.edt_postImage_description, "Forgot the image");
        submit.performClick();
        // A missing image shows as a toast, not as a field error.
        assertEquals("Please Select the image", ShadowToast.getTextOfLatestToast());

        View video = page(screen, 1).getView();
        type(video, R.id.edt_postVideo_title, "No link");
        type(video, R.id.edt_postVideo_description, "Forgot the link");
        video.findViewById(R.id.btn_postVideo_uploadVideo).performClick();
        // An empty link shows the link error; the other fields keep what was typed.
        assertEquals("Please Enter the only youtube link", error(video, R.id.til_postVideo_youtubeLink));
        assertEquals("No link", text(video, R.id.edt_postVideo_title));
    }

    /** Not logged in, the drawer still opens the screen; the stand-in refuses the post and the form stays. */
    @Test
    public void refusesPostWithoutLogin() {
        // No logIn() here, so the saved login is empty when the post is sent.
        View form = page(openPostScreen(), 1).getView();
        // The toast count is read first, so the wait below ends on a new toast and not on one left
        // from an earlier step.
        int toasts = ShadowToast.shownToastCount();
        type(form, R.id.edt_postVideo_title, "Anonymous");
        type(form, R.id.edt_postVideo_description, "No account");
        type(form, R.id.edt_postVideo_youtubeLink, "https://youtu.be/zzz");
        form.findViewById(R.id.btn_postVideo_uploadVideo).performClick();
        waitFor("refusal", () -> ShadowToast.shownToastCount() > toasts);
        // The backend refuses an unknown user, and the app shows its message.
        assertEquals("User not found", ShadowToast.getTextOfLatestToast());
        // A refused post leaves the form filled.
        assertEquals("Anonymous", text(form, R.id.edt_postVideo_title));
    }

    /** Both reports list the user's posts; long press selects, a tap unselects, delete removes them. */
    @Test
    public void listsAndDeletesOwnPosts() {
        logIn();
        PostClassifiedAdsActivity screen = openPostScreen();
        RecyclerView images = list(screen, 2), videos = list(screen, 3);
        // The link comes from the video report's static list at the row's adapter position.
        String link = PostClassifiedAdsActivity.videoClassifiedPostArrayList
                .get(videos.getChildAdapterPosition(row(videos, "Our business plan in 5 minutes"))).getYoutube();
        assertEquals("https://i.ytimg.com/vi/aBcDeFgHiJk/0.jpg", ((PostVideoReportAdapter) videos.getAdapter()).getYoutubeImage(link));
        View bike = row(images, "Used bike for sale");
        // The image report holds only user 1's posts; another user's title must not show.
        assertFalse(texts(images).contains("Yoga classes")); // user 2's post

        // A long press starts action mode with one item selected.
        press(images, bike, true);
        assertEquals("1", selection(screen));
        // A selected row is painted cyan.
        assertEquals(Color.CYAN, ((ColorDrawable) row(images, "Used bike for sale").getBackground()).getColor());
        // A short tap on a selected row unselects it, and with nothing selected the action mode
        // ends.
        press(images, row(images, "Used bike for sale"), false);
        assertNull(selection(screen));
        press(images, row(images, "Used bike for sale"), true);
        // The delete action sends every selected post id to the backend.
        delete(screen);
        waitFor("deleted", () -> "1 post deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("image list reloaded", () -> !texts(images).contains("Used bike for sale"));
        // After the delete the action mode has ended, so no selection bar shows.
        assertNull(selection(screen)); // the selection ends with the delete
        assertTrue(BackendStandIn.calls().containsAll(Arrays.asList("https /api/user/getUserAds", "https /api/user/deleteClassifiedPost")));

        // The pager moves to the video report so its selection and delete run on the page that is
        // shown.
        viewPager(screen).setCurrentItem(3);
        press(videos, row(videos, "Our business plan in 5 minutes"), true);
        delete(screen);
        waitFor("video list reloaded", () -> !texts(videos).contains("Our business plan in 5 minutes"));
        assertNull(selection(screen));
    }

    /**
     * The app lists only the caller's own posts, so another user's post can be selected only in a view
     * loaded for that user: user 2 selects two posts (long press, then a tap adds one), user 1's login is
     * then saved while that view stays open; the delete goes with user 1's uid and is refused, and user
     * 2 still has the post.
     */
    @Test
    public void refusesDeletingAnotherUsersPost() {
        logInAsUser2();
        PostClassifiedAdsActivity screen = openPostScreen();
        RecyclerView images = list(screen, 2);
        press(images, row(images, "Yoga classes"), true);
        // While action mode is on, a short tap adds a row, making the count 2.
        press(images, row(images, "Wedding photographer"), false);
        assertEquals("2", selection(screen));
        // Saving user 1's login while user 2's list stays open makes the delete go out with user
        // 1's uid.
        logIn();
        delete(screen);
        waitFor("refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The backend names the first post that does not belong to the caller, and the app shows
        // that in an alert dialog.
        assertEquals("Post 6 is not yours", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        logInAsUser2();
        // row() waits for the title and fails on timeout, so this shows user 2 still has the post.
        row(list(openPostScreen(), 2), "Yoga classes");
    }

    // ---- helpers ----

    private static PostClassifiedAdsActivity openPostScreen() {
        // Any screen with the drawer will do; AboutUsActivity is used to reach the post screen's
        // menu item.
        AboutUsActivity drawerScreen = start(AboutUsActivity.class);
        NavigationView nav = drawerScreen.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_post_classified_ads, 0);
        // next() checks that the drawer item started PostClassifiedAdsActivity and builds it from
        // that intent.
        PostClassifiedAdsActivity screen = next(drawerScreen, PostClassifiedAdsActivity.class);
        // The screen is ready once the last tab has a view and the latest dialog, shown while
        // posts load, is closed.
        waitFor("my posts loaded", () -> page(screen, 3).getView() != null && !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    private static ViewPager viewPager(Activity screen) {
        return screen.findViewById(R.id.viewpager);
    }

    private static Fragment page(Activity screen, int tab) {
        return ((android.support.v4.app.FragmentPagerAdapter) viewPager(screen).getAdapter()).getItem(tab);
    }

    private static RecyclerView list(Activity screen, int tab) {
        // Both report tabs, 2 and 3, use the same RecyclerView id inside their own fragment view.
        return page(screen, tab).getView().findViewById(R.id.recyclerView_postImageReportFragment);
    }

    /** The row showing the title, once the list has it. */
    private static View row(RecyclerView list, String title) {
        // A one-slot array lets the lambda store the match, since captured locals must be
        // effectively final.
        View[] found = new View[1];
        waitFor("row " + title, () -> {
            for (int i = 0; i < list.getChildCount(); i++)
                if (texts(list.getChildAt(i)).contains(title)) found[0] = list.getChildAt(i);
            return found[0] != null;
        });
        return found[0];
    }

    /** Answers the image view's gallery pick with a small real PNG served by the ContentResolver. */
    private static void pickImage(Activity screen, View form) {
        // Tapping the image view starts the gallery pick for a result.
        form.findViewById(R.id.iv_postImage_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // A 16x16 solid red bitmap, so width and colour can be checked after the round trip.
        Bitmap bmp = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/42");
        // The content resolver shadow serves the PNG bytes when the app opens this Uri.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // The result carries the Uri in its data, as a gallery pick would.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Touches the row through the list's own touch handling, held long enough for a long press or not. */
    private static void press(RecyclerView list, View row, boolean hold) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long t = SystemClock.uptimeMillis();
            // The touch point is 10 px inside the row's top-left corner, in the list's own
            // coordinates.
            MotionEvent e = MotionEvent.obtain(t, t, action, row.getLeft() + 10, row.getTop() + 10, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
            // Holding 1000 ms after ACTION_DOWN is longer than the long-press timeout, so the long
            // press fires; 100 ms lets a short tap register as a click.
            ShadowLooper.idleMainLooper(hold && action == MotionEvent.ACTION_DOWN ? 1000 : 100, TimeUnit.MILLISECONDS);
        }
    }

    /** The selection bar's title (the count), null while no selection bar shows. */
    private static String selection(Activity screen) {
        ActionBarContextView bar = screen.findViewById(R.id.action_context_bar);
        // Null when the bar is missing or hidden, which means no action mode is running.
        return bar == null || bar.getVisibility() != View.VISIBLE ? null : bar.getTitle().toString();
    }

    private static void delete(Activity screen) {
        // The delete action lives in the action-mode bar in the window decor, so it is looked up
        // from the decor view.
        screen.getWindow().getDecorView().findViewById(R.id.action_delete).performClick();
    }

    private static int shownImageWidth(View form) {
        // The width tells the picked 16-pixel image apart from whatever the image view shows
        // before a pick and after a post.
        return ((BitmapDrawable) ((ImageView) form.findViewById(R.id.iv_postImage_image)).getDrawable()).getBitmap().getWidth();
    }

    private static void type(View form, int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    private static String text(View form, int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }

    private static String error(View form, int id) {
        CharSequence e = ((TextInputLayout) form.findViewById(id)).getError();
        // Null when the field shows no error.
        return e == null ? null : e.toString();
    }

    /** Saves the seeded second user (9123456780, uid MLM1002, Id 2) as logged in. */
    private static void logInAsUser2() {
        // logIn() first stores the shared fields such as name and login state; the user-specific
        // fields are then replaced with user 2's.
        logIn();
        android.content.Context c = RuntimeEnvironment.getApplication();
        QuickStartPreferences.setString(c, "uid", "MLM1002");
        QuickStartPreferences.setString(c, "mobile", "9123456780");
        QuickStartPreferences.set_Int("userid", 2, c);
    }
}
