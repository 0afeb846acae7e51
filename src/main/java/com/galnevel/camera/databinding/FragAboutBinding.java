/*
 * Binds the frag_about layout, a ConstraintLayout with an action bar, a rounded icon and four text
 * views for name, version, contact information and html. Both inflate variants finish in bind.
 * bind resolves six children by id in order and stops at the first missing one, reporting it by
 * resource name. Only a fully resolved tree produces a binding, so the fields are safe to read
 * right away.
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.galnevel.camera.R;

public final class FragAboutBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final TextView contactInformationTV;

  @NonNull
  public final TextView html;

  @NonNull
  public final RoundedImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView version;

  /**
   * Kept private, so the only way to obtain an instance is through inflate or bind, both of which
   * check every child first.
   */
  private FragAboutBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
      @NonNull TextView contactInformationTV, @NonNull TextView html,
      @NonNull RoundedImageView icon, @NonNull TextView name, @NonNull TextView version) {
    this.rootView = rootView;
    this.action = action;
    this.contactInformationTV = contactInformationTV;
    this.html = html;
    this.icon = icon;
    this.name = name;
    this.version = version;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root and lets parent, if given, supply layout
    // params; attaching is left to the addView call, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.frag_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAboutBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the exception can name the missing view.
    int id;
    // Ids are checked as action, contactInformationTV, html, icon, name, version. For example, a
    // layout lacking both icon and version fails on icon, since the block is left at the first
    // null.
    missingId: {
      id = R.id.action;
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.contactInformationTV;
      TextView contactInformationTV = ViewBindings.findChildViewById(rootView, id);
      if (contactInformationTV == null) {
        break missingId;
      }

      id = R.id.html;
      TextView html = ViewBindings.findChildViewById(rootView, id);
      if (html == null) {
        break missingId;
      }

      id = R.id.icon;
      RoundedImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a different root type raises ClassCastException here
      // after all six children were found.
      return new FragAboutBinding((ConstraintLayout) rootView, action, contactInformationTV, html,
          icon, name, version);
    }
    // Reached only through a break, so id is the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
