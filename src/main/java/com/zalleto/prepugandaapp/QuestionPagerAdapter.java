/*
 * Builds one pager page per risk question, each showing the question text above a radio group of
 * answers whose tags hold their point values. The constructor reads the "language" value from the
 * default shared preferences and fills the question and option arrays in Swahili for "sw", Luganda
 * for "lg", or English for anything else. instantiateItem inflates a page the first time its
 * position is shown and stores it in a position-indexed list. getView returns that stored page.
 * destroyItem only detaches the view, so a page shown again is the same view with its checked
 * answer intact.
 */
package com.zalleto.prepugandaapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuestionPagerAdapter extends PagerAdapter {

    /**
     * questions and options are parallel arrays: options[i] holds the answers to questions[i].
     * Each language branch fills both with seven entries.
     */
    private String[] questions;
    private String[][] options;
    /**
     * Stays null until the first page is built; after that, index i holds the view for page i, or
     * null if that page has not been created yet.
     */
    private List<View> views;

    public QuestionPagerAdapter(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // "en" is the fallback when no language is stored. Any value other than "sw" or "lg",
        // including "en", reaches the English branch.
        String selectedLanguage = sharedPreferences.getString("language", "en");

        if ("sw".equals(selectedLanguage)) {
            questions = new String[]{
                    "Je, umejihusisha na mojawapo ya shughuli za ngono zifuatazo katika miezi mitatu iliyopita?",
                    "Je, ulitumia kondomu wakati huo?",
                    "Je, kwa sasa unatumia PrEP (Dawa ya Kuzuia Virusi vya Ukimwi inayotumiwa kuzuia VVU)?",
                    "Je, unajua hali ya mpenzi wako ya VVU?",
                    "*Kama mpenzi wako ana VVU, Je, anapata tiba ya kurefusha maisha (ART)? (Ikiwa huna uhakika kama mpenzi wako alipokea ART au alifikia wingi wa virusi usioweza kutambulika, tafadhali chagua 'Hapana'.) " +
                            "Swali la kuonyesha kama jibu lililochaguliwa kwa swali hapo juu lilikuwa 'Hapana'",
                    "Je, una kipindi cha hivi majuzi cha maambukizi ya magonjwa ya zinaa (STI)?" +
                            " (Kwa mfano., Kaswende, Kisonono, Chancroid na Hepatitis B)",
                    "Je, mpenzi wako amekuwa na kipindi cha hivi majuzi cha maambukizi ya magonjwa ya zinaa (STI)?" +
                            " (Kwa mfano., Kaswende, Kisonono)"
            };

            // Each option must read "label: points" with exactly one colon. instantiateItem splits
            // on ':' and silently skips an option that does not yield exactly two parts, so a
            // colon inside a label would drop that answer.
            options = new String[][]{
                    {"Ngono ya uke: Pointi 0", "Ngono ya mdomo: Pointi 1", "Ngono ya mkundu: Pointi 2"},
                    {"Ndiyo: 0 Pointi", "Hapana: 1 Pointi"},
                    {"Ndiyo: 0 Pointi", "Hapana: 1 Pointi"},
                    {"Ndiyo: 0 Pointi", "Hapana: 1 Pointi"},
                    {"Ndiyo: 1 Pointi", "Hapana: 2 Pointi", "Haitumiki (Mshirika hana VVU): 0 Pointi" },
                    {"Ndiyo: 1 Pointi","Hapana: 0 Pointi"},
                    {"Ndiyo: 1 Pointi","Hapana: 0 Pointi"}
            };
        } else if ("lg".equals(selectedLanguage)) {
            questions = new String[]{
                    "Waliwo ekimu kubikolwa bino eby'okwegatta byewenyigiramu mumyezi essatu egiyise?",
                    "Wakozesa akapiira kumulundi ogwo?",
                    "Mukiseera kino oli ku PrEP (Eddagala lya ARVs erimirwa okuziyiza okufuna akawuka kamukenenya?",
                    "Muganziwo omannyi bwali muby'akawuka kamukenenya)?",
                    "*Muganziwo bwaba alina akawuka kamukenenya ali kuddagala lya ARVs? (Bwoba nga tokakasa nti ali oba tali ku ART oba nga akawuka tebakyakalaba, mwattu lamba nti 'Nedda'.) " +
                            "*Buuza olabe oba kyazeemu kukibuuzo ekyo waggulu kiri 'Nedda'",
                    "Ofunyeko obulwadde bwekikaba gyebuvuddeko? (Okugeza nga, obw'akabotongo, obw'enziku, obwa chancroid, Hepatitis B)",
                    "Muganziwo afunyeko obulwadde bwekikaba gyebuvuddeko? (Okugeza nga, kabotongo, enziku)"
            };

            // These options put the number after the word, as in "Akabonero 0". extractPoints
            // takes the first run of digits wherever it sits, so the order does not matter.
            options = new String[][]{
                    {"Okwegatta n'omukazi: Akabonero 0", "Okukomba obusajja / obukazi: Akabonero 1", "Okwemabega: Obubonero 2"},
                    {"Yee: 0 Akabonero", "Nedda: 1 Akabonero"},
                    {"Yee: 0 Akabonero", "Nedda: 1 Akabonero"},
                    {"Yee: 0 Akabonero", "Nedda: 1 Akabonero"},
                    {"Yee: 1 Akabonero", "Nedda: 2 Obubonero", "Ono tekimusaana (Muganzi we talina kawuka kamukenenya): 0 Akabonero" },
                    {"Yee: 1 Akabonero","Nedda: 0 Akabonero"},
                    {"Yee: 1 Akabonero","Nedda: 0 Akabonero"}
            };
        } else {
            questions = new String[]{
                    "Have you engaged in any of the following sexual activities in the last three months?",
                    "Did you use a condom at that time?",
                    "Are you currently on PrEP (Antiviral medicine taken for HIV prevention)?",
                    "Do you know your partner’s HIV status?",
                    "If your partner is HIV positive, are they receiving antiretroviral therapy (ART)?",
                    "Do you have a recent episode of a sexually transmitted infection (STI)?",
                    "Has your partner had a recent episode of a sexually transmitted infection (STI)?"
            };

            options = new String[][]{
                    {"Vaginal sex: 0 points", "Oral sex: 1 point", "Anal sex: 2 points"},
                    {"Yes: 0 points", "No: 1 point"},
                    {"Yes: 0 points", "No: 1 point"},
                    {"Yes: 0 points", "No: 1 point"},
                    {"Yes: 1 point","No: 2 points", "Not applicable (Partner is HIV Negative): 0 points"},
                    {"Yes: 1 point","No: 0 points"},
                    {"Yes: 1 point","No: 0 points"}
            };
        }
    }

    @Override
    public int getCount() {
        // The page count depends only on questions, so options must have at least as many rows, or
        // instantiateItem would index past its end.
        return questions.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A page the pager destroyed earlier gets its own view back, with the answer chosen on it.
        View kept = getView(position);
        // A page that was built earlier is only reattached and not rebuilt. Its radio buttons are
        // not recreated, so the user's selection stays checked.
        if (kept != null) {
            container.addView(kept);
            return kept;
        }
        // Inflating with attachToRoot set to false returns the page's own root view, which is then
        // added explicitly and can be stored and returned.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.question_item, container, false);
        container.addView(view);

        // Created on first use. Creating page 2 first gives [null, null, view] after the padding
        // loop below.
        if (views == null) {
            views = new ArrayList<>();
        }

        // The views list is indexed by page position; pages not created yet hold null.
        while (views.size() <= position) {
            views.add(null);
        }
        views.set(position, view);

        TextView questionTextView = view.findViewById(R.id.questionTextView);
        questionTextView.setText(questions[position]);

        RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
        radioGroup.removeAllViews(); // Clear existing radio buttons to prevent duplicates

        for (String option : options[position]) {
            // For "Oral sex: 1 point", the split gives "Oral sex" and " 1 point"; trimming leaves
            // "1 point", and extractPoints returns 1.
            String[] splitOption = option.split(":");
            if (splitOption.length == 2) {
                String pointsString = splitOption[1].trim();
                int points = extractPoints(pointsString); // Extract the numeric part of points

                RadioButton radioButton = new RadioButton(container.getContext());
                radioButton.setText(option); // Set full option text
                radioButton.setTextSize(18);
                // The tag is an autoboxed Integer holding the option's points, so code that finds
                // the checked button can read its score without parsing text.
                radioButton.setTag(points); // Set tag with extracted points

                radioGroup.addView(radioButton);
            }
        }

        return view;
    }

    /**
     * Returns the view created for the page at this position, or null if none has been created.
     */
    public View getView(int position) {
        // Covers negative positions and positions past the last page created. A position inside
        // the list that was skipped still returns its null placeholder.
        if (views != null && position >= 0 && position < views.size()) {
            return views.get(position);
        }
        return null; // Return null if position is out of bounds or views is null
    }

    private int extractPoints(String pointsString) {
        // Extract the numeric part of points from the string
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(pointsString);
        // Stays 0 when the text holds no digits.
        int points = 0;

        if (matcher.find()) {
            String numericPart = matcher.group();
            points = Integer.parseInt(numericPart);
            Log.d("RadioButtonSelection", "Points String: " + numericPart + " Points: " + points);
        } else if (pointsString.contains("Not applicable")) {
            points = 0; // Handle "Not applicable" case separately if needed
        }

        return points;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is removed from the pager but stays in the views list, to be shown again.
        container.removeView((View) object);
    }
}
