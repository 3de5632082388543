package com.zalleto.prepugandaapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry screen for the quiz. A nickname must be stored locally before the quiz starts; new
 * nicknames must not already exist in the "quizleaderboard" collection.
 */
public class Prepquiz extends AppCompatActivity {
    // Firestore database instance
    FirebaseFirestore db;
    // SharedPreferences instance to store nickname data
    SharedPreferences sharedPreferences;
    // Button to start the quiz
    Button startQuizBtn;
    // Button to display the current leaderboard
    Button currentBoard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepquiz);

        startQuizBtn = findViewById(R.id.start_Quiz);
        currentBoard = findViewById(R.id.current_leaders);

        currentBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start the LeaderboardActivity when the leaderboard button is clicked
                Intent leaderBoard = new Intent(getApplicationContext(), LeaderboardActivity.class);
                startActivity(leaderBoard);
            }
        });

        // Initialize SharedPreferences instance to store nickname data
        sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Initialize Firestore instance
        db = FirebaseFirestore.getInstance();

        startQuizBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Check if nickname is already saved in SharedPreferences
                if (sharedPreferences.contains("nickname")) {
                    // If nickname exists, start the quiz
                    startQuiz();
                } else {
                    // If nickname is not saved, show a dialog to enter nickname
                    showNicknameDialog();
                }
            }
        });
    }

    private void showNicknameDialog() {
        // Create an AlertDialog to enter nickname
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Enter Nickname");
        // This field is created anew for each dialog, so each retry starts empty.
        final EditText input = new EditText(this);
        builder.setView(input);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retrieve the entered nickname
                String nickname = input.getText().toString().trim();
                if (nickname.contains("/")) {
                    // The nickname is the leaderboard document id, which a slash would split.
                    Toast.makeText(getApplicationContext(), "A nickname cannot contain /", Toast.LENGTH_SHORT).show();
                    showNicknameDialog();
                } else if (!nickname.isEmpty()) {
                    // Check if nickname exists in Firestore and save it if not, then start the quiz
                    checkNicknameInFirestore(nickname);
                } else {
                    // Show a message if nickname is empty
                    Toast.makeText(getApplicationContext(), "Please enter a nickname!", Toast.LENGTH_SHORT).show();
                    // Builds a new dialog rather than keeping the old one open, since the positive
                    // button always closes it.
                    showNicknameDialog(); // Show the dialog again if nickname is empty
                }
            }
        });

        // With cancel disabled, the only way out is a valid nickname; a failed Firestore check
        // leaves the user without a dialog until they press start again.
        builder.setCancelable(false); // Disable dismissing the dialog on outside touch or back button
        builder.show();
    }

    /**
     * The check and the later write are separate steps, so two users choosing the same name at
     * once can both pass and the later set() overwrites the earlier document.
     */
    private void checkNicknameInFirestore(final String nickname) {
        // Check if nickname exists in Firestore
        db.collection("quizleaderboard")
                .whereEqualTo("nickname", nickname)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            QuerySnapshot querySnapshot = task.getResult();
                            // A successful query with any match means the name is taken; matching
                            // is exact and case-sensitive.
                            if (querySnapshot != null && !querySnapshot.isEmpty()) {
                                // If nickname exists, show an error and prompt for another nickname
                                Toast.makeText(getApplicationContext(), "Nickname already exists. Please choose a different one.", Toast.LENGTH_SHORT).show();
                                showNicknameDialog(); // Prompt for another nickname
                            } else {
                                // If nickname does not exist, save it to Firestore and SharedPreferences
                                saveNicknameAndStartQuiz(nickname);
                            }
                        } else {
                            // Show an error message if checking Firestore failed
                            Toast.makeText(getApplicationContext(), "Error checking nickname in Firestore.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The nickname is stored locally before the Firestore write finishes. If the write fails, the
     * local key is removed again, so the next tap asks for a nickname once more.
     */
    private void saveNicknameAndStartQuiz(String nickname) {
        // Save nickname to SharedPreferences
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("nickname", nickname);
        editor.apply();

        // Create a nickname document in the leaderboard collection
        Map<String, Object> leaderboard = new HashMap<>();
        leaderboard.put("nickname", nickname);
        leaderboard.put("score", 0); // Initialize score to 0

        // Save nickname to Firestore
        db.collection("quizleaderboard").document(nickname).set(leaderboard)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Show a success message if nickname is saved successfully
                        Toast.makeText(getApplicationContext(), "Nickname saved for leaderboard!", Toast.LENGTH_SHORT).show();
                        // Start the quiz
                        startQuiz();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Show an error message if saving nickname to Firestore fails
                        sharedPreferences.edit().remove("nickname").apply();
                        Toast.makeText(getApplicationContext(), "Error saving nickname to Firestore.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void startQuiz() {
        // Start the Quiz activity
        Intent intent = new Intent(getApplicationContext(), Quiz.class);
        startActivity(intent);
    }
}
