/*
 * Inflates the frag_tools_pintu layout, or wraps a view tree already inflated from it, and exposes
 * its root ConstraintLayout with an action bar, a bottom BLView, a RecyclerView and a submit
 * button. Both inflate overloads funnel into bind, which finds the four children by id in that
 * order. An instance exists only if all four are present; the first one missing ends the search
 * and its resource name is reported in a NullPointerException.
 */
package com.galnevel.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bigtree.wslib.widget.WActionBar;
import com.coorchice.library.SuperTextView;
import com.noober.background.view.BLView;
import com.galnevel.camera.R;

public final class FragToolsPintuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final BLView bottom;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SuperTextView submit;

  private FragToolsPintuBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
      @NonNull BLView bottom, @NonNull RecyclerView recyclerView, @NonNull SuperTextView submit) {
    this.rootView = rootView;
    this.action = action;
    this.bottom = bottom;
    this.recyclerView = recyclerView;
    this.submit = submit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragToolsPintuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout parameters and the caller must
    // attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragToolsPintuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below because an attaching inflate would return parent, not
    // the layout root that bind expects. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.frag_tools_pintu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragToolsPintuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the lookup in progress; e.g. if the RecyclerView is missing, the
    // break leaves id equal to R.id.recyclerView, and the message names it after action and bottom
    // were already found.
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

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.submit;
      SuperTextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // Runs only after every lookup succeeded; a root that is not a ConstraintLayout makes this
      // cast throw ClassCastException.
      return new FragToolsPintuBinding((ConstraintLayout) rootView, action, bottom, recyclerView,
          submit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
