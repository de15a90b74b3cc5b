/*
 * Ties the dialog_update layout's button, three text views and progress bar to final fields under
 * a LinearLayout root. Both inflate overloads inflate without attaching and pass the root to bind.
 * bind checks the five ids in order and either builds the binding or throws with the name of the
 * first missing id, so every returned instance has all five views set.
 */
package com.ralsanix.unittv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralsanix.unittv.R;

public final class DialogUpdateBinding implements ViewBinding {
  /**
   * bind casts the root it receives to LinearLayout, so this field's type holds only for roots of
   * that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final TextView tvDownloadStatus;

  @NonNull
  public final TextView tvReleaseNotes;

  @NonNull
  public final TextView tvVersionBadge;

  @NonNull
  public final ProgressBar updateProgressBar;

  private DialogUpdateBinding(@NonNull LinearLayout rootView, @NonNull Button btnUpdate,
      @NonNull TextView tvDownloadStatus, @NonNull TextView tvReleaseNotes,
      @NonNull TextView tvVersionBadge, @NonNull ProgressBar updateProgressBar) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.tvDownloadStatus = tvDownloadStatus;
    this.tvReleaseNotes = tvReleaseNotes;
    this.tvVersionBadge = tvVersionBadge;
    this.updateProgressBar = updateProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, leaving the root detached and without layout parameters from a
   * container.
   */
  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of the inflater call so that inflate returns the layout root itself,
    // which is what bind expects; the parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups search below rootView. If both tvReleaseNotes and updateProgressBar are absent,
      // tvReleaseNotes, the first of them in this order, is the one reported.
      id = R.id.btnUpdate;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.tvDownloadStatus;
      TextView tvDownloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadStatus == null) {
        break missingId;
      }

      id = R.id.tvReleaseNotes;
      TextView tvReleaseNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvReleaseNotes == null) {
        break missingId;
      }

      id = R.id.tvVersionBadge;
      TextView tvVersionBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionBadge == null) {
        break missingId;
      }

      id = R.id.updateProgressBar;
      ProgressBar updateProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (updateProgressBar == null) {
        break missingId;
      }

      // Reached only after all five lookups found a view; hidden views count, since matching is by
      // id alone.
      return new DialogUpdateBinding((LinearLayout) rootView, btnUpdate, tvDownloadStatus,
          tvReleaseNotes, tvVersionBadge, updateProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the incomplete layout as a NullPointerException rather than returning a binding with
    // empty fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
