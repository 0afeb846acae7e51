/*
 * Binds the frag_work_video layout, whose root must be a ConstraintLayout, to nine typed child
 * fields. inflate creates the tree and, if asked, attaches it to the parent before bind looks up
 * each required id in turn. The private constructor runs only after all lookups succeed, so no
 * field is null. The first missing id ends bind with a NullPointerException whose message carries
 * that id's resource name.
 */
package com.galnevel.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bigtree.wslib.widget.WActionBar;
import com.coorchice.library.SuperTextView;
import com.noober.background.view.BLView;
import com.galnevel.camera.R;

public final class FragWorkVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  /**
   * Declared as BLView, so the bottom id must map to a BLView or a subclass here, unlike layouts
   * that bind bottom as a plain View.
   */
  @NonNull
  public final BLView bottom;

  @NonNull
  public final SuperTextView deleteTv;

  @NonNull
  public final TextView end;

  @NonNull
  public final ImageView play;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView start;

  @NonNull
  public final SuperTextView submit;

  /**
   * Private, so only bind constructs instances, after it has checked each argument for null.
   */
  private FragWorkVideoBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
      @NonNull BLView bottom, @NonNull SuperTextView deleteTv, @NonNull TextView end,
      @NonNull ImageView play, @NonNull PlayerView playerView, @NonNull SeekBar seekBar,
      @NonNull TextView start, @NonNull SuperTextView submit) {
    this.rootView = rootView;
    this.action = action;
    this.bottom = bottom;
    this.deleteTv = deleteTv;
    this.end = end;
    this.play = play;
    this.playerView = playerView;
    this.seekBar = seekBar;
    this.start = start;
    this.submit = submit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragWorkVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragWorkVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the root and not the parent, which bind requires;
    // parent only supplies LayoutParams here and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.frag_work_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragWorkVideoBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the exception can name the missing view.
    int id;
    // Example: if delete_tv is absent, action and bottom pass, and the third lookup breaks out
    // with id set to R.id.delete_tv; the six later ids are never tried.
    missingId: {
      id = R.id.action;
      // The generic lookup casts to the local's declared type, so a wrong view class under this id
      // throws ClassCastException here rather than the missing-view error.
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.bottom;
      BLView bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.delete_tv;
      SuperTextView deleteTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteTv == null) {
        break missingId;
      }

      id = R.id.end;
      TextView end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.start;
      TextView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.submit;
      SuperTextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind was given a view that is not a
      // ConstraintLayout.
      return new FragWorkVideoBinding((ConstraintLayout) rootView, action, bottom, deleteTv, end,
          play, playerView, seekBar, start, submit);
    }
    // Resolves the numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
