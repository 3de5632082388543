/*
 * Holds typed references to a CardView, an ImageView and a TextView from the single_news layout,
 * whose root is a LinearLayout. inflate creates the tree and passes it to bind. bind looks up
 * layout, media and newstitle in that order and returns a binding only when all three are present.
 * The first missing id is reported in an exception.
 */
package com.zalleto.prepugandaapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalleto.prepugandaapp.R;

public final class SingleNewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView layout;

  @NonNull
  public final ImageView media;

  @NonNull
  public final TextView newstitle;

  private SingleNewsBinding(@NonNull LinearLayout rootView, @NonNull CardView layout,
      @NonNull ImageView media, @NonNull TextView newstitle) {
    this.rootView = rootView;
    this.layout = layout;
    this.media = media;
    this.newstitle = newstitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root's layout params are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here so that the parent only shapes layout params; the manual addView
    // handles attachToParent. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.single_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleNewsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      // The field named layout holds the CardView with the id layout, not the LinearLayout root
      // returned by getRoot.
      id = R.id.layout;
      CardView layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.media;
      ImageView media = ViewBindings.findChildViewById(rootView, id);
      if (media == null) {
        break missingId;
      }

      id = R.id.newstitle;
      TextView newstitle = ViewBindings.findChildViewById(rootView, id);
      if (newstitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of single_news is not a LinearLayout.
      return new SingleNewsBinding((LinearLayout) rootView, layout, media, newstitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing media view yields the message ending in package:id/media.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
