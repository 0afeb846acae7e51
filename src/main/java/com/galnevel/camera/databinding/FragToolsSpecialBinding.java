/*
 * Inflates the frag_tools_special layout, or wraps a view tree already inflated from it, and
 * exposes its root ConstraintLayout with six required children. The children are an action bar, a
 * bottom BLView, a rounded preview image, a RecyclerView, a submit button and a title TextView.
 * Both inflate overloads pass the layout root to bind, which checks each child by id in that
 * order. Only a complete set yields an instance. A gap ends the search at the first missing view
 * and throws a NullPointerException naming its id.
 */
package com.galnevel.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bigtree.wslib.widget.WActionBar;
import com.coorchice.library.SuperTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.noober.background.view.BLView;
import com.galnevel.camera.R;

public final class FragToolsSpecialBinding implements ViewBinding {
  /**
   * Exposed through getRoot; it is the same view bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final BLView bottom;

  @NonNull
  public final RoundedImageView preview;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SuperTextView submit;

  @NonNull
  public final TextView title;

  /**
   * Private; bind is the only caller and passes it only views it has just confirmed are present.
   */
  private FragToolsSpecialBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
      @NonNull BLView bottom, @NonNull RoundedImageView preview,
      @NonNull RecyclerView recyclerView, @NonNull SuperTextView submit, @NonNull TextView title) {
    this.rootView = rootView;
    this.action = action;
    this.bottom = bottom;
    this.preview = preview;
    this.recyclerView = recyclerView;
    this.submit = submit;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragToolsSpecialBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no container layout parameters are applied and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragToolsSpecialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment would return parent instead of the layout root, so attaching is
    // done separately below. parent must be non-null if attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.frag_tools_special, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragToolsSpecialBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id and then searches under rootView; the first null result breaks out with id
    // still naming the missing view, which the code after the block reports.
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

      // The last check; e.g. if only title is missing, the five earlier lookups succeed and the
      // message ends in id/title.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only reached when every child was found; a root that is not a ConstraintLayout makes the
      // cast throw ClassCastException.
      return new FragToolsSpecialBinding((ConstraintLayout) rootView, action, bottom, preview,
          recyclerView, submit, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
