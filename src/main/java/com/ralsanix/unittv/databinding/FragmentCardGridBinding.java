/*
 * Ties the fragment_card_grid layout's search field, list, progress bar and text views to final
 * fields under a LinearLayout root. The inflate overloads read the layout unattached and hand its
 * root to bind, which checks eight ids one after another. Only when every id is found does bind
 * build the binding; otherwise it throws, naming the first one missing. Callers use the fields to
 * reach views and getRoot() to get the view tree to display.
 */
package com.ralsanix.unittv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralsanix.unittv.R;

public final class FragmentCardGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a TextView, so the view with this id must be a TextView or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView btnSearchIcon;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvBackArrow;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvSectionLabel;

  @NonNull
  public final TextView tvSectionTitle;

  private FragmentCardGridBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSearchIcon,
      @NonNull EditText etSearch, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvBackArrow, @NonNull TextView tvError,
      @NonNull TextView tvSectionLabel, @NonNull TextView tvSectionTitle) {
    this.rootView = rootView;
    this.btnSearchIcon = btnSearchIcon;
    this.etSearch = etSearch;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.tvBackArrow = tvBackArrow;
    this.tvError = tvError;
    this.tvSectionLabel = tvSectionLabel;
    this.tvSectionTitle = tvSectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root is returned detached, with no layout parameters taken from a
   * container.
   */
  @NonNull
  public static FragmentCardGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view equal to the layout root, which bind needs; the
    // parent, when given, is still used to build the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_card_grid, parent, false);
    // Needs a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardGridBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves id pointing at the view that was
      // not found. For example, a layout lacking only tvError passes the first five lookups and
      // stops at the sixth.
      id = R.id.btnSearchIcon;
      TextView btnSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchIcon == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvBackArrow;
      TextView tvBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (tvBackArrow == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvSectionLabel;
      TextView tvSectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionLabel == null) {
        break missingId;
      }

      id = R.id.tvSectionTitle;
      TextView tvSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitle == null) {
        break missingId;
      }

      // Reached only with all eight views found; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new FragmentCardGridBinding((LinearLayout) rootView, btnSearchIcon, etSearch,
          progressBar, recyclerView, tvBackArrow, tvError, tvSectionLabel, tvSectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the missing id, and no partly filled binding
    // is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
