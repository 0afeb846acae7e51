/*
 * Binds the frag_tools_format layout, a ConstraintLayout holding nine views: an action bar, a
 * BLView bottom, jpg and png toggles, the name and title texts, a rounded preview image, and
 * submit and upload buttons. Both inflate paths end in bind. bind resolves each id in sequence and
 * either returns a binding with every field set or throws naming the first missing id. The fields
 * are public and final, so callers read them directly.
 */
package com.galnevel.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bigtree.wslib.widget.WActionBar;
import com.coorchice.library.SuperTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.noober.background.view.BLView;
import com.galnevel.camera.R;

public final class FragToolsFormatBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  /**
   * A BLView from the background library, unlike FragResultBinding, where bottom is a plain View.
   */
  @NonNull
  public final BLView bottom;

  @NonNull
  public final SuperTextView jpg;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final SuperTextView png;

  @NonNull
  public final RoundedImageView preview;

  @NonNull
  public final SuperTextView submit;

  @NonNull
  public final TextView title;

  @NonNull
  public final SuperTextView upload;

  private FragToolsFormatBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
      @NonNull BLView bottom, @NonNull SuperTextView jpg, @NonNull TextView nameTv,
      @NonNull SuperTextView png, @NonNull RoundedImageView preview, @NonNull SuperTextView submit,
      @NonNull TextView title, @NonNull SuperTextView upload) {
    this.rootView = rootView;
    this.action = action;
    this.bottom = bottom;
    this.jpg = jpg;
    this.nameTv = nameTv;
    this.png = png;
    this.preview = preview;
    this.submit = submit;
    this.title = title;
    this.upload = upload;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragToolsFormatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragToolsFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is unattached so the layout root comes back; parent, if given, only supplies
    // layout params unless attachToParent triggers the addView below.
    View root = inflater.inflate(R.layout.frag_tools_format, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragToolsFormatBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the exception can name the missing view.
    int id;
    // Nine lookups run in this order: action, bottom, jpg, name_tv, png, preview, submit, title,
    // upload. If jpg and upload are both absent, only jpg is named, because the block exits at the
    // first null.
    missingId: {
      id = R.id.action;
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.bottom;
      BLView bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.jpg;
      SuperTextView jpg = ViewBindings.findChildViewById(rootView, id);
      if (jpg == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.png;
      SuperTextView png = ViewBindings.findChildViewById(rootView, id);
      if (png == null) {
        break missingId;
      }

      id = R.id.preview;
      RoundedImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.submit;
      SuperTextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.upload;
      SuperTextView upload = ViewBindings.findChildViewById(rootView, id);
      if (upload == null) {
        break missingId;
      }

      // Only reached when all nine children exist; the root still has to be a ConstraintLayout, or
      // the cast throws.
      return new FragToolsFormatBinding((ConstraintLayout) rootView, action, bottom, jpg, nameTv,
          png, preview, submit, title, upload);
    }
    // id holds the last value assigned before the break, which is the id of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
