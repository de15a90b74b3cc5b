/*
 * Binds one account row from item_account_row, exposing the root row plus delete and edit
 * controls, an active badge and server and username texts. Unlike the other bindings, the root
 * view is also stored as the accountRowRoot field, so both fields refer to the same LinearLayout.
 * bind checks the five child views in order and builds the binding only when all are found;
 * otherwise it throws with the first missing ID.
 */
package com.ralsanix.unittv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralsanix.unittv.R;

// ----- item_account_row.xml -----
public final class ItemAccountRowBinding implements ViewBinding {

    @NonNull private final LinearLayout rootView;

    /**
     * Holds the same object as rootView, since bind passes the root into both constructor slots.
     */
    @NonNull public final LinearLayout accountRowRoot;
    @NonNull public final TextView btnDelete;
    @NonNull public final TextView btnEdit;
    @NonNull public final TextView tvActiveBadge;
    @NonNull public final TextView tvServer;
    @NonNull public final TextView tvUsername;

    private ItemAccountRowBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout accountRowRoot,
            @NonNull TextView btnDelete,
            @NonNull TextView btnEdit,
            @NonNull TextView tvActiveBadge,
            @NonNull TextView tvServer,
            @NonNull TextView tvUsername) {
        this.rootView = rootView;
        this.accountRowRoot = accountRowRoot;
        this.btnDelete = btnDelete;
        this.btnEdit = btnEdit;
        this.tvActiveBadge = tvActiveBadge;
        this.tvServer = tvServer;
        this.tvUsername = tvUsername;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAccountRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAccountRowBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to addView, so attachToParent true with a null parent cannot work.
        View root = inflater.inflate(R.layout.item_account_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root is cast to LinearLayout before any lookup, so a root of another type fails with
     * ClassCastException before any missing-ID check runs.
     */
    @NonNull
    public static ItemAccountRowBinding bind(@NonNull View rootView) {
        // The root view itself is the accountRowRoot element
        LinearLayout accountRowRoot = (LinearLayout) rootView;
        // Only the child views are looked up by ID; the root is taken directly instead, because
        // findChildViewById searches among the root's children and not the root itself.
        int id;
        missingId: {
        // The order here decides which ID the error reports. With btnEdit and tvServer both
        // absent, it names btnEdit.
        id = R.id.btnDelete;
        TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
        if (btnDelete == null) {
            break missingId;
        }
        id = R.id.btnEdit;
        TextView btnEdit = ViewBindings.findChildViewById(rootView, id);
        if (btnEdit == null) {
            break missingId;
        }
        id = R.id.tvActiveBadge;
        TextView tvActiveBadge = ViewBindings.findChildViewById(rootView, id);
        if (tvActiveBadge == null) {
            break missingId;
        }
        id = R.id.tvServer;
        TextView tvServer = ViewBindings.findChildViewById(rootView, id);
        if (tvServer == null) {
            break missingId;
        }
        id = R.id.tvUsername;
        TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
        if (tvUsername == null) {
            break missingId;
        }
        // The same root object fills both the rootView and accountRowRoot slots.
        return new ItemAccountRowBinding(accountRowRoot, accountRowRoot, btnDelete,
                btnEdit, tvActiveBadge, tvServer, tvUsername);
        }
        // Reached only by a break from the block above, with id set to the view that was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
