/*
 * Binds the frag_vod_result layout: inflate builds the view tree, and bind looks up nine required
 * ids under a ConstraintLayout root. It builds the instance only when all nine are present, so
 * every public field is non-null. The first absent id, in the order action, back, bottom, end,
 * play, player_view, seekBar, start, submit, ends bind with a NullPointerException that names it.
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
import com.galnevel.camera.R;

public final class FragVodResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final SuperTextView back;

  /**
   * Typed as plain View, so any view class with the bottom id binds here.
   */
  @NonNull
  public final View bottom;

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

  /**
   * An ImageView in this layout rather than a SuperTextView, so code shared with bindings whose
   * submit has text cannot call text methods on it.
   */
  @NonNull
  public final ImageView submit;

  private FragVodResultBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
      @NonNull SuperTextView back, @NonNull View bottom, @NonNull TextView end,
      @NonNull ImageView play, @NonNull PlayerView playerView, @NonNull SeekBar seekBar,
      @NonNull TextView start, @NonNull ImageView submit) {
    this.rootView = rootView;
    this.action = action;
    this.back = back;
    this.bottom = bottom;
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
  public static FragVodResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragVodResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root LayoutParams that match the parent while
    // keeping the returned view the root; the attach, if requested, happens on the next line,
    // where parent must not be null.
    View root = inflater.inflate(R.layout.frag_vod_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragVodResultBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the exception can name the missing view.
    int id;
    // Each failed lookup breaks out with id set to that view's id. For example, if seekBar is
    // missing, the first six lookups pass and the message names seekBar, not any later id.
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
      ImageView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when bind is handed a view that is not a
      // ConstraintLayout.
      return new FragVodResultBinding((ConstraintLayout) rootView, action, back, bottom, end, play,
          playerView, seekBar, start, submit);
    }
    // Converts the numeric id into its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
