/*
 * Binds the fragment_live_tv layout, whose FrameLayout root holds one required FrameLayout
 * container. It offers the same inflate and bind entry points as the other bindings, and every
 * path to an instance goes through the null check in bind.
 */
package com.ralsanix.unittv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralsanix.unittv.R;

// ----- fragment_live_tv.xml -----
public final class FragmentLiveTvBinding implements ViewBinding {

    @NonNull private final FrameLayout rootView;

    @NonNull public final FrameLayout liveTvContainer;

    private FragmentLiveTvBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout liveTvContainer) {
        this.rootView = rootView;
        this.liveTvContainer = liveTvContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLiveTvBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLiveTvBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by addView rather than by the inflater, so passing true for
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_live_tv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLiveTvBinding bind(@NonNull View rootView) {
        // With only one required view, a plain null check takes the place of the labeled block
        // that the larger bindings use.
        int id;
        id = R.id.liveTvContainer;
        FrameLayout liveTvContainer = ViewBindings.findChildViewById(rootView, id);
        if (liveTvContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast to FrameLayout only after the container is found, so a root of another
        // type fails here with ClassCastException.
        return new FragmentLiveTvBinding((FrameLayout) rootView, liveTvContainer);
    }
}
