/*
 * Robolectric tests for the quiz and risk assessment flows, run against Firestore's local store.
 * Helpers seed collections, start the screens, answer by clicking and read back what was written.
 * Every Firestore call is turned into a value by draining the main looper and reading the task, so
 * writes and reads happen in test order. The static package-visible helpers are shared with
 * AboutJobsTest.
 */
package com.zalleto.prepugandaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QuizJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();

    /**
     * Runs before every test, so each one builds its own Firestore contents with put and putLevel.
     */
    @Before
    public void emptyStore() {
        db.clearPersistence();
        idle();
    }

    /**
     * Runs every message queued on the main looper before returning, where posted click work,
     * fragment commits and default task listeners run.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Task.getResult throws if the task has not completed after the drain or ended in failure, so
     * a test stops at the call instead of going on with missing data.
     */
    static <T> T result(Task<T> task) {
        idle();
        return task.getResult();
    }

    /**
     * Depth-first search that checks root before its children and returns the first view of the
     * given type in child order, or null when the subtree has none.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Throws NullPointerException if the activity launched nothing since the last call.
     */
    static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Path is collection/document and fields alternate name and value, e.g.
     * put("quizleaderboard/Top", "nickname", "Top", "score", 10). An odd field count or a path
     * without a slash throws ArrayIndexOutOfBoundsException, and set replaces any existing
     * document with that id.
     */
    private void put(String path, Object... fields) {
        Map<String, Object> data = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            data.put((String) fields[i], fields[i + 1]);
        }
        String[] parts = path.split("/");
        result(db.collection(parts[0]).document(parts[1]).set(data));
    }

    /**
     * Stores a level's questions under questions/level{n}/english with ids from 1: putLevel(1,
     * "Myth", "Fact") writes documents 1 and 2 with answers Myth and Fact and text Level 1
     * statement 1 and 2.
     */
    private void putLevel(int level, String... answers) {
        for (int i = 0; i < answers.length; i++) {
            Map<String, Object> question = new HashMap<>();
            question.put("question", "Level " + level + " statement " + (i + 1));
            question.put("answer", answers[i]);
            result(db.collection("questions").document("level" + level).collection("english")
                    .document(String.valueOf(i + 1)).set(question));
        }
    }

    private Long leaderboardScore(String nickname) {
        return result(db.collection("quizleaderboard").document(nickname).get()).getLong("score");
    }

    /**
     * The nickname is committed to MyPrefs and given a leaderboard entry at 0 before the Quiz
     * activity is created, and the looper is drained before the test reads the screen.
     */
    private Quiz startQuizAs(String nickname) {
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("nickname", nickname).commit();
        put("quizleaderboard/" + nickname, "nickname", nickname, "score", 0);
        Quiz quiz = Robolectric.setupActivity(Quiz.class);
        idle();
        return quiz;
    }

    /**
     * Checks the option whose label equals choice, none if no label matches, then submits and
     * drains the looper before the caller inspects the screen.
     */
    private static void answer(Quiz quiz, String choice) {
        RadioGroup options = quiz.findViewById(R.id.optionGroup);
        for (int i = 0; i < options.getChildCount(); i++) {
            RadioButton option = (RadioButton) options.getChildAt(i);
            if (option.getText().toString().equals(choice)) {
                option.performClick();
            }
        }
        quiz.findViewById(R.id.submitButton).performClick();
        idle();
    }

    /**
     * The quiz image on both the reminder and the About screen opens the same menu: item 0 starts
     * Prepquiz and item 1 Riskassesment.
     */
    @Test
    public void theQuizImageOpensTheMenuOnBothScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.quiz).performClick();
        idle();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        assertEquals(Prepquiz.class.getName(), startedClass(activity));

        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_about);
        idle();
        activity.findViewById(R.id.quiz).performClick();
        idle();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        assertEquals(Riskassesment.class.getName(), startedClass(activity));
    }

    private static void enterNickname(String nickname) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(nickname);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Rejected nicknames each leave a toast: empty text, one containing a slash (nicknames are
     * leaderboard document ids, as leaderboardScore shows) and one whose document exists, and the
     * dialog stays open. An accepted one is saved to MyPrefs, scored 0 and starts the Quiz.
     */
    @Test
    public void aNewNicknameIsCheckedSavedAndStartsTheQuiz() {
        put("quizleaderboard/Taken", "nickname", "Taken", "score", 3);
        Prepquiz prepquiz = Robolectric.setupActivity(Prepquiz.class);
        prepquiz.findViewById(R.id.start_Quiz).performClick();

        enterNickname("");
        assertEquals("Please enter a nickname!", ShadowToast.getTextOfLatestToast());
        enterNickname("Na/kato");
        assertEquals("A nickname cannot contain /", ShadowToast.getTextOfLatestToast());
        enterNickname("Taken");
        assertEquals("Nickname already exists. Please choose a different one.", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        enterNickname("Nakato");

        assertEquals("Nakato", app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("nickname", null));
        assertEquals(Long.valueOf(0), leaderboardScore("Nakato"));
        assertEquals(Quiz.class.getName(), startedClass(prepquiz));

        // With a nickname saved, Start Quiz goes straight to the Quiz and the leaders button to
        // the leaderboard.
        prepquiz.findViewById(R.id.start_Quiz).performClick();
        assertEquals(Quiz.class.getName(), startedClass(prepquiz));
        prepquiz.findViewById(R.id.current_leaders).performClick();
        assertEquals(LeaderboardActivity.class.getName(), startedClass(prepquiz));
    }

    @Test
    public void aLevelIsPlayedQuestionByQuestion() {
        // Two questions in level 1 give Question 1 of 2; submitting with nothing checked only
        // toasts, and on the last question the button reads Finish.
        putLevel(1, "Myth", "Fact");
        Quiz quiz = startQuizAs("Okello");
        assertEquals("Level 1 PrEP Basics, Question 1 of 2", ((TextView) quiz.findViewById(R.id.number_of_questions)).getText().toString());
        assertEquals("Level 1 statement 1", ((TextView) quiz.findViewById(R.id.questionTextView)).getText().toString());
        RadioGroup options = quiz.findViewById(R.id.optionGroup);
        assertEquals("Myth", ((RadioButton) options.getChildAt(0)).getText().toString());
        assertEquals("Fact", ((RadioButton) options.getChildAt(1)).getText().toString());

        quiz.findViewById(R.id.submitButton).performClick();
        assertEquals("Please select an answer", ShadowToast.getTextOfLatestToast());

        answer(quiz, "Myth");
        assertEquals("Level 1 PrEP Basics, Question 2 of 2", ((TextView) quiz.findViewById(R.id.number_of_questions)).getText().toString());
        assertEquals("Finish", ((Button) quiz.findViewById(R.id.submitButton)).getText().toString());
    }

    @Test
    public void aLevelWithoutQuestionsSaysSo() {
        // With no question documents seeded, starting level 1 ends in a toast naming the level.
        startQuizAs("Okello");
        assertEquals("No Questions available for Level 1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void levelsFollowOnAndTheScoreSheetAddsThePointsOnceAndShowsTheRank() {
        put("quizleaderboard/Top", "nickname", "Top", "score", 10);
        putLevel(1, "Myth", "Fact");
        putLevel(2, "Fact");
        Quiz quiz = startQuizAs("Okello");
        // Worked score: Myth and Fact in level 1 and Fact in level 2 are all right, giving 3. With
        // Top at 10 and Okello at 3, the toast ranks Okello 2 of 2.
        answer(quiz, "Myth");
        answer(quiz, "Fact");
        assertEquals("Level 2 PrEP Effectiveness, Question 1 of 1", ((TextView) quiz.findViewById(R.id.number_of_questions)).getText().toString());
        answer(quiz, "Fact");

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("3", text(sheet, R.id.scoreTextView));
        assertEquals("You Have Completed Level 2 of PrEP Myth Busters", text(sheet, R.id.levelcomplete));
        assertEquals("Go to Level 3", text(sheet, R.id.nextLevel));
        assertEquals(Long.valueOf(3), leaderboardScore("Okello"));
        assertEquals("You are currently number 2 Out of 2", ShadowToast.getTextOfLatestToast());

        sheet.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(quiz).getNextStartedActivity();
        assertEquals("I scored 3 in the quiz!", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        sheet.findViewById(R.id.viewLeaderBoard).performClick();
        assertEquals(LeaderboardActivity.class.getName(), startedClass(quiz));

        assertEquals(app.getString(R.string.go_to_level_1), text(sheet, R.id.goback));
        sheet.findViewById(R.id.goback).performClick();
        idle();
        assertFalse(sheet.isShowing());
        assertEquals("Level 1 PrEP Basics, Question 1 of 2", ((TextView) quiz.findViewById(R.id.number_of_questions)).getText().toString());
        // Replaying from level 1 with Myth, Myth, Fact gets two right; the stored 3 grows to 5,
        // not 8, so the first run's points are not added again.
        answer(quiz, "Myth");
        answer(quiz, "Myth");
        answer(quiz, "Fact");
        assertEquals("5", text(ShadowDialog.getLatestDialog(), R.id.scoreTextView));
        assertEquals(Long.valueOf(5), leaderboardScore("Okello"));
    }

    @Test
    public void theLeaderboardListsEveryEntryHighestFirst() {
        // Scores 4, 9 and 6 seeded in name order come back as Brian, Cissy, Amina, each numbered
        // by position.
        put("quizleaderboard/Amina", "nickname", "Amina", "score", 4);
        put("quizleaderboard/Brian", "nickname", "Brian", "score", 9);
        put("quizleaderboard/Cissy", "nickname", "Cissy", "score", 6);
        LeaderboardActivity leaderboard = Robolectric.setupActivity(LeaderboardActivity.class);
        idle();
        ListView list = leaderboard.findViewById(R.id.leaderboardList);
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i));
        }
        assertEquals("[1. Brian: 9, 2. Cissy: 6, 3. Amina: 4]", rows.toString());
    }

    /** Answers the seven questions (an option index each, -1 for none) and returns the result. */
    private String assess(int... choices) {
        // Walks the pager with Next, checking the counter and that the button reads Submit only on
        // the seventh page, then returns the result sheet's text, or null if no result fragment
        // was added.
        Riskassesment risk = Robolectric.setupActivity(Riskassesment.class);
        ViewPager pager = risk.findViewById(R.id.viewPager);
        QuestionPagerAdapter adapter = (QuestionPagerAdapter) pager.getAdapter();
        TextView number = risk.findViewById(R.id.questionNumberTextView);
        Button next = risk.findViewById(R.id.nextButton);
        for (int i = 0; i < choices.length; i++) {
            assertEquals("Question " + (i + 1) + " of 7", number.getText().toString());
            assertEquals(i == 6 ? "Submit" : "Next", next.getText().toString());
            if (choices[i] >= 0) {
                RadioGroup group = adapter.getView(i).findViewById(R.id.radioGroup);
                group.getChildAt(choices[i]).performClick();
            }
            next.performClick();
            idle();
        }
        for (Fragment fragment : risk.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ResultBottomSheetFragment) {
                return ((TextView) fragment.getView().findViewById(R.id.resultTextView)).getText().toString();
            }
        }
        return null;
    }

    /**
     * Searches only the pages the ViewPager currently holds as children, matching the start of the
     * question text; when the page is not among them it returns null and choose throws
     * NullPointerException.
     */
    private static View shownPage(ViewPager pager, String question) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.questionTextView)).getText().toString().startsWith(question)) {
                return page;
            }
        }
        return null;
    }

    private static void choose(ViewPager pager, String question, int option) {
        ((RadioGroup) shownPage(pager, question).findViewById(R.id.radioGroup)).getChildAt(option).performClick();
    }

    @Test
    public void swipingBackKeepsTheAnswerAndTheCounterWithThePage() {
        // Answers the first four pages (option 2, then option 1), returns to page 0 and expects
        // its counter and checked answer restored. Switching the first answer to option 0 and
        // pressing Next seven times submits, and the stored band is Low Risk.
        Riskassesment risk = Robolectric.setupActivity(Riskassesment.class);
        ViewPager pager = risk.findViewById(R.id.viewPager);
        Button next = risk.findViewById(R.id.nextButton);
        String[] questions = {"Have you engaged", "Did you use", "Are you currently", "Do you know"};
        for (int i = 0; i < questions.length; i++) {
            choose(pager, questions[i], i == 0 ? 2 : 1);
            next.performClick();
            idle();
        }
        pager.setCurrentItem(0, false);
        idle();
        assertEquals("Question 1 of 7", ((TextView) risk.findViewById(R.id.questionNumberTextView)).getText().toString());
        RadioGroup first = shownPage(pager, questions[0]).findViewById(R.id.radioGroup);
        assertEquals(first.getChildAt(2).getId(), first.getCheckedRadioButtonId());

        choose(pager, questions[0], 0);
        for (int i = 0; i < 7; i++) {
            next.performClick();
            idle();
        }
        assertEquals("Low Risk", result(db.collection("riskassesmentresults").get()).getDocuments().get(0).getString("risk"));
    }

    @Test
    public void theRiskAssessmentStoresAndShowsTheBand() {
        // With nothing else set up, the stored gender, year of birth, district and device id each
        // hold their default string.
        String result = assess(2, 1, 1, 1, 1, 1, 1);
        assertTrue(result.startsWith("HIV Risk: \n\nHigh. \n\nYour risk of contracting HIV is high."));
        QuerySnapshot stored = result(db.collection("riskassesmentresults").get());
        assertEquals(1, stored.size());
        DocumentSnapshot entry = stored.getDocuments().get(0);
        assertEquals("High Risk", entry.getString("risk"));
        assertEquals("defaultGender", entry.getString("gender"));
        assertEquals("defaultAge", entry.getString("yearofbirth"));
        assertEquals("defaultLocation", entry.getString("district"));
        assertEquals("defaultDeviceId", entry.getString("device_id"));
    }

    @Test
    public void riskBandsAtTheirEdges() {
        // Totals 3 and 4 straddle the edge between Very Low and Moderate, 6 and 7 the edge between
        // Moderate and High.
        assertTrue(assess(2, 1, -1, -1, 2, -1, -1).contains("Very Low."));   // 3, two left unanswered
        assertTrue(assess(2, 1, 1, -1, 2, -1, -1).contains("Moderate."));    // 4
        assertTrue(assess(2, 1, 1, 1, 0, -1, -1).contains("Moderate."));     // 6
        assertTrue(assess(2, 1, 1, 1, 0, 0, -1).contains("High."));          // 7
    }

    @Test
    public void riskAssessmentSpeaksTheChosenLanguage() {
        // The assessment takes its language from the code in the default preferences, where the
        // About screen's picker stores it; sw gives Swahili text.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("language", "sw").commit();
        assertTrue(assess(0, 0, 0, 0, 2, 1, 1).startsWith("Hatari ya VVU: \n\nChini sana."));
    }
}
