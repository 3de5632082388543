/*
 * Holds typed references to the two NumberPicker widgets of the year_dialog layout, whose root is
 * a LinearLayout. inflate creates the tree and bind resolves the ids picker_month and picker_year
 * into the fields pickerMonth and pickerYear. The binding is built only when both pickers exist;
 * otherwise bind throws an exception naming the missing id.
 */
package com.zalleto.prepugandaapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalleto.prepugandaapp.R;

public final class YearDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker pickerMonth;

  @NonNull
  public final NumberPicker pickerYear;

  private YearDialogBinding(@NonNull LinearLayout rootView, @NonNull NumberPicker pickerMonth,
      @NonNull NumberPicker pickerYear) {
    this.rootView = rootView;
    this.pickerMonth = pickerMonth;
    this.pickerYear = pickerYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YearDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching mean the root has no parent layout params applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YearDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so that a supplied parent only sets layout params; addView below
    // performs the attaching. attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.year_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YearDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      // The id names use underscores, picker_month and picker_year, while the fields are
      // pickerMonth and pickerYear, so renaming either side must keep this mapping.
      id = R.id.picker_month;
      NumberPicker pickerMonth = ViewBindings.findChildViewById(rootView, id);
      if (pickerMonth == null) {
        break missingId;
      }

      id = R.id.picker_year;
      NumberPicker pickerYear = ViewBindings.findChildViewById(rootView, id);
      if (pickerYear == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
      return new YearDialogBinding((LinearLayout) rootView, pickerMonth, pickerYear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing month picker produces a message ending in package:id/picker_month.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
