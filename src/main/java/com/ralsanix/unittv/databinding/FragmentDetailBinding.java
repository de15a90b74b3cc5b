/*
 * Ties the thirteen child views of the fragment_detail layout to final fields under a LinearLayout
 * root; these include a poster image, a no-poster layout, a season list and picker controls. The
 * inflate overloads read the layout unattached and pass its root to bind. bind looks up every id
 * in a fixed order and either builds the binding or throws with the first id it could not find.
 * Both the poster image and the no-poster layout are required, so the layout must define both,
 * whatever their visibility.
 */
package com.ralsanix.unittv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralsanix.unittv.R;

public final class FragmentDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnEpisodePicker, btnPlay and btnSeasonPicker are typed TextView. The views with these ids
   * must be a TextView or a subclass, or bind throws ClassCastException on assignment.
   */
  @NonNull
  public final TextView btnEpisodePicker;

  @NonNull
  public final TextView btnPlay;

  @NonNull
  public final TextView btnSeasonPicker;

  /**
   * Non-null on every instance like every other field, so code using it never needs a null check,
   * even when the layout hides it.
   */
  @NonNull
  public final ImageView ivDetailPoster;

  @NonNull
  public final LinearLayout layoutNoPoster;

  @NonNull
  public final LinearLayout layoutSelectorRow;

  /**
   * Only the view is bound here; its adapter and layout manager are left to the code holding the
   * binding.
   */
  @NonNull
  public final RecyclerView rvSeasons;

  @NonNull
  public final TextView tvBackArrow;

  @NonNull
  public final TextView tvDetailPlot;

  @NonNull
  public final TextView tvDetailRating;

  @NonNull
  public final TextView tvDetailTitle;

  @NonNull
  public final TextView tvSectionLabel;

  @NonNull
  public final TextView tvSelectSeason;

  private FragmentDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnEpisodePicker, @NonNull TextView btnPlay,
      @NonNull TextView btnSeasonPicker, @NonNull ImageView ivDetailPoster,
      @NonNull LinearLayout layoutNoPoster, @NonNull LinearLayout layoutSelectorRow,
      @NonNull RecyclerView rvSeasons, @NonNull TextView tvBackArrow,
      @NonNull TextView tvDetailPlot, @NonNull TextView tvDetailRating,
      @NonNull TextView tvDetailTitle, @NonNull TextView tvSectionLabel,
      @NonNull TextView tvSelectSeason) {
    this.rootView = rootView;
    this.btnEpisodePicker = btnEpisodePicker;
    this.btnPlay = btnPlay;
    this.btnSeasonPicker = btnSeasonPicker;
    this.ivDetailPoster = ivDetailPoster;
    this.layoutNoPoster = layoutNoPoster;
    this.layoutSelectorRow = layoutSelectorRow;
    this.rvSeasons = rvSeasons;
    this.tvBackArrow = tvBackArrow;
    this.tvDetailPlot = tvDetailPlot;
    this.tvDetailRating = tvDetailRating;
    this.tvDetailTitle = tvDetailTitle;
    this.tvSectionLabel = tvSectionLabel;
    this.tvSelectSeason = tvSelectSeason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent leaves the root detached and without layout parameters from a container.
   */
  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so the inflater returns the layout root, which bind needs; a given parent
    // still supplies layout parameters for it.
    View root = inflater.inflate(R.layout.fragment_detail, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The thirteen lookups run in this order and each records its id first. With rvSeasons and
      // tvDetailPlot both missing, the method stops at rvSeasons, the seventh, and reports only
      // that id.
      id = R.id.btnEpisodePicker;
      TextView btnEpisodePicker = ViewBindings.findChildViewById(rootView, id);
      if (btnEpisodePicker == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      TextView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnSeasonPicker;
      TextView btnSeasonPicker = ViewBindings.findChildViewById(rootView, id);
      if (btnSeasonPicker == null) {
        break missingId;
      }

      // A hidden image view is still found, because the lookup matches ids regardless of
      // visibility.
      id = R.id.ivDetailPoster;
      ImageView ivDetailPoster = ViewBindings.findChildViewById(rootView, id);
      if (ivDetailPoster == null) {
        break missingId;
      }

      id = R.id.layoutNoPoster;
      LinearLayout layoutNoPoster = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoPoster == null) {
        break missingId;
      }

      id = R.id.layoutSelectorRow;
      LinearLayout layoutSelectorRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectorRow == null) {
        break missingId;
      }

      id = R.id.rvSeasons;
      RecyclerView rvSeasons = ViewBindings.findChildViewById(rootView, id);
      if (rvSeasons == null) {
        break missingId;
      }

      id = R.id.tvBackArrow;
      TextView tvBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (tvBackArrow == null) {
        break missingId;
      }

      id = R.id.tvDetailPlot;
      TextView tvDetailPlot = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailPlot == null) {
        break missingId;
      }

      id = R.id.tvDetailRating;
      TextView tvDetailRating = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailRating == null) {
        break missingId;
      }

      id = R.id.tvDetailTitle;
      TextView tvDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTitle == null) {
        break missingId;
      }

      id = R.id.tvSectionLabel;
      TextView tvSectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionLabel == null) {
        break missingId;
      }

      id = R.id.tvSelectSeason;
      TextView tvSelectSeason = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectSeason == null) {
        break missingId;
      }

      // Reached only after every lookup has succeeded; the root must be a LinearLayout or this
      // cast throws ClassCastException.
      return new FragmentDetailBinding((LinearLayout) rootView, btnEpisodePicker, btnPlay,
          btnSeasonPicker, ivDetailPoster, layoutNoPoster, layoutSelectorRow, rvSeasons,
          tvBackArrow, tvDetailPlot, tvDetailRating, tvDetailTitle, tvSectionLabel, tvSelectSeason);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with a NullPointerException naming the full resource id, so a binding is never handed
    // out with an empty field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
