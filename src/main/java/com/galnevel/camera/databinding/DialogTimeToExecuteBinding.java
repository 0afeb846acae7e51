/*
 * Binds the dialog_time_to_execute layout: a LinearLayout root holding a close image, two text
 * views and a tvSure text view. The inflate overloads build the view tree and hand it to bind.
 * bind resolves all four children by id and fails fast with the resource name of the first one it
 * cannot find.
 */
package com.galnevel.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnevel.camera.R;

public final class DialogTimeToExecuteBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView contentCloseBtn;

  @NonNull
  public final TextView contentTxtWn;

  @NonNull
  public final TextView contentTxtWsn;

  @NonNull
  public final TextView tvSure;

  private DialogTimeToExecuteBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView contentCloseBtn, @NonNull TextView contentTxtWn,
      @NonNull TextView contentTxtWsn, @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.contentCloseBtn = contentCloseBtn;
    this.contentTxtWn = contentTxtWn;
    this.contentTxtWsn = contentTxtWsn;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimeToExecuteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimeToExecuteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, so that the returned view is the layout root rather than the
    // parent; attaching happens only through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_time_to_execute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimeToExecuteBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the exception can name the missing view.
    int id;
    // Lookups run in a fixed order: content_close_btn, content_txt_wn, content_txt_wsn, tvSure.
    // The first null breaks out, so if both content_txt_wn and tvSure are absent, the message
    // names content_txt_wn.
    missingId: {
      id = R.id.content_close_btn;
      ImageView contentCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (contentCloseBtn == null) {
        break missingId;
      }

      id = R.id.content_txt_wn;
      TextView contentTxtWn = ViewBindings.findChildViewById(rootView, id);
      if (contentTxtWn == null) {
        break missingId;
      }

      id = R.id.content_txt_wsn;
      TextView contentTxtWsn = ViewBindings.findChildViewById(rootView, id);
      if (contentTxtWsn == null) {
        break missingId;
      }

      id = R.id.tvSure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point, so all four fields are non-null; the root must
      // be a LinearLayout or the cast throws.
      return new DialogTimeToExecuteBinding((LinearLayout) rootView, contentCloseBtn, contentTxtWn,
          contentTxtWsn, tvSure);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
