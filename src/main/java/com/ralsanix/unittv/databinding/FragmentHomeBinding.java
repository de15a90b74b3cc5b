/*
 * Ties the fragment_home layout's refresh control, logo group and two status text views to final
 * fields under a ConstraintLayout root. The inflate overloads read the layout without attaching
 * and give its root to bind. bind checks the four ids in order and either returns a full binding
 * or throws, naming the first missing id.
 */
package com.ralsanix.unittv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralsanix.unittv.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnRefresh;

  @NonNull
  public final LinearLayout logoGroup;

  @NonNull
  public final TextView tvExpiry;

  @NonNull
  public final TextView tvLicenseStatus;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnRefresh,
      @NonNull LinearLayout logoGroup, @NonNull TextView tvExpiry,
      @NonNull TextView tvLicenseStatus) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.logoGroup = logoGroup;
    this.tvExpiry = tvExpiry;
    this.tvLicenseStatus = tvLicenseStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the caller must attach getRoot() and supply its layout parameters.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done after inflation so the returned view is the layout root that bind
    // expects; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // If only tvLicenseStatus, the last of the four, is missing, the first three lookups succeed
      // and the error names tvLicenseStatus.
      id = R.id.btnRefresh;
      TextView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.logoGroup;
      LinearLayout logoGroup = ViewBindings.findChildViewById(rootView, id);
      if (logoGroup == null) {
        break missingId;
      }

      id = R.id.tvExpiry;
      TextView tvExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiry == null) {
        break missingId;
      }

      id = R.id.tvLicenseStatus;
      TextView tvLicenseStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseStatus == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; any other root type throws
      // ClassCastException.
      return new FragmentHomeBinding((ConstraintLayout) rootView, btnRefresh, logoGroup, tvExpiry,
          tvLicenseStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message holds the full resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
