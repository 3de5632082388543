package com.zalleto.prepugandaapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalleto.prepugandaapp.ui.AboutFragment;
import com.zalleto.prepugandaapp.ui.ReminderFragment;

/**
 * Launcher screen: the reminder screen, and the about screen behind the bottom navigation.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        navigation.setOnNavigationItemSelectedListener(item -> {
            // Every item other than nav_about shows the reminder screen, and each selection builds
            // a new fragment instead of reusing the old one.
            showFragment(item.getItemId() == R.id.nav_about ? new AboutFragment() : new ReminderFragment());
            // Returning true lets the navigation mark the tapped item as selected.
            return true;
        });
        // After a configuration change the fragment manager restores the shown fragment itself.
        if (savedInstanceState == null) {
            showFragment(new ReminderFragment());
        }
    }

    /**
     * replace removes whatever the container holds, so only one screen fragment is present at a
     * time.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }
}
