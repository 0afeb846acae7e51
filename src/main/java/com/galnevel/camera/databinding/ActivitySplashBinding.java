/*
 * Gives typed access to the three required child views of the splash layout. Both inflate
 * overloads inflate the layout without attaching it. They add the root to the parent themselves
 * only when asked, then pass it to bind. bind looks the children up one by one and constructs the
 * binding only after all three are found, so a built binding never holds a missing view.
 */
package com.galnevel.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnevel.camera.R;

/**
 * Binding for activity_splash, whose root must be a RelativeLayout. flContent holds the splash ad,
 * progressBarContainer wraps the loading bar progressBarLoading.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final LinearLayout progressBarContainer;

  @NonNull
  public final ProgressBar progressBarLoading;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flContent,
      @NonNull LinearLayout progressBarContainer, @NonNull ProgressBar progressBarLoading) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.progressBarContainer = progressBarContainer;
    this.progressBarLoading = progressBarLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to build LayoutParams from, so
    // whoever adds the root later has to supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so its LayoutParams type is used, while the actual attaching is left to
    // the check below.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the exception can name the missing view.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below and skips the
    // return, with id still holding the view that was not found.
    missingId: {
      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.progressBarContainer;
      LinearLayout progressBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressBarContainer == null) {
        break missingId;
      }

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type fails here
      // with ClassCastException.
      return new ActivitySplashBinding((RelativeLayout) rootView, flContent, progressBarContainer,
          progressBarLoading);
    }
    // getResourceName gives the full package:id/name form, so the message names the exact missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
