/*
 * Gives typed access to the activity_main layout: one root CoordinatorLayout plus 19 required
 * child views, among them an AppBarLayout with a CollapsingToolbarLayout and Toolbar, a CardView,
 * six LinearLayouts from ll_btn_1 to ll_btn_6 and a RecyclerView. Callers either inflate the
 * layout, optionally attaching it to a parent, or pass an existing root to bind. Either way bind
 * resolves every id under the root and returns a complete binding, or throws naming the first id
 * it could not find. Nothing here holds state beyond the view references, which stay fixed once
 * built.
 */
package com.galnevel.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galnevel.camera.R;

/**
 * All fields are final and set once in the private constructor, so a binding always mirrors the
 * views found at bind time; re-inflating needs a new binding.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CardView cameraCardview;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout llBtn1;

  @NonNull
  public final LinearLayout llBtn2;

  @NonNull
  public final LinearLayout llBtn3;

  @NonNull
  public final LinearLayout llBtn4;

  @NonNull
  public final LinearLayout llBtn5;

  @NonNull
  public final LinearLayout llBtn6;

  @NonNull
  public final ImageView mineIv;

  @NonNull
  public final TextView photoTv;

  /**
   * Only the view reference is bound; its adapter and layout manager are left to the caller.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout topLinearLayout;

  @NonNull
  public final TextView videoTv;

  /**
   * Parameter order must line up with the argument list in bind, because many neighbours share a
   * type; swapping two LinearLayout arguments would still compile but bind the wrong views.
   */
  private ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull CardView cameraCardview, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ImageView headerImage, @NonNull LinearLayout linearLayout1,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout llBtn1,
      @NonNull LinearLayout llBtn2, @NonNull LinearLayout llBtn3, @NonNull LinearLayout llBtn4,
      @NonNull LinearLayout llBtn5, @NonNull LinearLayout llBtn6, @NonNull ImageView mineIv,
      @NonNull TextView photoTv, @NonNull RecyclerView recyclerView, @NonNull TextView titleTv,
      @NonNull Toolbar toolbar, @NonNull LinearLayout topLinearLayout,
      @NonNull TextView videoTv) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.cameraCardview = cameraCardview;
    this.collapsingToolbar = collapsingToolbar;
    this.headerImage = headerImage;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.llBtn1 = llBtn1;
    this.llBtn2 = llBtn2;
    this.llBtn3 = llBtn3;
    this.llBtn4 = llBtn4;
    this.llBtn5 = llBtn5;
    this.llBtn6 = llBtn6;
    this.mineIv = mineIv;
    this.photoTv = photoTv;
    this.recyclerView = recyclerView;
    this.titleTv = titleTv;
    this.toolbar = toolbar;
    this.topLinearLayout = topLinearLayout;
    this.videoTv = videoTv;
  }

  /**
   * Narrows the View return type declared by ViewBinding to CoordinatorLayout, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the layout attributes on the root
   * element are not resolved against any container.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false resolves the root's layout attributes but leaves
    // the adding to the code below, so the returned root is the inflated view and not the parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A null parent with attachToParent true fails here with a NullPointerException before any
    // binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup overwrites id before testing, so a break leaves id pointing at the view that was
    // absent. Lookups follow field order: if both toolbar and video_tv were missing, the message
    // would name toolbar.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.camera_cardview;
      CardView cameraCardview = ViewBindings.findChildViewById(rootView, id);
      if (cameraCardview == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.ll_btn_1;
      LinearLayout llBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (llBtn1 == null) {
        break missingId;
      }

      id = R.id.ll_btn_2;
      LinearLayout llBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (llBtn2 == null) {
        break missingId;
      }

      id = R.id.ll_btn_3;
      LinearLayout llBtn3 = ViewBindings.findChildViewById(rootView, id);
      if (llBtn3 == null) {
        break missingId;
      }

      id = R.id.ll_btn_4;
      LinearLayout llBtn4 = ViewBindings.findChildViewById(rootView, id);
      if (llBtn4 == null) {
        break missingId;
      }

      id = R.id.ll_btn_5;
      LinearLayout llBtn5 = ViewBindings.findChildViewById(rootView, id);
      if (llBtn5 == null) {
        break missingId;
      }

      id = R.id.ll_btn_6;
      LinearLayout llBtn6 = ViewBindings.findChildViewById(rootView, id);
      if (llBtn6 == null) {
        break missingId;
      }

      id = R.id.mine_iv;
      ImageView mineIv = ViewBindings.findChildViewById(rootView, id);
      if (mineIv == null) {
        break missingId;
      }

      id = R.id.photo_tv;
      TextView photoTv = ViewBindings.findChildViewById(rootView, id);
      if (photoTv == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_linearLayout;
      LinearLayout topLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLinearLayout == null) {
        break missingId;
      }

      id = R.id.video_tv;
      TextView videoTv = ViewBindings.findChildViewById(rootView, id);
      if (videoTv == null) {
        break missingId;
      }

      // Reached only when all 19 lookups succeeded; the cast throws ClassCastException if the root
      // is not a CoordinatorLayout.
      return new ActivityMainBinding((CoordinatorLayout) rootView, appbar, cameraCardview,
          collapsingToolbar, headerImage, linearLayout1, linearLayout2, llBtn1, llBtn2, llBtn3,
          llBtn4, llBtn5, llBtn6, mineIv, photoTv, recyclerView, titleTv, toolbar, topLinearLayout,
          videoTv);
    }
    // The id is turned back into its package:type/entry name so the exception text shows which
    // layout entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
