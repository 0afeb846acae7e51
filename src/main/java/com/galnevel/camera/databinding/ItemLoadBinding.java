/*
 * Binds the item_load layout to a hint TextView, a ProgressBar and the RelativeLayout root. bind
 * looks up hint_tv and progress under the root. The root itself fills loadStateRl, so that field
 * and getRoot return the same object. A missing hint_tv or progress makes bind throw
 * NullPointerException naming it.
 */
package com.galnevel.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnevel.camera.R;

public final class ItemLoadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView hintTv;

  /**
   * Holds the same RelativeLayout as rootView, not a separate child view.
   */
  @NonNull
  public final RelativeLayout loadStateRl;

  @NonNull
  public final ProgressBar progress;

  private ItemLoadBinding(@NonNull RelativeLayout rootView, @NonNull TextView hintTv,
      @NonNull RelativeLayout loadStateRl, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.hintTv = hintTv;
    this.loadStateRl = loadStateRl;
    this.progress = progress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_load, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoadBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the exception can name the missing view.
    int id;
    // Example: if progress is missing, hint_tv passes and the message names progress.
    missingId: {
      id = R.id.hint_tv;
      TextView hintTv = ViewBindings.findChildViewById(rootView, id);
      if (hintTv == null) {
        break missingId;
      }

      // No lookup or null check is done, because the root is used as loadStateRl directly; id
      // still holds hint_tv here, but it is overwritten before the next check can break out.
      RelativeLayout loadStateRl = (RelativeLayout) rootView;

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Both the root argument and loadStateRl are the same cast view, so a root that is not a
      // RelativeLayout has already thrown ClassCastException above.
      return new ItemLoadBinding((RelativeLayout) rootView, hintTv, loadStateRl, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
