/*
 * Inflates the frag_tools_mask layout, or wraps a view tree already inflated from it, and exposes
 * its root ConstraintLayout plus four required child views as final fields. Both inflate overloads
 * end in bind. bind looks up each child by id in a fixed order and only builds an instance when
 * all four are found. The first missing child ends the lookup and raises a NullPointerException
 * naming that id, so a caller never receives an instance with a null field.
 */
package com.galnevel.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bigtree.wslib.widget.WActionBar;
import com.coorchice.library.SuperTextView;
import com.galnevel.camera.R;

public final class FragToolsMaskBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the very view handed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final ImageView pic;

  @NonNull
  public final SuperTextView submit;

  @NonNull
  public final SuperTextView upload;

  private FragToolsMaskBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
      @NonNull ImageView pic, @NonNull SuperTextView submit, @NonNull SuperTextView upload) {
    this.rootView = rootView;
    this.action = action;
    this.pic = pic;
    this.submit = submit;
    this.upload = upload;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragToolsMaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragToolsMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, because with attaching it would return parent instead of
    // the layout root. parent still supplies layout parameters, and is added to below only on
    // request, so it must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.frag_tools_mask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragToolsMaskBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before every lookup so that, on the first null, it still holds that view's
    // id; e.g. with pic absent the block exits holding R.id.pic and the message ends in a name
    // such as package:id/pic.
    missingId: {
      id = R.id.action;
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.pic;
      ImageView pic = ViewBindings.findChildViewById(rootView, id);
      if (pic == null) {
        break missingId;
      }

      id = R.id.submit;
      SuperTextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.upload;
      SuperTextView upload = ViewBindings.findChildViewById(rootView, id);
      if (upload == null) {
        break missingId;
      }

      return new FragToolsMaskBinding((ConstraintLayout) rootView, action, pic, submit, upload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
