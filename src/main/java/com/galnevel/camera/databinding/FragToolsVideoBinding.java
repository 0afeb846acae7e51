/*
 * Wraps the frag_tools_video layout so callers get its views as typed final fields instead of
 * repeated lookups. Both inflate overloads end in bind, which looks up every required id under the
 * root. Only when all are found does bind call the private constructor, so every field of a built
 * instance is non-null. A missing view stops bind at the first absent id in lookup order and
 * raises a NullPointerException naming it. The layout root must be a ConstraintLayout, which
 * getRoot returns.
 */
package com.galnevel.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bigtree.wslib.widget.WActionBar;
import com.coorchice.library.SuperTextView;
import com.noober.background.view.BLView;
import com.galnevel.camera.R;

public final class FragToolsVideoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view that was passed to bind,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final BLView bottom;

  @NonNull
  public final TextView end;

  @NonNull
  public final ImageView play;

  /**
   * Declared as media3 PlayerView, so the view with id player_view must be that class or a
   * subclass, else the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PlayerView playerView;

  /**
   * ratio1 to ratio6 and ratio1Text to ratio6Text are six separate field pairs, each bound from
   * its own id; no array ties them together, so code that walks them must name each one.
   */
  @NonNull
  public final AppCompatImageView ratio1;

  @NonNull
  public final TextView ratio1Text;

  @NonNull
  public final AppCompatImageView ratio2;

  @NonNull
  public final TextView ratio2Text;

  @NonNull
  public final AppCompatImageView ratio3;

  @NonNull
  public final TextView ratio3Text;

  @NonNull
  public final AppCompatImageView ratio4;

  @NonNull
  public final TextView ratio4Text;

  @NonNull
  public final AppCompatImageView ratio5;

  @NonNull
  public final TextView ratio5Text;

  @NonNull
  public final AppCompatImageView ratio6;

  @NonNull
  public final TextView ratio6Text;

  @NonNull
  public final LinearLayout ratioLl;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView start;

  @NonNull
  public final SuperTextView submit;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind after all 22 child lookups have succeeded; it stores
   * references and does no checks of its own.
   */
  private FragToolsVideoBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
      @NonNull BLView bottom, @NonNull TextView end, @NonNull ImageView play,
      @NonNull PlayerView playerView, @NonNull AppCompatImageView ratio1,
      @NonNull TextView ratio1Text, @NonNull AppCompatImageView ratio2,
      @NonNull TextView ratio2Text, @NonNull AppCompatImageView ratio3,
      @NonNull TextView ratio3Text, @NonNull AppCompatImageView ratio4,
      @NonNull TextView ratio4Text, @NonNull AppCompatImageView ratio5,
      @NonNull TextView ratio5Text, @NonNull AppCompatImageView ratio6,
      @NonNull TextView ratio6Text, @NonNull LinearLayout ratioLl, @NonNull SeekBar seekBar,
      @NonNull TextView start, @NonNull SuperTextView submit, @NonNull TextView title) {
    this.rootView = rootView;
    this.action = action;
    this.bottom = bottom;
    this.end = end;
    this.play = play;
    this.playerView = playerView;
    this.ratio1 = ratio1;
    this.ratio1Text = ratio1Text;
    this.ratio2 = ratio2;
    this.ratio2Text = ratio2Text;
    this.ratio3 = ratio3;
    this.ratio3Text = ratio3Text;
    this.ratio4 = ratio4;
    this.ratio4Text = ratio4Text;
    this.ratio5 = ratio5;
    this.ratio5Text = ratio5Text;
    this.ratio6 = ratio6;
    this.ratio6Text = ratio6Text;
    this.ratioLl = ratioLl;
    this.seekBar = seekBar;
    this.start = start;
    this.submit = submit;
    this.title = title;
  }

  /**
   * Returns the same ConstraintLayout that bind received, so adding or removing it moves the whole
   * bound hierarchy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root's XML layout attributes have no parent to
   * produce LayoutParams from; the caller must add the root to a container itself.
   */
  @NonNull
  public static FragToolsVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragToolsVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when attaching: parent is passed only so the root gets LayoutParams of
    // the parent's type, and inflate then returns the root itself rather than the parent, which
    // bind needs.
    View root = inflater.inflate(R.layout.frag_tools_video, parent, false);
    // parent must be non-null when attachToParent is true, since it is dereferenced here; with
    // false it may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view, including one inflated elsewhere, but it must be this layout's root, since
   * the children are looked up under it and it is cast to ConstraintLayout.
   */
  @NonNull
  public static FragToolsVideoBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the exception can name the missing view.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding that view's id, which
    // skips the constructor and falls through to the throw. Example: if ratio3_text is absent, the
    // ten earlier lookups pass, the eleventh breaks, and the message names ratio3_text.
    missingId: {
      id = R.id.action;
      // findChildViewById is generic, so the declared type of each local decides the cast; a view
      // with this id but of another class makes the assignment throw ClassCastException instead of
      // the missing-view error.
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.bottom;
      BLView bottom = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.ratio1;
      AppCompatImageView ratio1 = ViewBindings.findChildViewById(rootView, id);
      if (ratio1 == null) {
        break missingId;
      }

      id = R.id.ratio1_text;
      TextView ratio1Text = ViewBindings.findChildViewById(rootView, id);
      if (ratio1Text == null) {
        break missingId;
      }

      id = R.id.ratio2;
      AppCompatImageView ratio2 = ViewBindings.findChildViewById(rootView, id);
      if (ratio2 == null) {
        break missingId;
      }

      id = R.id.ratio2_text;
      TextView ratio2Text = ViewBindings.findChildViewById(rootView, id);
      if (ratio2Text == null) {
        break missingId;
      }

      id = R.id.ratio3;
      AppCompatImageView ratio3 = ViewBindings.findChildViewById(rootView, id);
      if (ratio3 == null) {
        break missingId;
      }

      id = R.id.ratio3_text;
      TextView ratio3Text = ViewBindings.findChildViewById(rootView, id);
      if (ratio3Text == null) {
        break missingId;
      }

      id = R.id.ratio4;
      AppCompatImageView ratio4 = ViewBindings.findChildViewById(rootView, id);
      if (ratio4 == null) {
        break missingId;
      }

      id = R.id.ratio4_text;
      TextView ratio4Text = ViewBindings.findChildViewById(rootView, id);
      if (ratio4Text == null) {
        break missingId;
      }

      id = R.id.ratio5;
      AppCompatImageView ratio5 = ViewBindings.findChildViewById(rootView, id);
      if (ratio5 == null) {
        break missingId;
      }

      id = R.id.ratio5_text;
      TextView ratio5Text = ViewBindings.findChildViewById(rootView, id);
      if (ratio5Text == null) {
        break missingId;
      }

      id = R.id.ratio6;
      AppCompatImageView ratio6 = ViewBindings.findChildViewById(rootView, id);
      if (ratio6 == null) {
        break missingId;
      }

      id = R.id.ratio6_text;
      TextView ratio6Text = ViewBindings.findChildViewById(rootView, id);
      if (ratio6Text == null) {
        break missingId;
      }

      id = R.id.ratio_ll;
      LinearLayout ratioLl = ViewBindings.findChildViewById(rootView, id);
      if (ratioLl == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the root cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new FragToolsVideoBinding((ConstraintLayout) rootView, action, bottom, end, play,
          playerView, ratio1, ratio1Text, ratio2, ratio2Text, ratio3, ratio3Text, ratio4, ratio4Text,
          ratio5, ratio5Text, ratio6, ratio6Text, ratioLl, seekBar, start, submit, title);
    }
    // getResourceName turns the numeric id into its package:type/entry name, one ending in
    // id/ratio3_text in the example above, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
