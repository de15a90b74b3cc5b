/*
 * Binds the nav_item layout, exposing an icon and a label under a LinearLayout root. The inflate
 * methods create the tree and pass it to bind, which requires both views and otherwise throws with
 * the first missing ID.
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

// ----- nav_item.xml -----
public final class NavItemBinding implements ViewBinding {

    @NonNull private final LinearLayout rootView;

    @NonNull public final ImageView navIcon;
    @NonNull public final TextView navLabel;

    private NavItemBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView navIcon,
            @NonNull TextView navLabel) {
        this.rootView = rootView;
        this.navIcon = navIcon;
        this.navLabel = navLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NavItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NavItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is attached by addView only when asked, so parent must be non-null in that
        // case.
        View root = inflater.inflate(R.layout.nav_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NavItemBinding bind(@NonNull View rootView) {
        int id;
        // If the icon lookup fails, the label is never searched for and the error names the icon's
        // ID.
        missingId: {
        id = R.id.navIcon;
        ImageView navIcon = ViewBindings.findChildViewById(rootView, id);
        if (navIcon == null) {
            break missingId;
        }
        id = R.id.navLabel;
        TextView navLabel = ViewBindings.findChildViewById(rootView, id);
        if (navLabel == null) {
            break missingId;
        }
        // Built only when both views were found. The root must be a LinearLayout or the cast
        // throws ClassCastException.
        return new NavItemBinding((LinearLayout) rootView, navIcon, navLabel);
        }
        // Turns the missing ID into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
