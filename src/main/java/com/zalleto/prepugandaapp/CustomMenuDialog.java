/*
 * Shows a two-item list dialog and starts the activity for the tapped item: the myth/fact quiz for
 * the first entry, the risk assessment for the second.
 */
package com.zalleto.prepugandaapp;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * The menu behind the quiz image: the myth/fact quiz or the risk assessment.
 */
public class CustomMenuDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] choices = {"PrEP Myth Busters Quiz", "HIV Risk Assessment"};
        return new AlertDialog.Builder(requireContext())
                .setTitle("Quiz")
                .setItems(choices, (dialog, which) -> {
                    // Only index 0 picks the quiz and every other index opens the risk assessment,
                    // so this mapping must follow the order of the choices array.
                    Class<?> screen = which == 0 ? Prepquiz.class : Riskassesment.class;
                    startActivity(new Intent(requireContext(), screen));
                })
                .create();
    }
}
