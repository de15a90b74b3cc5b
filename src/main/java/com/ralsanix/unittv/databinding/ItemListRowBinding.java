/*
 * Binds one row of the item_list_row layout, exposing an icon, an arrow text, a subtitle and a
 * title under a LinearLayout root. Instances come from bind, either directly or through the
 * inflate methods. bind finds all four views or throws with the first missing ID.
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

// ----- item_list_row.xml -----
public final class ItemListRowBinding implements ViewBinding {

    @NonNull private final LinearLayout rootView;

    /**
     * ivItemIcon and the three text views below are final, so a binding always refers to the views
     * found when it was built.
     */
    @NonNull public final ImageView ivItemIcon;
    @NonNull public final TextView tvArrow;
    @NonNull public final TextView tvItemSubtitle;
    @NonNull public final TextView tvItemTitle;

    private ItemListRowBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView ivItemIcon,
            @NonNull TextView tvArrow,
            @NonNull TextView tvItemSubtitle,
            @NonNull TextView tvItemTitle) {
        this.rootView = rootView;
        this.ivItemIcon = ivItemIcon;
        this.tvArrow = tvArrow;
        this.tvItemSubtitle = tvItemSubtitle;
        this.tvItemTitle = tvItemTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemListRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemListRowBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching goes through addView rather than the inflater, so a true attachToParent needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.item_list_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemListRowBinding bind(@NonNull View rootView) {
        int id;
        // A labeled block lets any of the four null checks leave early while id still holds the
        // failed ID.
        missingId: {
        // Lookups run icon, arrow, subtitle, title. With the arrow and title both absent, the
        // arrow's ID is the one reported.
        id = R.id.ivItemIcon;
        ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
        if (ivItemIcon == null) {
            break missingId;
        }
        id = R.id.tvArrow;
        TextView tvArrow = ViewBindings.findChildViewById(rootView, id);
        if (tvArrow == null) {
            break missingId;
        }
        id = R.id.tvItemSubtitle;
        TextView tvItemSubtitle = ViewBindings.findChildViewById(rootView, id);
        if (tvItemSubtitle == null) {
            break missingId;
        }
        id = R.id.tvItemTitle;
        TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvItemTitle == null) {
            break missingId;
        }
        // Only runs when every lookup succeeded. A root that is not a LinearLayout makes the cast
        // throw ClassCastException.
        return new ItemListRowBinding((LinearLayout) rootView, ivItemIcon, tvArrow, tvItemSubtitle,
                tvItemTitle);
        }
        // Resolves the numeric ID to its resource name and throws, so no binding is ever returned
        // with a null view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
