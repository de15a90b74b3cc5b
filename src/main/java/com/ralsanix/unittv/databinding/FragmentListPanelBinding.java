/*
 * Holds direct references to the views of the fragment_list_panel layout, so callers reach the
 * search field, list, progress bar, error text and hint texts without repeated lookups. Callers
 * get an instance by inflating the layout through either inflate method, both of which end in
 * bind, or by calling bind on a tree they have already inflated. bind finds every view by its ID
 * before it builds the object. A returned binding therefore always has all ten views set, and a
 * tree lacking any of them ends in an exception instead.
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

// ----- fragment_list_panel.xml -----
public final class FragmentListPanelBinding implements ViewBinding {

    /**
     * Top-level LinearLayout of the layout. It is kept private and exposed only through getRoot,
     * which the ViewBinding interface requires.
     */
    @NonNull private final LinearLayout rootView;

    /**
     * Each public view below is final and set once in the constructor, so it stays tied to the
     * same tree for the life of the binding.
     */
    @NonNull public final TextView btnSearchIcon;
    @NonNull public final EditText etSearch;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final TextView tvBackArrow;
    @NonNull public final TextView tvError;
    @NonNull public final TextView tvHint;
    @NonNull public final TextView tvHint2;
    @NonNull public final TextView tvSectionLabel;
    @NonNull public final TextView tvSectionTitle;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private FragmentListPanelBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView btnSearchIcon,
            @NonNull EditText etSearch,
            @NonNull ProgressBar progressBar,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView tvBackArrow,
            @NonNull TextView tvError,
            @NonNull TextView tvHint,
            @NonNull TextView tvHint2,
            @NonNull TextView tvSectionLabel,
            @NonNull TextView tvSectionTitle) {
        this.rootView = rootView;
        this.btnSearchIcon = btnSearchIcon;
        this.etSearch = etSearch;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.tvBackArrow = tvBackArrow;
        this.tvError = tvError;
        this.tvHint = tvHint;
        this.tvHint2 = tvHint2;
        this.tvSectionLabel = tvSectionLabel;
        this.tvSectionTitle = tvSectionTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentListPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentListPanelBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed to the inflater only to build layout parameters. Attaching is
        // always false here and is done by addView below, so when attachToParent is true the
        // parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_list_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentListPanelBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
        // id is assigned before each lookup so that, on a break, it names the first missing view
        // in this order. If both etSearch and tvHint were absent, the message would name etSearch.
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
        id = R.id.tvHint;
        TextView tvHint = ViewBindings.findChildViewById(rootView, id);
        if (tvHint == null) {
            break missingId;
        }
        id = R.id.tvHint2;
        TextView tvHint2 = ViewBindings.findChildViewById(rootView, id);
        if (tvHint2 == null) {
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
        // Reached only when all ten lookups succeeded. The cast assumes the layout's root is a
        // LinearLayout and throws ClassCastException otherwise.
        return new FragmentListPanelBinding((LinearLayout) rootView, btnSearchIcon, etSearch,
                progressBar, recyclerView, tvBackArrow, tvError, tvHint, tvHint2, tvSectionLabel,
                tvSectionTitle);
        }
        // getResourceName turns the numeric ID into its package:type/entry name, so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
