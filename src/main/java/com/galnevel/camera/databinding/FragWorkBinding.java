/*
 * Binds the frag_work layout: the inflate overloads inflate it and hand the root to bind, which
 * requires the four ids action, delete_tv, pic and submit under a ConstraintLayout root. The
 * private constructor is called only when all four are found, so the fields are never null.
 * Otherwise bind throws NullPointerException naming the first one missing.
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

public final class FragWorkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final SuperTextView deleteTv;

  /**
   * Typed as PhotoView, so the view with id pic must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PhotoView pic;

  @NonNull
  public final SuperTextView submit;

  private FragWorkBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
      @NonNull SuperTextView deleteTv, @NonNull PhotoView pic, @NonNull SuperTextView submit) {
    this.rootView = rootView;
    this.action = action;
    this.deleteTv = deleteTv;
    this.pic = pic;
    this.submit = submit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragWorkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and then added by hand, so bind always receives the layout root
    // rather than the parent; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.frag_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragWorkBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the exception can name the missing view.
    int id;
    // A null lookup breaks out with id holding the id just tried. For example, with pic absent,
    // action and delete_tv pass and the error names pic.
    missingId: {
      id = R.id.action;
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.delete_tv;
      SuperTextView deleteTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteTv == null) {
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

      return new FragWorkBinding((ConstraintLayout) rootView, action, deleteTv, pic, submit);
    }
    // getResourceName gives the id's package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
