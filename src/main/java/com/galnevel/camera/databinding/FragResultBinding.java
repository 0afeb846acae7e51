/*
 * Binds the frag_result layout: a ConstraintLayout with an action bar, a back text view, a bottom
 * view, preview and submit images, and a nested previewRoot ConstraintLayout. bind runs six id
 * lookups in order and breaks to the error path at the first null, which reports that id's
 * resource name. inflate only builds the tree and hands it to bind.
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

public final class FragResultBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final SuperTextView back;

  /**
   * Typed as plain View, so the lookup accepts any view class carrying the bottom id.
   */
  @NonNull
  public final View bottom;

  @NonNull
  public final ImageView preview;

  /**
   * A nested ConstraintLayout distinct from the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout previewRoot;

  @NonNull
  public final ImageView submit;

  private FragResultBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
      @NonNull SuperTextView back, @NonNull View bottom, @NonNull ImageView preview,
      @NonNull ConstraintLayout previewRoot, @NonNull ImageView submit) {
    this.rootView = rootView;
    this.action = action;
    this.back = back;
    this.bottom = bottom;
    this.preview = preview;
    this.previewRoot = previewRoot;
    this.submit = submit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragResultBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the exception can name the missing view.
    int id;
    missingId: {
      id = R.id.action;
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.back;
      SuperTextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom;
      View bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.preview;
      ImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.preview_root;
      // The view found under preview_root is assigned as a ConstraintLayout, so a view of another
      // type under that id will not fit this field.
      ConstraintLayout previewRoot = ViewBindings.findChildViewById(rootView, id);
      if (previewRoot == null) {
        break missingId;
      }

      id = R.id.submit;
      ImageView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // Fields are set in constructor order. The root cast is separate from previewRoot and must
      // itself succeed.
      return new FragResultBinding((ConstraintLayout) rootView, action, back, bottom, preview,
          previewRoot, submit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
