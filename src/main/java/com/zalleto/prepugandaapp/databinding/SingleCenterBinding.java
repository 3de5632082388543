/*
 * Holds typed references to the two text views and the AppCompatImageButton of the single_center
 * layout, whose root is a LinearLayout. Both inflate paths end in bind, which resolves the ids in
 * the fixed order centerLocation, centerName, phone. It builds the binding only if all three are
 * found; otherwise it throws an exception naming the first id that is missing.
 */
package com.zalleto.prepugandaapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalleto.prepugandaapp.R;

public final class SingleCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView centerLocation;

  @NonNull
  public final TextView centerName;

  @NonNull
  public final AppCompatImageButton phone;

  private SingleCenterBinding(@NonNull LinearLayout rootView, @NonNull TextView centerLocation,
      @NonNull TextView centerName, @NonNull AppCompatImageButton phone) {
    this.rootView = rootView;
    this.centerLocation = centerLocation;
    this.centerName = centerName;
    this.phone = phone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root keeps unresolved layout params until something adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets a non-null parent set the layout params while addView below
    // does the attaching. Setting attachToParent true with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.single_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleCenterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.centerLocation;
      TextView centerLocation = ViewBindings.findChildViewById(rootView, id);
      if (centerLocation == null) {
        break missingId;
      }

      id = R.id.centerName;
      TextView centerName = ViewBindings.findChildViewById(rootView, id);
      if (centerName == null) {
        break missingId;
      }

      // Because the lookups stop at the first miss, a layout lacking both centerName and phone
      // reports only centerName.
      id = R.id.phone;
      AppCompatImageButton phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; other root types throw
      // ClassCastException.
      return new SingleCenterBinding((LinearLayout) rootView, centerLocation, centerName, phone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name is fully qualified, e.g. package:id/phone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
