package com.zalleto.prepugandaapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Runs a Myth/Fact quiz level by level from Firestore documents questions/level<N>/english/<k>,
 * where k runs from 1 to the number of documents in the level; the running score carries across
 * levels, and the points gained since the score sheet last opened are added to the leaderboard
 * entry when it opens.
 */
public class Quiz extends AppCompatActivity {
    private Button submitButton;
    FirebaseFirestore db;
    private RadioGroup optionGroup;
    private int currentQuestionIndex;
    private int score = 0;
    private int submittedScore = 0; // Part of score already added to the leaderboard
    private int currentLevel = 1; // Start with level 1
    private TextView questionTextView;
    private List<Integer> questionIndices = new ArrayList<>();
    BottomSheetDialog bottomSheetDialog;
    String selectedAnswer; // Declare the selectedAnswer variable
    String levelDescription;
    private TextView numberofQuestions;
    private ProgressBar progressBar;
    int totalQuestions; //  this variable to track total questions
    private int nextLevel; // Store the next level to start
    String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        db = FirebaseFirestore.getInstance();
        progressBar = findViewById(R.id.progressBar);        //get the progress bar
        questionTextView = findViewById(R.id.questionTextView);
        numberofQuestions = findViewById(R.id.number_of_questions);      //get number of questions
        optionGroup = findViewById(R.id.optionGroup);
        submitButton = findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer();
            }
        });


        loadQuestionsForLevel(currentLevel); // Load questions for the current level
    }

    private void loadQuestionsForLevel(int level) {
        currentQuestionIndex = 0; // Reset question index for the new level
        progressBar.setProgress(0); // Reset progress bar for the new level
        // The first load of level 1 happens before the score sheet exists; a later load comes from
        // the sheet, which then closes, or from finishing the level before.
        if (bottomSheetDialog != null){
            bottomSheetDialog.dismiss();
        }
        currentLevel = level; // Update current level
        Toast.makeText(getApplicationContext(),"Current Level Is "+currentLevel, Toast.LENGTH_LONG).show();
        db.collection("questions").document("level" + level).collection("english")
                .get()
                .addOnSuccessListener(queryDocumentSnapshots -> {
                    // Question documents are fetched by id "1".."totalQuestions", so a level with
                    // 5 documents must name them 1 to 5; a gap makes showQuestion report no
                    // questions.
                    totalQuestions = queryDocumentSnapshots.size(); // Get total questions for the level
                    if (totalQuestions > 0) {
                        // questionIndices only grows, so reloading a level appends the same
                        // numbers again; nothing in this class reads it back.
                        for (int i = 1; i <= totalQuestions; i++) {
                            questionIndices.add(i);
                        }
                        // Levels outside 1 to 5 keep the description of the previous level, or
                        // null on first load.
                        switch (currentLevel) {
                            case 1:
                                levelDescription = "PrEP Basics";
                                break;
                            case 2:
                                levelDescription = "PrEP Effectiveness";
                                break;
                            case 3:
                                levelDescription = "PrEP Side Effects";
                                break;
                            case 4:
                                levelDescription = "PrEP Accessibility";
                                break;
                            case 5:
                                levelDescription = "PrEP and Safe Sex";
                                break;
                        }
                        // Shows the counter at once from the query result, before showQuestion's
                        // own fetch returns and writes the same text again.
                        String displayText = "Level " + currentLevel + " " + levelDescription + ", Question " + (currentQuestionIndex + 1) + " of " + totalQuestions;
                        numberofQuestions.setText(displayText);
                        showQuestion();
                    } else {
                        Toast.makeText(getApplicationContext(), "No Questions available for Level " + currentLevel, Toast.LENGTH_LONG).show();
                    }
                })
                .addOnFailureListener(e -> {
                    Toast.makeText(getApplicationContext(), "Error fetching questions for Level " + currentLevel, Toast.LENGTH_LONG).show();
                });
    }

    private void showQuestion() {
        // Document ids are 1-based while currentQuestionIndex is 0-based; index 0 loads document
        // "1".
        int currentIndex = currentQuestionIndex + 1;
        db.collection("questions").document("level" + currentLevel).collection("english").document(String.valueOf(currentIndex)).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                if (documentSnapshot.exists()) {



                    String question = documentSnapshot.getString("question");
                    questionTextView.setText(question);
                    // The Myth and Fact buttons are rebuilt for every question, which also clears
                    // the previous selection.
                    optionGroup.removeAllViews(); // Clear previous options

                    // Add the "Myth" and "Fact" options
                    String[] options = {"Myth", "Fact"};
                    for (int i = 0; i < options.length; i++) {
                        String optionText = options[i];
                        RadioButton radioButton = new RadioButton(Quiz.this);
                        radioButton.setText(optionText);
                        optionGroup.addView(radioButton);
                    }

                    String displayText = "Level " + currentLevel + " " + levelDescription + ", Question " + (currentQuestionIndex + 1) + " of " + totalQuestions;
                    numberofQuestions.setText(displayText);

                    // On the last question the button reads "Finish"; checkAnswer still handles
                    // the tap the same way.
                    if (currentQuestionIndex == totalQuestions - 1) {
                        submitButton.setText("Finish");
                    } else {
                        submitButton.setText("Next");
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No Questions at the moment, try again later", Toast.LENGTH_LONG).show();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e("FirestoreError", "Error getting documents: " + e.getMessage());
                Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reloads the current question document to compare its "answer" field with the chosen text, so
     * the stored answer must read exactly "Myth" or "Fact".
     */
    private void checkAnswer() {
        // Get the selected option from the RadioGroup
        int checkedRadioButtonId = optionGroup.getCheckedRadioButtonId();
        if (checkedRadioButtonId != -1) {
            // The generated radio buttons get their ids from the framework, so the selected one is
            // looked up by the id the group reports.
            RadioButton selectedRadioButton = findViewById(checkedRadioButtonId);
            selectedAnswer = selectedRadioButton.getText().toString();

            // Now, selectedAnswer contains the value of the selected option; the button waits for
            // the answer, so a second tap cannot score it twice.
            submitButton.setEnabled(false);
            db.collection("questions")
                    .document("level" + currentLevel)
                    .collection("english")
                    .document(String.valueOf(currentQuestionIndex + 1))
                    .get()
                    .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                        @Override
                        public void onSuccess(DocumentSnapshot documentSnapshot) {
                            submitButton.setEnabled(true);
                            if (documentSnapshot.exists()) {
                                String answer = documentSnapshot.getString("answer");
                                // Check the answer correctness
                                if (selectedAnswer.equals(answer)) {
                                    score++; // Increment the score if the answer is correct
                                }
                                // Move to the next question
                                showNextQuestion();
                            } else {
                                Toast.makeText(getApplicationContext(), "No Questions at the moment, try again later", Toast.LENGTH_LONG).show();
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            submitButton.setEnabled(true);
                            Log.e("FirestoreError", "Error getting documents: " + e.getMessage());
                            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                        }
                    });
        } else {
            // Handle the case where no option is selected
            Toast.makeText(getApplicationContext(), "Please select an answer", Toast.LENGTH_SHORT).show();
        }
    }

    private void showNextQuestion() {
        // Advances while questions remain; past the last question it tries the next level,
        // otherwise it shows the score.
        if (currentQuestionIndex < totalQuestions - 1) {
            currentQuestionIndex++;
            // Progress counts the question being shown; moving to the 3rd of 4 gives round(3 / 4 *
            // 100) = 75.
            int progress = (int) Math.round((double) (currentQuestionIndex + 1) / totalQuestions * 100); // Calculate progress
            progressBar.setProgress(progress);              //set progressbar
            showQuestion();

            // This counter has no level description, and showQuestion overwrites it with the full
            // text when its fetch returns.
            String displayText = "Level " + currentLevel + ", Question " + (currentQuestionIndex + 1) + " of " + totalQuestions;
            numberofQuestions.setText( displayText);
            submitButton.setText("Next"); // Reset button text
        } else {
            // Reached the end of the questions, move to the next level if available
             nextLevel = currentLevel + 1;
            submitButton.setText(R.string.submit); // Set button text to "Submit"
            // The check result, once the query returns, decides between loading the next level
            // and showing the score sheet.
            hasNextLevel( nextLevel).addOnSuccessListener(found -> {
                if (found) {
                    currentLevel = nextLevel;
                    currentQuestionIndex = 0; // Reset the question index
                    Timber.tag("Quiz").d("Current Level: " + currentLevel + ", Next Level: " + nextLevel); // Log current and next levels
                    loadQuestionsForLevel(currentLevel);
                } else {
                    // No more levels available
                    Timber.tag("Quiz").d("No next level found for Level " + nextLevel); // Log no next level found
                    showScoreBottomSheet(); // Show the final score
                }
            });
        }
    }

    /**
     * Completes with whether the level has a question in "english", the subcollection levels are
     * loaded from; a failed query counts as no next level.
     */
    private Task<Boolean> hasNextLevel( int nextLevel) {
        return db.collection("questions")
                .document("level" + nextLevel)
                .collection("english")
                .limit(1)
                .get()
                .continueWith(task -> task.isSuccessful() && !task.getResult().isEmpty());
    }

    private void showScoreBottomSheet() {
        // Inflate the bottom sheet layout

        View bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_score, null);
        bottomSheetDialog = new BottomSheetDialog(this);
        // MATCH_PARENT makes the sheet cover the whole window instead of a partial panel.
        bottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bottomSheetDialog.setContentView(bottomSheetView);

        TextView scoreTextView = bottomSheetView.findViewById(R.id.scoreTextView);
        TextView levelcomplete = bottomSheetView.findViewById(R.id.levelcomplete);
        Button viewLeaderBoard = bottomSheetView.findViewById(R.id.viewLeaderBoard);
        viewLeaderBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), LeaderboardActivity.class);
                startActivity(intent);
            }
        });
        Button shareButton = bottomSheetView.findViewById(R.id.shareButton);
        Button goback = bottomSheetView.findViewById(R.id.goback); // Get the new button
        // Restarts at level 1 without resetting score, so the total keeps growing across replays.
        goback.setText(R.string.go_to_level_1);// Set new button text
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Load questions for the first level
                loadQuestionsForLevel(1);
            }
        });
        Button goNextLevel = bottomSheetView.findViewById(R.id.nextLevel); // Get the new button
        goNextLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Load questions for the next level
                loadQuestionsForLevel(nextLevel);
            }
        });
        // Adds only the points gained since the sheet last opened; the sheet shows the running score.
        updateScoreInFirebase(score - submittedScore);
        submittedScore = score;
        goNextLevel.setText("Go to Level " + nextLevel); // Set new button text
        levelcomplete.setText("You Have Completed Level " + currentLevel + " of PrEP Myth Busters");
        scoreTextView.setText("" + score);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prepare the text to share
                String shareText = "I scored " + score + " in the quiz!";

                // Create a new Intent to share text
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                // Show a chooser dialog to select a sharing app
                startActivity(Intent.createChooser(shareIntent, "Share your score via"));
                // Dismiss the bottom sheet after sharing
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * The leaderboard document id is the stored nickname; only an existing document is updated,
     * and a missing one produces only a toast.
     */
    private void updateScoreInFirebase(int newScore) {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        nickname = sharedPreferences.getString("nickname", ""); // Default to empty if not found.

        // Get a reference to the leaderboard document
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        DocumentReference userDocRef = firestore.collection("quizleaderboard").document(nickname);

        // Retrieve the current score from the document
        userDocRef.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                if (documentSnapshot.exists()) {
                    // Get the current score
                    Long currentScore = documentSnapshot.getLong("score");

                    // Add the new score to the current score
                    long updatedScore = currentScore + newScore;

                    // Update the score in the document
                    userDocRef.update("score", updatedScore).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // Call rankUserByScore after successfully updating the score
                            rankUserByScore();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Toast.makeText(getApplicationContext(), "Failed to update score", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(), "User document not found", Toast.LENGTH_SHORT).show();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(getApplicationContext(), "Failed to update score", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Rank is the 1-based position of the nickname in the whole leaderboard ordered by score,
     * highest first; ties keep Firestore's order.
     */
    private void rankUserByScore() {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();

        // Get the entire leaderboard sorted by score in descending order
        firestore.collection("quizleaderboard")
                .orderBy("score", Query.Direction.DESCENDING)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        List<DocumentSnapshot> leaderboard = queryDocumentSnapshots.getDocuments();
                        int userRank = -1;

                        // Loop through the leaderboard to find the user's rank
                        for (int i = 0; i < leaderboard.size(); i++) {
                            DocumentSnapshot document = leaderboard.get(i);
                            if (document.getId().equals(nickname)) {
                                userRank = i + 1;  // Rank is index + 1 (since rank starts at 1)
                                break;
                            }
                        }

                        if (userRank != -1) {
                            // Successfully found user's rank
                            Log.d("User Rank", "User's rank is: " + userRank);
                            Toast.makeText(getApplicationContext(), "You are currently number " + userRank + " Out of " + leaderboard.size(), Toast.LENGTH_LONG).show();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(getApplicationContext(), "Failed to retrieve user rank", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
