/*
 * Binds the fragment_settings layout, whose ConstraintLayout root holds a divider view, two
 * buttons, an accounts RecyclerView and two text labels. Both inflate methods create the tree and
 * pass it to bind. bind checks the six views in a fixed order and builds the binding only if all
 * are present. If any is absent, it throws an exception naming the first missing ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralsanix.unittv.R;

// ----- fragment_settings.xml -----
public final class FragmentSettingsBinding implements ViewBinding {

    /**
     * Root of the layout, returned by getRoot as a ConstraintLayout so callers need no cast.
     */
    @NonNull private final ConstraintLayout rootView;

    /**
     * blueLine is bound as a plain View, so callers get only View methods on it unless they cast.
     */
    @NonNull public final View blueLine;
    @NonNull public final Button btnAddAccount;
    @NonNull public final Button btnViewLicense;
    @NonNull public final RecyclerView rvAccounts;
    @NonNull public final TextView tvSettingsLabel;
    @NonNull public final TextView tvSettingsTitle;

    private FragmentSettingsBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View blueLine,
            @NonNull Button btnAddAccount,
            @NonNull Button btnViewLicense,
            @NonNull RecyclerView rvAccounts,
            @NonNull TextView tvSettingsLabel,
            @NonNull TextView tvSettingsTitle) {
        this.rootView = rootView;
        this.blueLine = blueLine;
        this.btnAddAccount = btnAddAccount;
        this.btnViewLicense = btnViewLicense;
        this.rvAccounts = rvAccounts;
        this.tvSettingsLabel = tvSettingsLabel;
        this.tvSettingsTitle = tvSettingsTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here. When attachToParent is true, the root is added with
        // addView, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View rootView) {
        // id carries the ID of the current lookup out of the labeled block, so the error path
        // knows which view was missing.
        int id;
        missingId: {
        // Lookups run in this fixed order. If btnAddAccount and rvAccounts were both absent, the
        // exception would name btnAddAccount, because the first failed check breaks out at once.
        id = R.id.blueLine;
        View blueLine = ViewBindings.findChildViewById(rootView, id);
        if (blueLine == null) {
            break missingId;
        }
        id = R.id.btnAddAccount;
        Button btnAddAccount = ViewBindings.findChildViewById(rootView, id);
        if (btnAddAccount == null) {
            break missingId;
        }
        id = R.id.btnViewLicense;
        Button btnViewLicense = ViewBindings.findChildViewById(rootView, id);
        if (btnViewLicense == null) {
            break missingId;
        }
        id = R.id.rvAccounts;
        RecyclerView rvAccounts = ViewBindings.findChildViewById(rootView, id);
        if (rvAccounts == null) {
            break missingId;
        }
        id = R.id.tvSettingsLabel;
        TextView tvSettingsLabel = ViewBindings.findChildViewById(rootView, id);
        if (tvSettingsLabel == null) {
            break missingId;
        }
        id = R.id.tvSettingsTitle;
        TextView tvSettingsTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvSettingsTitle == null) {
            break missingId;
        }
        // Only reached after all six views were found. The root must be a ConstraintLayout or the
        // cast throws ClassCastException.
        return new FragmentSettingsBinding((ConstraintLayout) rootView, blueLine, btnAddAccount,
                btnViewLicense, rvAccounts, tvSettingsLabel, tvSettingsTitle);
        }
        // Converts the missing ID to its resource name for the message. The exception is thrown
        // rather than returning a partly filled binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
