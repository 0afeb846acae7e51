/*
 * Binds the frag_mine layout: a ConstraintLayout holding one WActionBar and six TitleView rows for
 * about, cache, opinion, privacy, update and user. inflate creates the tree and passes it to bind.
 * bind resolves seven children by id and returns a binding only when all are present; otherwise it
 * throws with the name of the first missing id. Callers then reach the rows through the public
 * final fields.
 */
package com.galnevel.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bigtree.wslib.widget.TitleView;
import com.bigtree.wslib.widget.WActionBar;
import com.galnevel.camera.R;

public final class FragMineBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TitleView about;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final TitleView cache;

  @NonNull
  public final TitleView opinion;

  @NonNull
  public final TitleView privacy;

  @NonNull
  public final TitleView update;

  @NonNull
  public final TitleView user;

  /**
   * The private constructor makes inflate and bind the only entry points, so every instance has
   * passed the full set of lookups.
   */
  private FragMineBinding(@NonNull ConstraintLayout rootView, @NonNull TitleView about,
      @NonNull WActionBar action, @NonNull TitleView cache, @NonNull TitleView opinion,
      @NonNull TitleView privacy, @NonNull TitleView update, @NonNull TitleView user) {
    this.rootView = rootView;
    this.about = about;
    this.action = action;
    this.cache = cache;
    this.opinion = opinion;
    this.privacy = privacy;
    this.update = update;
    this.user = user;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the root itself is what bind receives; when
    // attachToParent is true, addView attaches it and parent must not be null.
    View root = inflater.inflate(R.layout.frag_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragMineBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the exception can name the missing view.
    int id;
    // The lookup order is about, action, cache, opinion, privacy, update, user. If opinion and
    // user are both absent, the exception names opinion, because the block exits at the first
    // null.
    missingId: {
      id = R.id.about;
      TitleView about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = R.id.action;
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.cache;
      TitleView cache = ViewBindings.findChildViewById(rootView, id);
      if (cache == null) {
        break missingId;
      }

      id = R.id.opinion;
      TitleView opinion = ViewBindings.findChildViewById(rootView, id);
      if (opinion == null) {
        break missingId;
      }

      id = R.id.privacy;
      TitleView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.update;
      TitleView update = ViewBindings.findChildViewById(rootView, id);
      if (update == null) {
        break missingId;
      }

      id = R.id.user;
      TitleView user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      // A non-ConstraintLayout root fails this cast even though every child was found.
      return new FragMineBinding((ConstraintLayout) rootView, about, action, cache, opinion,
          privacy, update, user);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
