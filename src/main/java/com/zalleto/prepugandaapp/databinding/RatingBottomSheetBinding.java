/*
 * Holds typed references to the AppCompatRatingBar and the button of the rating_bottom_sheet
 * layout, whose root is a LinearLayout. The inflate overloads build the view tree and delegate to
 * bind. bind checks the views in the order rating, then ratingsButton, and returns a binding only
 * when both are found.
 */
package com.zalleto.prepugandaapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalleto.prepugandaapp.R;

public final class RatingBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatRatingBar rating;

  @NonNull
  public final Button ratingsButton;

  private RatingBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatRatingBar rating, @NonNull Button ratingsButton) {
    this.rootView = rootView;
    this.rating = rating;
    this.ratingsButton = ratingsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's own layout params go unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so that the parent supplies layout params without adding the view
    // twice; the explicit addView covers attachToParent. A null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.rating_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.rating;
      AppCompatRatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.ratingsButton;
      Button ratingsButton = ViewBindings.findChildViewById(rootView, id);
      if (ratingsButton == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new RatingBottomSheetBinding((LinearLayout) rootView, rating, ratingsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception names the first absent id found, e.g. package:id/rating when the rating bar is
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
