/*
 * Runs a risk questionnaire whose pages come from QuestionPagerAdapter inside a ViewPager, where a
 * counter and progress bar follow each Next tap or swipe. On the last page, Submit adds up the
 * point tags of the chosen radio buttons. The total picks one of three risk bands and a message
 * chosen by the stored language code ("sw", "lg", or English for anything else). The band, the
 * profile values from the default shared preferences and a timestamp are written as a new document
 * in "riskassesmentresults", and the result sheet opens only after that write succeeds.
 * calculateResult must run before openBottomSheet, because the band is read from totalPoints.
 */
package com.zalleto.prepugandaapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

public class Riskassesment extends AppCompatActivity {
    private QuestionPagerAdapter questionPagerAdapter;
    private ViewPager viewPager;
    private ProgressBar progressBar;
    private TextView questionNumberTextView;
    private Button nextButton;
    String selectedLanguageCode;
    String gen, age, loc,android_id;
    /**
     * Zeroed at the start of each calculateResult, so a second Submit after a failed write
     * recounts instead of adding to the previous sum.
     */
    private int totalPoints = 0; // Track total points
    /**
     * Zero-based page index, kept equal to the ViewPager position by both the Next button and the
     * page listener; the counter and progress bar show it plus one.
     */
    private int currentQuestion = 0; // Current question index
    private int currentPage = 0;
    int currentQuestionNumber;
    int totalQuestions;
    FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
    /**
     * Both are set in openBottomSheet before the Firestore write starts, and the completion
     * callback reads resultMessage later.
     */
    String resultMessage,userrisk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riskassesment);
        Context context = getApplicationContext();

        // Initialize ViewPager and Adapter
        viewPager = findViewById(R.id.viewPager);
        questionPagerAdapter = new QuestionPagerAdapter(context);
        viewPager.setAdapter(questionPagerAdapter);

        SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        //get selected language
        // Retrieve data from shared preferences with default values
         selectedLanguageCode = sharedPreferences.getString("language", "en"); // Default language is "en"
         // When a key is missing, its default text is stored as is in the result document; nothing
         // checks for it.
         gen = sharedPreferences.getString("gender", "defaultGender"); // Default gender is "defaultGender"
         age = sharedPreferences.getString("age", "defaultAge"); // Default age is "defaultAge"
         loc = sharedPreferences.getString("location", "defaultLocation"); // Default location is "defaultLocation"
         android_id = sharedPreferences.getString("device_id", "defaultDeviceId"); // Default device ID is "defaultDeviceId"


        questionNumberTextView = findViewById(R.id.questionNumberTextView);
        updateQuestionNumber(); // Initialize question number

        // Initialize ProgressBar
        progressBar = findViewById(R.id.progressBar);
        // Example: with 10 pages the bar's maximum is 10 and it starts at 1, so the last page
        // fills it.
        progressBar.setMax(questionPagerAdapter.getCount());
        progressBar.setProgress(currentQuestion + 1);

        // Swiping to a page moves the counter with it, as the Next button does.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // setCurrentItem in the Next handler also fires this listener, so on a tap these
                // steps run twice with the same values.
                currentQuestion = position;
                progressBar.setProgress(currentQuestion + 1);
                // The label is reset before updateQuestionNumber, which switches it back to
                // "Submit" only on the last page, so swiping away from the last page restores
                // "Next".
                nextButton.setText("Next");
                updateQuestionNumber();
            }
        });

        nextButton = findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with 10 pages, indices 0 to 8 advance one page; a tap on index 9
                // submits instead.
                if (currentQuestion < questionPagerAdapter.getCount() - 1) {
                    currentQuestion++;
                    viewPager.setCurrentItem(currentQuestion);
                    progressBar.setProgress(currentQuestion + 1);
                    updateQuestionNumber();
                } else {
                    // The button waits for the result to be stored, so it is stored only once.
                    nextButton.setEnabled(false);
                    // Calculate the result based on the answers
                    calculateResult();
                    openBottomSheet();
                }
            }
        });
    }

    private void updateQuestionNumber() {
        currentQuestionNumber = currentQuestion + 1;
        // Read again from the adapter on each call instead of cached once.
        totalQuestions = questionPagerAdapter.getCount();
        questionNumberTextView.setText(getString(R.string.question_number_format, currentQuestionNumber, totalQuestions));
        if (currentQuestionNumber == totalQuestions) {
            // Set back to "Next" by the page listener when the user swipes to another page.
            nextButton.setText("Submit"); // Change button text to "Submit" for the last question
        }
    }

    /**
     * Reads each page's view from the adapter by position, so every question counts, not only the
     * ones visited. A page with nothing checked adds zero points.
     */
    private void calculateResult() {
        totalPoints = 0;

        for (int i = 0; i < questionPagerAdapter.getCount(); i++) {
            View questionView = questionPagerAdapter.getView(i);
            RadioGroup radioGroup = questionView.findViewById(R.id.radioGroup);
            int selectedId = radioGroup.getCheckedRadioButtonId();

            if (selectedId != -1) {
                RadioButton selectedRadioButton = questionView.findViewById(selectedId);
                // Needs every radio button's tag to be an Integer; the cast is what turns the tag
                // into points.
                totalPoints += (int) selectedRadioButton.getTag();

                // Log the selected option
                String questionNumber = "Question " + (i + 1) + ": ";

                String selectedOption = selectedRadioButton.getText().toString();
                String points = "Points: " + selectedRadioButton.getTag();

                Log.d("RadioButtonSelection", questionNumber + selectedOption + " " + points);
            }
        }

        // Log the total points
        Log.d("TotalPoints", "Total Points: " + totalPoints);
    }


    private void openBottomSheet() {


        ResultBottomSheetFragment bottomSheetFragment = new ResultBottomSheetFragment();
        // Bands are 3 or less for low, 4 to 6 for moderate, and anything above 6 for high.
        // Example: tags summing to 5 choose the moderate message and "Moderate Risk".
        if (totalPoints <= 3) {
            if ("sw".equals(selectedLanguageCode)) {
                resultMessage = "Hatari ya VVU: \n\nChini sana. \n\nHatari yako ya kuambukizwa VVU ni ndogo sana. Tumia kondomu kila mara ili kupunguza hatari ya kupata magonjwa ya zinaa (STIs). Hakikisha kuwa wewe na mwenzi wako mnajuana kuhusu hali ya VVU. Tafadhali weka tabia yako ya ngono salama ili kuzuia maambukizo ya VVU na/au magonjwa ya zinaa.";
            } else if ("lg".equals(selectedLanguageCode)) {
                resultMessage = "Obulabe obw'okufuna akawuka kamukenenya: \n\nButono ddala. \n\nObulabe bwolimu obw'okufuna akawuka kamukenenya butono ddala. Kozesa akapiira weewale okufuna endwadde z'ekikaba. Laba nga mwembi gwe nnemuganziwo mwekebeza okumannya buli omu bwali. Bambi genda mumaaso n'okwekuuma muby'okwegatta wekuume obutafuna kawuka kamukenenya n'endwadde ez'ekikaba.";
            } else {
                resultMessage = "HIV Risk: \n\nVery Low. \n\nYour risk of contracting HIV is very low. Always use a condom to reduce the risk of getting sexually transmitted diseases (STIs). Make sure that you and your partner know each others HIV status. Please maintain safe sex habits to prevent HIV and/or STIs infection.";
            }
            userrisk = "Low Risk";
        } else if (totalPoints >= 4 && totalPoints <= 6) {
            if ("sw".equals(selectedLanguageCode)) {
                resultMessage = "Hatari ya VVU: Wastani. Hatari yako ya kuambukizwa VVU ni ya wastani. Tabia hatarishi za kujamiiana huongeza uwezekano wako wa kuambukizwa VVU na magonjwa mengine ya zinaa. Tunapendekeza uzingatie kipimo cha VVU ili kuhakikisha hali yako na kujadili mbinu zaidi za kuzuia na mtaalamu wa afya. Zaidi ya hayo, fahamu dalili zozote za magonjwa ya zinaa na utafute matibabu ikihitajika.";
            } else if ("lg".equals(selectedLanguageCode)) {
                resultMessage = "Obulabe obw'okufuna akawuka kamukenenya busaamusamu. Obulabe bwolimu obw'okufuna akawuka kamukenenya busaamusamu. Empisa ez'obulabe zongeza obulabe bwo obw'okufuna akawuka kamukenenya n'endwadde endala ez'ekikaba. Tukuwa amagezi weekebeze akawuka kamukenenya omannye bwoli era oyogereko n'owebyobulamu kungeri gyoyinza okubwewalamu. Nekirala, wekengere okulaba oba tolina bubonero bw'endwadde ez'ekikaba era genda ofune obujjanjabi wekyetaagisiza.";
            } else {
                resultMessage = "HIV Risk: \n\nModerate. \n\nYour risk of contracting HIV is moderate. Risky sexual behaviors increase your chances of getting infected with HIV and other STIs. We recommend considering an HIV test to ensure your status and discussing further prevention strategies with a healthcare professional. Additionally, be aware of any symptoms of STIs and seek medical attention if needed.";
            }

            userrisk= "Moderate Risk";
        } else {
            if ("sw".equals(selectedLanguageCode)) {
                resultMessage = "Hatari ya VVU: Juu. Hatari yako ya kuambukizwa VVU iko juu. Tabia hatarishi za kujamiiana huongeza hatari yako ya kupata VVU na magonjwa mengine ya zinaa. Tunapendekeza sana ufanye kipimo cha VVU. Tafadhali tafuta matibabu ikiwa una dalili zozote za magonjwa ya zinaa.";
            } else if ("lg".equals(selectedLanguageCode)) {
                resultMessage = "Obulabe obw'okufuna akawuka kamukenenya bw'amaanyi nnyo. Obulabe bwolimu obw'okufuna akawuka kamukenenya bw'amaanyi nnyo. Empisa ez'obulabe zongeza obulabe bwo obw'okufuna akawuka kamukenenya n'endwadde endala ez'ekikaba. Tukuweera ddala amagezi weekebeze akawuka kamukenenya omannye bwoli. Mwattu genda ofune obujjanjabi bwoba olina akabonero konna ak'endwadde y'ekikaba yonna.";
            } else {
                resultMessage = "HIV Risk: \n\nHigh. \n\nYour risk of contracting HIV is high. Risky sexual behaviors increase your risk of getting HIV and other STIs. We highly recommend you to conduct an HIV test. Please seek medical treatment if you have any STIs symptoms.";
            }

            userrisk = "High Risk";
        }

        // Only the band label is stored, not the point total or the message text. The stored age
        // and location go out under the keys "yearofbirth" and "district".
        Map<String, Object> results = new HashMap<>();
        results.put("gender", gen);
        results.put("yearofbirth", age);
        results.put("district", loc);
        results.put("device_id", android_id);
        results.put("risk", userrisk);
        // Client-side time taken when the document is built, not a server timestamp.
        results.put("time", Timestamp.now());

        // Send data to Firestore
        firebaseFirestore.collection("riskassesmentresults")
                .add(results)
                .addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentReference> task) {
                        // The result sheet opens only after the write succeeds; if the write fails
                        // the user is told, and Submit can be tapped again.
                        nextButton.setEnabled(true);
                        if (task.isSuccessful()) {
                            // Set only now, just before show, so the fragment's arguments hold the
                            // message chosen for this submission.
                            bottomSheetFragment.setResultMessage(resultMessage);
                            // The fragment is not yet attached, so getTag returns null here and
                            // the sheet is added with no tag.
                            bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
                        } else {
                            Toast.makeText(getApplicationContext(), "Your result could not be saved, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
