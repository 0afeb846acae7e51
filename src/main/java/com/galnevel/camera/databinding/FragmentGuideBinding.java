/*
 * Binds the fragment_guide layout, whose root is a RelativeLayout, to three required child views.
 * bind looks up bgImag, btNameTv and okRl in that order. It builds the instance only when all
 * three exist, and otherwise throws NullPointerException naming the first missing id.
 */
package com.galnevel.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnevel.camera.R;

public final class FragmentGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bgImag;

  @NonNull
  public final TextView btNameTv;

  /**
   * okRl is a RelativeLayout child found by id, separate from the RelativeLayout root that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout okRl;

  private FragmentGuideBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bgImag,
      @NonNull TextView btNameTv, @NonNull RelativeLayout okRl) {
    this.rootView = rootView;
    this.bgImag = bgImag;
    this.btNameTv = btNameTv;
    this.okRl = okRl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the root that bind expects; the
    // parent, when given, only shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuideBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the exception can name the missing view.
    int id;
    // Example: if btNameTv is missing, bgImag is found, the second lookup breaks out and the
    // message names btNameTv; okRl is never looked up.
    missingId: {
      id = R.id.bgImag;
      ImageView bgImag = ViewBindings.findChildViewById(rootView, id);
      if (bgImag == null) {
        break missingId;
      }

      id = R.id.btNameTv;
      TextView btNameTv = ViewBindings.findChildViewById(rootView, id);
      if (btNameTv == null) {
        break missingId;
      }

      id = R.id.okRl;
      RelativeLayout okRl = ViewBindings.findChildViewById(rootView, id);
      if (okRl == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout.
      return new FragmentGuideBinding((RelativeLayout) rootView, bgImag, btNameTv, okRl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
