/*
 * Holds typed references to the image and text view of the message_item_right layout, whose root
 * is a LinearLayout. Both inflate overloads end in bind, which looks up each view by id and builds
 * the instance only when every view is found. Callers therefore get either a fully populated
 * binding or an exception.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalleto.prepugandaapp.R;

public final class MessageItemRightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView chatImage;

  @NonNull
  public final TextView textViewChatMessage;

  private MessageItemRightBinding(@NonNull LinearLayout rootView, @NonNull ImageView chatImage,
      @NonNull TextView textViewChatMessage) {
    this.rootView = rootView;
    this.chatImage = chatImage;
    this.textViewChatMessage = textViewChatMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemRightBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root is inflated without any parent layout params
    // to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false so that a non-null parent still supplies layout params;
    // attaching is done by hand below. Passing attachToParent true with a null parent makes
    // addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.message_item_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemRightBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.chatImage;
      ImageView chatImage = ViewBindings.findChildViewById(rootView, id);
      if (chatImage == null) {
        break missingId;
      }

      id = R.id.textViewChatMessage;
      TextView textViewChatMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewChatMessage == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new MessageItemRightBinding((LinearLayout) rootView, chatImage, textViewChatMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full name, e.g. package:id/chatImage, so the message says which
    // view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
