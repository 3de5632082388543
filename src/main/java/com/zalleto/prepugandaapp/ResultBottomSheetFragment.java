package com.zalleto.prepugandaapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet that displays a text set before it is shown.
 */
public class ResultBottomSheetFragment extends BottomSheetDialogFragment {

    // Set the result message to be displayed
    public void setResultMessage(String resultMessage) {
        // Kept in the arguments, so a sheet recreated after rotation shows the same text.
        Bundle arguments = new Bundle();
        arguments.putString("resultMessage", resultMessage);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_success, container, false);
        TextView resultTextView = view.findViewById(R.id.resultTextView);
        resultTextView.setText(requireArguments().getString("resultMessage"));
        return view;
    }
}
