/*
 * Builds the about screen: a set of cards that each open a bottom sheet or hand off to another app
 * through an intent. The language card shows a radio list, and each choice is saved twice: the
 * button id goes to the "MyPrefs" file so the list can be restored, and a language code goes to
 * the default preferences. A dialog then offers to relaunch the app. The rating sheet turns the
 * chosen stars into a Firestore document id under "ratings" and increments that document's
 * counter. The version label is filled from the package manager each time the view is created, and
 * every sheet is built fresh on each tap.
 */
package com.zalleto.prepugandaapp.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zalleto.prepugandaapp.CustomMenuDialog;
import com.zalleto.prepugandaapp.R;

public class AboutFragment extends Fragment {

    /**
     * Each card only forwards its click to one helper method; none of them keeps state of its own.
     */
    CardView about, rating, recommend, contactUs, language;
    ImageView quizImage;
    TextView versionText;
    boolean languageSelected;

    /**
     * Opened on the "MyPrefs" file in onCreate; showLanguages opens the same file into a local
     * variable of its own, and its listener uses that local.
     */
    SharedPreferences preferences ;
    Button saveRating;
    public AboutFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null here because onCreate runs only while the fragment is attached
        // to its activity.
        preferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Suppresses the lint warning that an id looked up below may not exist in fragment_about; at
     * runtime a missing id still makes findViewById return null.
     */
    @SuppressLint("MissingInflatedId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_about, container, false);
        about = view.findViewById(R.id.about);
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aboutUsBottomSheet();
            }
        });

        quizImage   = view.findViewById(R.id.quiz);
        quizImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomMenuDialog menuDialog = new CustomMenuDialog();
                // Showing the dialog through the child fragment manager ties it to this fragment,
                // so it goes away with the fragment rather than with the activity.
                menuDialog.show(getChildFragmentManager(), "custom_menu_dialog");

            }
        });
        // Find the TextView in the layout
        versionText = view.findViewById(R.id.versionText);


        rating = view.findViewById(R.id.ratingCardView);
        rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Open the rating bottom sheet
                showBottomSheetDialog();
            }
        });
        recommend = view.findViewById(R.id.recommend);
        recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share the app with others
                shareApp();
            }
        });
        contactUs = view.findViewById(R.id.contactus);
        contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactUsBottomSheet();

            }
        });

        try {
            // Flags 0 asks only for the basic package fields, which include versionName; the
            // checked exception must still be caught.
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String versionName = packageInfo.versionName;


            // Display the version name in the TextView
            versionText.setText("Version: " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only logged, and the version label then keeps whatever text the
            // layout gives it.
            e.printStackTrace();
        }

        // Set click listener for the language CardView
        language = view.findViewById(R.id.language);
        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLanguages();
            }
        });


        return view;
    }

    private void showLanguages() {
        BottomSheetDialog languageBottomSheetDialog = new BottomSheetDialog(getContext());
        // The sheet's views exist only after setContentView, so the RadioGroup lookup below must
        // follow it.
        languageBottomSheetDialog.setContentView(R.layout.change_language);

        // Find the RadioGroup inside the BottomSheetDialog
        RadioGroup radioGroup = languageBottomSheetDialog.findViewById(R.id.radioGroup);

        // Restore the previously selected RadioButton
        SharedPreferences preferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // -1 is the default when nothing was ever saved, and it is also what RadioGroup reports
        // for no selection, so it serves as the "none" marker.
        int selectedRadioButtonId = preferences.getInt("selectedRadioButtonId", -1);

        // The saved choice is checked before the listener is attached, so restoring it neither
        // writes the preferences again nor pops up the restart dialog.
        if (selectedRadioButtonId != -1) {
            // Restore the selected RadioButton if it exists
            radioGroup.check(selectedRadioButtonId);
        }

        // Set a listener to save the selected RadioButton when it changes
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // Save the selected RadioButton's ID
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("selectedRadioButtonId", checkId);
                editor.apply();
                // Determine the selected language
                String language;
                // Any id not matching the two named buttons, including -1 from clearCheck, falls
                // back to "en".
                if (checkId == R.id.luganda) {
                    language = "lg";
                } else if(checkId == R.id.swahili) {
                    language = "sw";
                } else {

                    language = "en";
                }

                // The language code goes to the default shared preferences, not "MyPrefs", so
                // whatever reads "language" must use that file; picking the Swahili button, for
                // example, stores "sw".
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                SharedPreferences.Editor lang = prefs.edit();
                lang.putString("language", language);
                lang.apply();

                // Show a confirmation dialog
                showConfirmationDialog(language);
            }
        });


        languageBottomSheetDialog.show();
    }

    //About us bottom sheet
    private void aboutUsBottomSheet() {
        BottomSheetDialog aboutBottomSheetDialog = new BottomSheetDialog(getContext());
        aboutBottomSheetDialog.setContentView(R.layout.about_us);

        aboutBottomSheetDialog.show();
    }
    //About Us ends//

    //Contact US
    private void contactUsBottomSheet() {
        BottomSheetDialog contactUsBottomSheetDialog = new BottomSheetDialog(getContext());
        contactUsBottomSheetDialog.setContentView(R.layout.contact_us);
        TextView call = contactUsBottomSheetDialog.findViewById(R.id.call);
        TextView sms = contactUsBottomSheetDialog.findViewById(R.id.sms);
        TextView ussd = contactUsBottomSheetDialog.findViewById(R.id.ussd);

        //DIAL AND SEND SMS
        // Set click listeners for features
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the dialer with the contact number
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only fills in the dialer and the user still presses call, so no call
                // permission is needed.
                callIntent.setData(Uri.parse("tel:" + "0800000000"));
                startActivity(callIntent);
            }

        });

        sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the SMS app with a prefilled message
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                // With ACTION_SENDTO, the smsto: scheme limits the choice to messaging apps, and
                // the "sms_body" extra below is the key those apps read for the prefilled text.
                smsIntent.setData(Uri.parse("smsto:"+Uri.encode("0000")));
                String message = "Hello, from PrEP App.";
                smsIntent.putExtra("sms_body", message);

                startActivity(smsIntent);
            }
        });

