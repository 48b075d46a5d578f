/*
 * Binds the gift number item layout: a FrameLayout root and one TextView named b. inflate builds
 * the tree and bind finds b by id, so later reads reuse the reference instead of searching each
 * time.
 */
package com.gartano.cp.gift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cyvator.cp.R;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Binds layout/item_gift_number.xml. */
public final class ItemGiftNumberBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final TextView b;

  private ItemGiftNumberBinding(@NonNull FrameLayout rootView, @NonNull TextView b) {
    this.rootView = rootView;
    this.b = b;
  }

  @Override @NonNull
  public FrameLayout getRoot() { return rootView; }

  /**
   * No parent and nothing attached; the returned root stays detached.
   */
  @NonNull public static ItemGiftNumberBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static ItemGiftNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_gift_number, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static ItemGiftNumberBinding bind(@NonNull View rootView) {
    // The root must be a FrameLayout, or this cast throws ClassCastException.
    return new ItemGiftNumberBinding((FrameLayout) rootView, rootView.findViewById(R.id.b));
  }
}
