/*
 * Binds the item_moban layout, a RelativeLayout root holding an ImageView img and a view with id
 * seleteView. bind requires both ids and builds the instance only when each is found. Otherwise it
 * throws NullPointerException carrying the missing id's resource name.
 */
package com.galnevel.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnevel.camera.R;

public final class ItemMobanBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView img;

  /**
   * Typed as plain View, so any view class with id seleteView binds here.
   */
  @NonNull
  public final View seleteView;

  private ItemMobanBinding(@NonNull RelativeLayout rootView, @NonNull ImageView img,
      @NonNull View seleteView) {
    this.rootView = rootView;
    this.img = img;
    this.seleteView = seleteView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMobanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMobanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root for bind; any requested attach
    // happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_moban, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMobanBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the exception can name the missing view.
    int id;
    // If img is absent, bind breaks out before seleteView is looked up, so only the first missing
    // id is reported.
    missingId: {
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.seleteView;
      View seleteView = ViewBindings.findChildViewById(rootView, id);
      if (seleteView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if rootView is not a RelativeLayout.
      return new ItemMobanBinding((RelativeLayout) rootView, img, seleteView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
