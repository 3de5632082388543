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

    private String resultMessage;

    // Set the result message to be displayed
    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_success, container, false);
        TextView resultTextView = view.findViewById(R.id.resultTextView);
        resultTextView.setText(resultMessage);
        return view;
    }
}