// Set click listener for ussd textview
        ussd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Encoding turns '#' into %23; left raw, it would start a URI fragment and the
                // dialer would receive the code without its last character.
                String ussdCode = Uri.encode("*280#");
                Intent ussdIntent = new Intent(Intent.ACTION_DIAL);
                ussdIntent.setData(Uri.parse("tel:" + ussdCode));
                startActivity(ussdIntent);


            }
        });

        contactUsBottomSheetDialog.show();
    }
    //Contact US ends//

    //handle rating
    private void showBottomSheetDialog() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext());
        bottomSheetDialog.setContentView(R.layout.rating_bottom_sheet);
        // The button is kept in a field but looked up again from each new sheet, so it always
        // belongs to the sheet on screen.
        saveRating = bottomSheetDialog.findViewById(R.id.ratingsButton);

        AppCompatRatingBar ratingBar = bottomSheetDialog.findViewById(R.id.rating);
        if (ratingBar != null) {
            ratingBar.setNumStars(5);
        }
        ratingBar.setStepSize(1.0f); // Whole-star steps

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Round the rating to the nearest whole number
                int roundedRating = Math.round(rating);
                // Turns any fractional value into whole stars; 3.5, for example, becomes 4 because
                // Math.round rounds halves up.
                ratingBar.setRating(roundedRating);
            }
        });


        // The Firestore instance is taken once per sheet and captured by the button's listener
        // below.
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        saveRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is dismissed first, but the rating bar object stays readable
                // afterwards, so its value is taken after dismissal.
                bottomSheetDialog.dismiss();
                // Get the selected rating
                float rating = ratingBar.getRating();
                // %.0f drops the fraction, so a rating of 4.0 becomes "4"; the same string serves
                // as the toast text and the document id.
                String ratingString = String.format("%.0f", rating);

                CollectionReference ratingsRef = db.collection("ratings");
                // Show a toast message
                Toast.makeText(getContext(), "You rated us " + ratingString, Toast.LENGTH_LONG).show();
                // Each star value has its own document, so five stars counts into ratings/5 and
                // the totals per value are kept apart rather than merged into one figure.
                DocumentReference ratingDocRef = ratingsRef.document(ratingString);
                // The increment is applied on the server, so two users rating at the same moment
                // both add to the count instead of overwriting each other. update() only works on
                // an existing document; if "ratings/4" is absent the failure listener runs, nothing
                // is counted and the user is told so.
                ratingDocRef.update("ratingCount", FieldValue.increment(1))
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {
                                // Rating count updated successfully

                                // Show a toast message; the application context stays valid after
                                // the user has left this screen.
                                Toast.makeText(view.getContext().getApplicationContext(), "Thank you for your feedback", Toast.LENGTH_LONG).show();


                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Toast.makeText(view.getContext().getApplicationContext(), "Your rating could not be saved", Toast.LENGTH_LONG).show();
                            }
                        });


            }
        });

        bottomSheetDialog.show();
    }


    /**
     * Sends plain text with ACTION_SEND; wrapping it in a chooser with a null title makes the
     * system ask every time instead of using a remembered default app.
     */
    private void shareApp() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Check out PrEP Uganda app: https://play.google.com/store/apps/details?id=com.zalleto.prepugandaapp");
        shareIntent.setType("text/plain");

        // Start the activity with the intent
        startActivity(Intent.createChooser(shareIntent, null));
    }

    //language switcher
    private void showConfirmationDialog(String language) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The language choice is already saved before this dialog appears, so Cancel only closes
        // it; only Restart relaunches now.
        builder.setMessage(R.string.language_changed)
                .setPositiveButton(R.string.restart, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Restart the app
                        restartApp();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel the dialog

                    }
                });
        // Create the AlertDialog object and show it
        builder.create().show();
    }
    private void restartApp() {
        // The launch intent targets the app's entry activity, and FLAG_ACTIVITY_CLEAR_TOP removes
        // activities above an existing instance of it in the task, so the user lands back on the
        // start screen.
        Intent i = getActivity().getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

}
