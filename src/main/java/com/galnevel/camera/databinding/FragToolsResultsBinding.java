/*
 * Inflates the frag_tools_results layout, or wraps a view tree already inflated from it, and
 * exposes its root ConstraintLayout with an action bar, a zoomable PhotoView and two SuperTextView
 * buttons. Both inflate overloads end in bind. bind finds those four children by id in a set order
 * and builds an instance only when all are present. Otherwise it throws a NullPointerException
 * carrying the resource name of the first id it failed to find.
 */
package com.galnevel.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bigtree.wslib.widget.WActionBar;
import com.coorchice.library.SuperTextView;
import com.lxj.xpopup.photoview.PhotoView;
import com.galnevel.camera.R;

public final class FragToolsResultsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final PhotoView pic;

  @NonNull
  public final SuperTextView submit;

  @NonNull
  public final SuperTextView upload;

  private FragToolsResultsBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
      @NonNull PhotoView pic, @NonNull SuperTextView submit, @NonNull SuperTextView upload) {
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
  public static FragToolsResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout parameters and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragToolsResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater must not attach here, since it would then return parent instead of the layout
    // root given to bind. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.frag_tools_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragToolsResultsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id is recorded before each lookup so a break leaves the failing one behind; e.g. if only
    // upload is absent, action, pic and submit are found first and the message names id/upload.
    missingId: {
      id = R.id.action;
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.pic;
      PhotoView pic = ViewBindings.findChildViewById(rootView, id);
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

      // The root is cast to ConstraintLayout; any other root type throws ClassCastException here.
      return new FragToolsResultsBinding((ConstraintLayout) rootView, action, pic, submit, upload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
