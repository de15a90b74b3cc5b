/*
 * Ties the views of the dialog_license layout to typed, final fields. Both inflate overloads read
 * the layout and pass its root to bind. bind looks up twelve child ids in a fixed order and either
 * builds the binding through the private constructor or throws, naming the first id it could not
 * find. The constructor is reached only from bind after every lookup has succeeded, so each public
 * field of an instance refers to a real view inside the root that getRoot returns.
 */
package com.ralsanix.unittv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralsanix.unittv.R;

public final class DialogLicenseBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot; typed as ConstraintLayout because bind casts the
   * root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View blueLineDialog;

  @NonNull
  public final Button btnCloseLicense;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final TextView tvEmailLabel;

  @NonNull
  public final TextView tvKeyLabel;

  @NonNull
  public final TextView tvLicenseEmail;

  @NonNull
  public final TextView tvLicenseKey;

  @NonNull
  public final TextView tvLicenseLabel;

  @NonNull
  public final TextView tvLicenseTitle;

  @NonNull
  public final TextView tvLicenseType;

  @NonNull
  public final TextView tvTypeLabel;

  /**
   * Only bind calls this, after every lookup has returned a view, so no argument is null here.
   */
  private DialogLicenseBinding(@NonNull ConstraintLayout rootView, @NonNull View blueLineDialog,
      @NonNull Button btnCloseLicense, @NonNull View divider2, @NonNull View divider3,
      @NonNull TextView tvEmailLabel, @NonNull TextView tvKeyLabel, @NonNull TextView tvLicenseEmail,
      @NonNull TextView tvLicenseKey, @NonNull TextView tvLicenseLabel,
      @NonNull TextView tvLicenseTitle, @NonNull TextView tvLicenseType,
      @NonNull TextView tvTypeLabel) {
    this.rootView = rootView;
    this.blueLineDialog = blueLineDialog;
    this.btnCloseLicense = btnCloseLicense;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.tvEmailLabel = tvEmailLabel;
    this.tvKeyLabel = tvKeyLabel;
    this.tvLicenseEmail = tvLicenseEmail;
    this.tvLicenseKey = tvLicenseKey;
    this.tvLicenseLabel = tvLicenseLabel;
    this.tvLicenseTitle = tvLicenseTitle;
    this.tvLicenseType = tvLicenseType;
    this.tvTypeLabel = tvTypeLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout parameters from a
   * container; the caller must add getRoot() somewhere itself.
   */
  @NonNull
  public static DialogLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached but still passes parent, so the inflater can build the root's
    // layout parameters from it. Attaching is done separately below so that bind receives the
    // layout root itself rather than the parent.
    View root = inflater.inflate(R.layout.dialog_license, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the twelve ids, such as a root inflated elsewhere. The root
   * itself must be a ConstraintLayout, or the cast in the final step throws ClassCastException.
   */
  @NonNull
  public static DialogLicenseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The lookups run in field order and each stores its id before searching. If tvKeyLabel and
      // tvLicenseKey are both absent, the search stops at tvKeyLabel and only that id reaches the
      // message.
      id = R.id.blueLineDialog;
      View blueLineDialog = ViewBindings.findChildViewById(rootView, id);
      if (blueLineDialog == null) {
        break missingId;
      }

      id = R.id.btnCloseLicense;
      Button btnCloseLicense = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseLicense == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.tvEmailLabel;
      TextView tvEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailLabel == null) {
        break missingId;
      }

      id = R.id.tvKeyLabel;
      TextView tvKeyLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyLabel == null) {
        break missingId;
      }

      id = R.id.tvLicenseEmail;
      TextView tvLicenseEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseEmail == null) {
        break missingId;
      }

      id = R.id.tvLicenseKey;
      TextView tvLicenseKey = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseKey == null) {
        break missingId;
      }

      id = R.id.tvLicenseLabel;
      TextView tvLicenseLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseLabel == null) {
        break missingId;
      }

      id = R.id.tvLicenseTitle;
      TextView tvLicenseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseTitle == null) {
        break missingId;
      }

      id = R.id.tvLicenseType;
      TextView tvLicenseType = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseType == null) {
        break missingId;
      }

      id = R.id.tvTypeLabel;
      TextView tvTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeLabel == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view; a hidden view still counts as found,
      // since the lookup goes by id and not by visibility.
      return new DialogLicenseBinding((ConstraintLayout) rootView, blueLineDialog, btnCloseLicense,
          divider2, divider3, tvEmailLabel, tvKeyLabel, tvLicenseEmail, tvLicenseKey,
          tvLicenseLabel, tvLicenseTitle, tvLicenseType, tvTypeLabel);
    }
    // Only reached through a break, so id is the first missing view; getResourceName gives a form
    // like "com.ralsanix.unittv:id/tvLicenseKey" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning, so no binding exists for a tree that lacks any of the twelve
    // views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
