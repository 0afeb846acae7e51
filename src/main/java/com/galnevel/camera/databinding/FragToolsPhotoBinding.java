/*
 * Inflates the frag_tools_photo layout, or wraps a view tree already inflated from it, and holds
 * its root ConstraintLayout with eighteen required child views. The children are an action bar, a
 * bottom BLView, a rounded preview image, six numbered image and text pairs, the ratioLl
 * LinearLayout, a submit button and a title. Both inflate overloads hand the inflated root to
 * bind, which resolves the children one by one in field order. Construction happens only when
 * every lookup succeeds; otherwise the first missing id is reported through a
 * NullPointerException.
 */
package com.galnevel.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bigtree.wslib.widget.WActionBar;
import com.coorchice.library.SuperTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.noober.background.view.BLView;
import com.galnevel.camera.R;

public final class FragToolsPhotoBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which satisfies the ViewBinding contract; it is the same object
   * passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final BLView bottom;

  @NonNull
  public final RoundedImageView preview;

  /**
   * Each ratioN image field has a matching ratioNText TextView; bind checks the image before its
   * text, so if both are absent the error names the image id.
   */
  @NonNull
  public final AppCompatImageView ratio1;

  /**
   * Layout ids use underscores while fields use camel case, so this field comes from
   * R.id.ratio1_text.
   */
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

  /**
   * Bound from R.id.ratio_ll; bind checks it after all six ratio pairs.
   */
  @NonNull
  public final LinearLayout ratioLl;

  @NonNull
  public final SuperTextView submit;

  @NonNull
  public final TextView title;

  private FragToolsPhotoBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
      @NonNull BLView bottom, @NonNull RoundedImageView preview,
      @NonNull AppCompatImageView ratio1, @NonNull TextView ratio1Text,
      @NonNull AppCompatImageView ratio2, @NonNull TextView ratio2Text,
      @NonNull AppCompatImageView ratio3, @NonNull TextView ratio3Text,
      @NonNull AppCompatImageView ratio4, @NonNull TextView ratio4Text,
      @NonNull AppCompatImageView ratio5, @NonNull TextView ratio5Text,
      @NonNull AppCompatImageView ratio6, @NonNull TextView ratio6Text,
      @NonNull LinearLayout ratioLl, @NonNull SuperTextView submit, @NonNull TextView title) {
    this.rootView = rootView;
    this.action = action;
    this.bottom = bottom;
    this.preview = preview;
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
    this.submit = submit;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragToolsPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout parameters from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragToolsPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is asked not to attach, because with attaching it would return parent rather
    // than the layout root that bind needs. parent is still used to build layout parameters.
    View root = inflater.inflate(R.layout.frag_tools_photo, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragToolsPhotoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id first and then looks it up; a null result breaks out with id still
    // set, which is how the code after the block knows which view was missing.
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

      id = R.id.preview;
      RoundedImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.ratio1;
      AppCompatImageView ratio1 = ViewBindings.findChildViewById(rootView, id);
      if (ratio1 == null) {
        break missingId;
      }

      // A failure here means ratio1 was already found and only its text is missing from the
      // layout.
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

      // Reached only when no lookup broke out; the cast throws ClassCastException if the root
      // handed to bind is not a ConstraintLayout.
      return new FragToolsPhotoBinding((ConstraintLayout) rootView, action, bottom, preview,
          ratio1, ratio1Text, ratio2, ratio2Text, ratio3, ratio3Text, ratio4, ratio4Text, ratio5,
          ratio5Text, ratio6, ratio6Text, ratioLl, submit, title);
    }
    // getResourceName turns the numeric id into its package:type/entry name, e.g. ending in
    // id/ratio3_text when that TextView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
