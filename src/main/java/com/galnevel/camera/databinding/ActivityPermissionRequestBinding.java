/*
 * Binds the activity_permission_request layout: a ConstraintLayout root with ten required child
 * views, namely a CardView, five RelativeLayouts, an ImageView and three TextViews. Both inflate
 * overloads end in bind, which looks each id up under the root and throws a NullPointerException
 * naming the first absent one, so a binding is never partly filled.
 */
package com.galnevel.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnevel.camera.R;

public final class ActivityPermissionRequestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView TopHint;

  @NonNull
  public final RelativeLayout cancelRl;

  @NonNull
  public final ImageView closeIv;

  /**
   * contentTextView and contentTv come from different ids, content_TextView and contentTv, and are
   * separate views; mixing them up would write text to the wrong one.
   */
  @NonNull
  public final TextView contentTextView;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final RelativeLayout noQRl;

  @NonNull
  public final RelativeLayout okRl;

  @NonNull
  public final RelativeLayout openRl;

  @NonNull
  public final RelativeLayout popRl;

  /**
   * Shares its field name with ActivityMainBinding but is resolved against this layout's root, so
   * it is a different view.
   */
  @NonNull
  public final TextView titleTv;

  /**
   * Takes the views in the order bind finds them; five RelativeLayout parameters sit side by side,
   * so reordering them still compiles but swaps views.
   */
  private ActivityPermissionRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView TopHint, @NonNull RelativeLayout cancelRl, @NonNull ImageView closeIv,
      @NonNull TextView contentTextView, @NonNull TextView contentTv, @NonNull RelativeLayout noQRl,
      @NonNull RelativeLayout okRl, @NonNull RelativeLayout openRl, @NonNull RelativeLayout popRl,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.TopHint = TopHint;
    this.cancelRl = cancelRl;
    this.closeIv = closeIv;
    this.contentTextView = contentTextView;
    this.contentTv = contentTv;
    this.noQRl = noQRl;
    this.okRl = okRl;
    this.openRl = openRl;
    this.popRl = popRl;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching so the root gets layout params, then adds it by
   * hand; attachToParent true with a null parent throws NullPointerException.
   */
  @NonNull
  public static ActivityPermissionRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_permission_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionRequestBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in field order starting at TopHint; id keeps the last attempted id, so the
    // exception below names the first view not found.
    missingId: {
      id = R.id.TopHint;
      CardView TopHint = ViewBindings.findChildViewById(rootView, id);
      if (TopHint == null) {
        break missingId;
      }

      id = R.id.cancelRl;
      RelativeLayout cancelRl = ViewBindings.findChildViewById(rootView, id);
      if (cancelRl == null) {
        break missingId;
      }

      id = R.id.closeIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.content_TextView;
      TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.noQRl;
      RelativeLayout noQRl = ViewBindings.findChildViewById(rootView, id);
      if (noQRl == null) {
        break missingId;
      }

      id = R.id.okRl;
      RelativeLayout okRl = ViewBindings.findChildViewById(rootView, id);
      if (okRl == null) {
        break missingId;
      }

      id = R.id.openRl;
      RelativeLayout openRl = ViewBindings.findChildViewById(rootView, id);
      if (openRl == null) {
        break missingId;
      }

      id = R.id.popRl;
      RelativeLayout popRl = ViewBindings.findChildViewById(rootView, id);
      if (popRl == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a different root type throws ClassCastException
      // here.
      return new ActivityPermissionRequestBinding((ConstraintLayout) rootView, TopHint, cancelRl,
          closeIv, contentTextView, contentTv, noQRl, okRl, openRl, popRl, titleTv);
    }
    // Reports the first missing view's full resource name and throws, so no binding is returned in
    // that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
