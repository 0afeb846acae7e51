/*
 * Binds the frag_home layout, which exposes no child views, so the binding only carries the
 * ConstraintLayout root. inflate hands the inflated view to bind, which checks for null and casts.
 */
package com.galnevel.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galnevel.camera.R;

public final class FragHomeBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  private FragHomeBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragHomeBinding bind(@NonNull View rootView) {
    // With no child lookups here, this explicit check is the only thing that rejects a null root
    // before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the root to be a ConstraintLayout, or it throws ClassCastException.
    return new FragHomeBinding((ConstraintLayout) rootView);
  }
}
