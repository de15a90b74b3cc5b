/*
 * Binds the item_card layout, exposing a poster image, a no-image placeholder layout, a rating
 * text and a title text under a LinearLayout root. The inflate methods create the tree and hand it
 * to bind. bind requires all four views and throws with the first missing ID if any lookup fails.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralsanix.unittv.R;

// ----- item_card.xml -----
public final class ItemCardBinding implements ViewBinding {

    @NonNull private final LinearLayout rootView;

    @NonNull public final ImageView ivPoster;
    /**
     * Bound as a LinearLayout, so callers get its layout methods without casting.
     */
    @NonNull public final LinearLayout layoutNoImage;
    @NonNull public final TextView tvCardRating;
    @NonNull public final TextView tvCardTitle;

    private ItemCardBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView ivPoster,
            @NonNull LinearLayout layoutNoImage,
            @NonNull TextView tvCardRating,
            @NonNull TextView tvCardTitle) {
        this.rootView = rootView;
        this.ivPoster = ivPoster;
        this.layoutNoImage = layoutNoImage;
        this.tvCardRating = tvCardRating;
        this.tvCardTitle = tvCardTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCardBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach. If attachToParent is true the root is added
        // afterwards, so parent must then be non-null.
        View root = inflater.inflate(R.layout.item_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCardBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block, skipping construction and leaving id on the
        // view that was missing.
        missingId: {
        // Checks run poster first, then placeholder, rating and title. With the poster and title
        // both absent, only the poster's ID is reported.
        id = R.id.ivPoster;
        ImageView ivPoster = ViewBindings.findChildViewById(rootView, id);
        if (ivPoster == null) {
            break missingId;
        }
        id = R.id.layoutNoImage;
        LinearLayout layoutNoImage = ViewBindings.findChildViewById(rootView, id);
        if (layoutNoImage == null) {
            break missingId;
        }
        id = R.id.tvCardRating;
        TextView tvCardRating = ViewBindings.findChildViewById(rootView, id);
        if (tvCardRating == null) {
            break missingId;
        }
        id = R.id.tvCardTitle;
        TextView tvCardTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvCardTitle == null) {
            break missingId;
        }
        // Built only after all four views were found. The cast requires the layout root to be a
        // LinearLayout.
        return new ItemCardBinding((LinearLayout) rootView, ivPoster, layoutNoImage, tvCardRating,
                tvCardTitle);
        }
        // The ID is resolved to its resource name so the exception message names the view, not
        // just a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
