/*
 * Ties the five child views of the dialog_linked_account layout (two buttons, a card and two text
 * views) to final fields under a FrameLayout root. The inflate overloads read the layout
 * unattached and hand its root to bind. bind checks each id in turn and either returns a complete
 * binding or throws, naming the first id not found.
 */
package com.ralsanix.unittv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralsanix.unittv.R;

public final class DialogLinkedAccountBinding implements ViewBinding {
  /**
   * Typed FrameLayout because bind casts the root it is given; a root of any other type fails
   * there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnNo;

  @NonNull
  public final Button btnYes;

  @NonNull
  public final CardView linkedAccountCard;

  @NonNull
  public final TextView tvLinkedExpiry;

  @NonNull
  public final TextView tvLinkedUsername;

  private DialogLinkedAccountBinding(@NonNull FrameLayout rootView, @NonNull Button btnNo,
      @NonNull Button btnYes, @NonNull CardView linkedAccountCard,
      @NonNull TextView tvLinkedExpiry, @NonNull TextView tvLinkedUsername) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.linkedAccountCard = linkedAccountCard;
    this.tvLinkedExpiry = tvLinkedExpiry;
    this.tvLinkedUsername = tvLinkedUsername;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the root stays detached and its layout parameters are left for the
   * caller to supply when adding it.
   */
  @NonNull
  public static DialogLinkedAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLinkedAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout parameters; attachment happens below so that the returned
    // binding wraps the layout root, not the parent.
    View root = inflater.inflate(R.layout.dialog_linked_account, parent, false);
    // Requires a non-null parent when true, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLinkedAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Order matters only for the error: with btnYes and tvLinkedExpiry both absent, the search
      // stops at btnYes and reports that id.
      id = R.id.btnNo;
      Button btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btnYes;
      Button btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.linkedAccountCard;
      CardView linkedAccountCard = ViewBindings.findChildViewById(rootView, id);
      if (linkedAccountCard == null) {
        break missingId;
      }

      id = R.id.tvLinkedExpiry;
      TextView tvLinkedExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkedExpiry == null) {
        break missingId;
      }

      id = R.id.tvLinkedUsername;
      TextView tvLinkedUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkedUsername == null) {
        break missingId;
      }

      // All five lookups have succeeded at this point, so every field of the new binding is set.
      return new DialogLinkedAccountBinding((FrameLayout) rootView, btnNo, btnYes,
          linkedAccountCard, tvLinkedExpiry, tvLinkedUsername);
    }
    // The exception carries the full resource name of the id that failed, and no binding is
    // returned for a partial tree.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
