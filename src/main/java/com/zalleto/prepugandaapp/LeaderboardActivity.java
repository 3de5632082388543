/*
 * Reads every quizleaderboard document from Firestore sorted by score, highest first, and fills
 * the list with one numbered line per document once the query succeeds. On failure it shows a
 * toast and never sets an adapter.
 */
package com.zalleto.prepugandaapp;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the "quizleaderboard" entries by score, highest first, each with nickname and score.
 */
public class LeaderboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        ListView leaderboardList = findViewById(R.id.leaderboardList);

        FirebaseFirestore.getInstance().collection("quizleaderboard")
                .orderBy("score", Query.Direction.DESCENDING)
                .get()
                .addOnSuccessListener(queryDocumentSnapshots -> {
                    List<String> rows = new ArrayList<>();
                    for (DocumentSnapshot document : queryDocumentSnapshots.getDocuments()) {
                        // The rank is the row's position plus one, so equal scores still get
                        // distinct consecutive numbers. With Brian 9, Cissy 6 and Amina 4 the rows
                        // read 1. Brian: 9, 2. Cissy: 6, 3. Amina: 4. A missing nickname or score
                        // field is concatenated as null.
                        rows.add((rows.size() + 1) + ". " + document.getString("nickname") + ": " + document.getLong("score"));
                    }
                    leaderboardList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
                })
                .addOnFailureListener(e -> Toast.makeText(getApplicationContext(), "Error loading the leaderboard", Toast.LENGTH_LONG).show());
    }
}
