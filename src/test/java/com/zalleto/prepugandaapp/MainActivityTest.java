/*
 * Launches MainActivity and checks that the reminder fragment fills the container at start and
 * that picking the About tab puts the About fragment there.
 */
package com.zalleto.prepugandaapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalleto.prepugandaapp.ui.AboutFragment;
import com.zalleto.prepugandaapp.ui.ReminderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchesOnTheReminderScreenAndSwitchesToAbout() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ReminderFragment);
        // Finding a view of the reminder layout shows the fragment's view is attached, not just
        // that the fragment was added.
        assertNotNull(activity.findViewById(R.id.enabledailyreminder));

        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        navigation.setSelectedItemId(R.id.nav_about);
        // Fragment commits run asynchronously, so the main looper is drained before the container
        // is checked for the new fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AboutFragment);
        assertNotNull(activity.findViewById(R.id.versionText));
    }
}
