/*
 * Robolectric tests for the About screen of MainActivity. Each test opens one card, drives the
 * sheet or dialog it shows, and checks the intents it starts, the toasts it leaves and what it
 * writes to Firestore or the shared preferences. Setup wipes Firestore's local data and switches
 * to the About tab before each test. Draining the looper, waiting on tasks and finding views are
 * borrowed from QuizJobsTest.
 */
package com.zalleto.prepugandaapp;

import static com.zalleto.prepugandaapp.QuizJobsTest.idle;
import static com.zalleto.prepugandaapp.QuizJobsTest.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.preference.PreferenceManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AboutJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();
    private MainActivity activity;

    @Before
    public void openTheAboutScreen() {
        db.clearPersistence();
        activity = Robolectric.setupActivity(MainActivity.class);
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_about);
        // Selecting the tab commits the fragment swap asynchronously, so the looper is drained
        // before a test looks up the About cards.
        idle();
    }

    /**
     * Clicks a card, lets its posted work run, then returns the newest dialog Robolectric has
     * recorded; a card that opens no dialog yields an earlier dialog or null.
     */
    private Dialog open(int card) {
        activity.findViewById(card).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private Intent started() {
        // Each call takes the next started intent off Robolectric's queue, so consecutive calls
        // see consecutive launches in order; null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aboutCardOpensTheAboutSheet() {
        Dialog sheet = open(R.id.about);
        assertTrue(sheet.isShowing());
        assertTrue(((TextView) QuizJobsTest.find(sheet.findViewById(android.R.id.content), TextView.class)).getText().toString().startsWith("PrEP Uganda helps"));
    }

    @Test
    public void contactCardCallsTextsAndDials() {
        // One sheet offers three actions: the dialer with a number filled in, an SMS composer with
        // a preset body in sms_body, and a USSD code handed to the dialer.
        Dialog sheet = open(R.id.contactus);
        sheet.findViewById(R.id.call).performClick();
        Intent call = started();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0800000000", call.getDataString());

        sheet.findViewById(R.id.sms).performClick();
        Intent sms = started();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:0000", sms.getDataString());
        assertEquals("Hello, from PrEP App.", sms.getStringExtra("sms_body"));

        sheet.findViewById(R.id.ussd).performClick();
        assertEquals("tel:*280%23", started().getDataString());
    }

    @Test
    public void recommendCardSharesTheAppLink() {
        // Sharing goes through a chooser; the ACTION_SEND intent it wraps sits in EXTRA_INTENT and
        // carries the app link as text.
        open(R.id.recommend);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Check out PrEP Uganda app: "));
    }

    @Test
    public void theVersionComesFromTheManifest() {
        assertEquals("Version: 1.0", ((TextView) activity.findViewById(R.id.versionText)).getText().toString());
    }

    /**
     * The bar has five stars and keeps whole steps: 3.6 reads back as 4. Submitting closes the
     * sheet and the toast names the rounded count.
     */
    private void rate(float stars) {
        Dialog sheet = open(R.id.ratingCardView);
        AppCompatRatingBar bar = sheet.findViewById(R.id.rating);
        assertEquals(5, bar.getNumStars());
        bar.setRating(stars);
        assertEquals(Math.round(stars), bar.getRating(), 0);
        sheet.findViewById(R.id.ratingsButton).performClick();
        assertFalse(sheet.isShowing());
        assertEquals("You rated us " + Math.round(stars), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratingCountsTheStarsAndThanks() {
        // Counts live in documents named by the star count. Seeded at 7, a rating of 3.6 rounds to
        // 4 and should raise ratings/4 to 8.
        result(db.collection("ratings").document("4").set(Collections.singletonMap("ratingCount", 7)));
        rate(3.6f);
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_reminder);
        // The count and the thank-you toast are checked only after the About fragment has been
        // replaced by the reminder screen and the looper drained.
        activity.getSupportFragmentManager().executePendingTransactions();
        idle();
        assertEquals(Long.valueOf(8), result(db.collection("ratings").document("4").get()).getLong("ratingCount"));
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRatingWithoutItsDocumentIsNotCounted() {
        // With no ratings/4 document the rating does not create one, and the toast reports the
        // failure instead of thanking.
        rate(4);
        idle();
        assertFalse(result(db.collection("ratings").document("4").get()).exists());
        assertEquals("Your rating could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languageIsSavedAndRestartsTheApp() {
        // Picking a language stores its code under language in the default preferences and the
        // radio id in MyPrefs, then shows a dialog whose positive button relaunches MainActivity
        // with FLAG_ACTIVITY_CLEAR_TOP.
        Dialog sheet = open(R.id.language);
        ((RadioButton) sheet.findViewById(R.id.luganda)).performClick();
        idle();
        assertEquals("lg", PreferenceManager.getDefaultSharedPreferences(app).getString("language", null));
        assertEquals(R.id.luganda, app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("selectedRadioButtonId", -1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent restart = started();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // A screen created after the switch shows Luganda question text, and reopening the sheet
        // checks the saved button; choosing English then stores en.
        Riskassesment risk = Robolectric.setupActivity(Riskassesment.class);
        TextView question = ((QuestionPagerAdapter) ((androidx.viewpager.widget.ViewPager) risk.findViewById(R.id.viewPager))
                .getAdapter()).getView(0).findViewById(R.id.questionTextView);
        assertTrue(question.getText().toString().startsWith("Waliwo ekimu"));

        RadioGroup group = open(R.id.language).findViewById(R.id.radioGroup);
        assertEquals(R.id.luganda, group.getCheckedRadioButtonId());
        ((RadioButton) group.findViewById(R.id.english)).performClick();
        assertEquals("en", PreferenceManager.getDefaultSharedPreferences(app).getString("language", null));
    }
}
