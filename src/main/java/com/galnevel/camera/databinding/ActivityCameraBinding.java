/*
 * Binds the views of the activity_camera layout to typed final fields, so callers reach them
 * without their own id lookups. Either inflate the layout through one of the inflate overloads or
 * hand an already inflated root to bind; both paths end in bind, which looks up each required id
 * under the root and builds the object only once all of them are found. If any is absent it throws
 * a NullPointerException naming that id, so a layout change that drops or renames one of these
 * views fails at binding time rather than later.
 */
package com.galnevel.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.galnevel.camera.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Instances come only from bind, since the constructor is private, so every public field is
 * non-null for the life of the binding.
 */
public final class ActivityCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout action;

  @NonNull
  public final SuperTextView album;

  @NonNull
  public final ImageView back;

  @NonNull
  public final View bottom;

  @NonNull
  public final SuperTextView flip;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final ImageView mark;

  @NonNull
  public final PreviewView preview;

  @NonNull
  public final ConstraintLayout previewRoot;

  @NonNull
  public final SuperTextView qxCamera;

  @NonNull
  public final TextView qxCameraTitle;

  @NonNull
  public final AppCompatImageView ratio;

  @NonNull
  public final SuperTextView recordPause;

  @NonNull
  public final TextView recordTime;

  @NonNull
  public final ImageView take;

  @NonNull
  public final SuperTextView zoom;

  /**
   * Stores references only and does no checks, relying on bind to have resolved each view first.
   */
  private ActivityCameraBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout action,
      @NonNull SuperTextView album, @NonNull ImageView back, @NonNull View bottom,
      @NonNull SuperTextView flip, @NonNull MagicIndicator indicator, @NonNull ImageView mark,
      @NonNull PreviewView preview, @NonNull ConstraintLayout previewRoot,
      @NonNull SuperTextView qxCamera, @NonNull TextView qxCameraTitle,
      @NonNull AppCompatImageView ratio, @NonNull SuperTextView recordPause,
      @NonNull TextView recordTime, @NonNull ImageView take, @NonNull SuperTextView zoom) {
    this.rootView = rootView;
    this.action = action;
    this.album = album;
    this.back = back;
    this.bottom = bottom;
    this.flip = flip;
    this.indicator = indicator;
    this.mark = mark;
    this.preview = preview;
    this.previewRoot = previewRoot;
    this.qxCamera = qxCamera;
    this.qxCameraTitle = qxCameraTitle;
    this.ratio = ratio;
    this.recordPause = recordPause;
    this.recordTime = recordTime;
    this.take = take;
    this.zoom = zoom;
  }

  /**
   * Returns the root view given to bind, typed as ConstraintLayout; it is not one of the looked-up
   * children.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout attributes are not resolved against any
   * container and it is attached nowhere.
   */
  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; passing the parent only lets it build layout params for
    // the root, and attaching is then done by hand so bind still runs on the inflated root itself.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    // With attachToParent true the parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id lives outside this block so that after a break it still holds the id that failed; the
    // checks run in field order, so when several views are absent only the first one is reported,
    // e.g. action before album.
    missingId: {
      id = R.id.action;
      ConstraintLayout action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.album;
      SuperTextView album = ViewBindings.findChildViewById(rootView, id);
      if (album == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom;
      View bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.flip;
      SuperTextView flip = ViewBindings.findChildViewById(rootView, id);
      if (flip == null) {
        break missingId;
      }

      id = R.id.indicator;
      MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.mark;
      ImageView mark = ViewBindings.findChildViewById(rootView, id);
      if (mark == null) {
        break missingId;
      }

      id = R.id.preview;
      PreviewView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.preview_root;
      ConstraintLayout previewRoot = ViewBindings.findChildViewById(rootView, id);
      if (previewRoot == null) {
        break missingId;
      }

      id = R.id.qx_camera;
      SuperTextView qxCamera = ViewBindings.findChildViewById(rootView, id);
      if (qxCamera == null) {
        break missingId;
      }

      id = R.id.qx_camera_title;
      TextView qxCameraTitle = ViewBindings.findChildViewById(rootView, id);
      if (qxCameraTitle == null) {
        break missingId;
      }

      id = R.id.ratio;
      AppCompatImageView ratio = ViewBindings.findChildViewById(rootView, id);
      if (ratio == null) {
        break missingId;
      }

      id = R.id.record_pause;
      SuperTextView recordPause = ViewBindings.findChildViewById(rootView, id);
      if (recordPause == null) {
        break missingId;
      }

      id = R.id.record_time;
      TextView recordTime = ViewBindings.findChildViewById(rootView, id);
      if (recordTime == null) {
        break missingId;
      }

      id = R.id.take;
      ImageView take = ViewBindings.findChildViewById(rootView, id);
      if (take == null) {
        break missingId;
      }

      id = R.id.zoom;
      SuperTextView zoom = ViewBindings.findChildViewById(rootView, id);
      if (zoom == null) {
        break missingId;
      }

      // The cast assumes the root itself is a ConstraintLayout; any other root type throws
      // ClassCastException even when every child was found.
      return new ActivityCameraBinding((ConstraintLayout) rootView, action, album, back, bottom,
          flip, indicator, mark, preview, previewRoot, qxCamera, qxCameraTitle, ratio, recordPause,
          recordTime, take, zoom);
    }
    // getResourceName gives the full package:type/entry name, so the message points at the missing
    // view's id entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
