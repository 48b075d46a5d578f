/*
 * Binds the gift list layout: a FrameLayout root and the RecyclerView giftListRv. inflate builds
 * the tree and then calls bind, which looks the list up by id once, so later reads cost no search.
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
import androidx.recyclerview.widget.RecyclerView;

/** Binds layout/fragment_gift_list.xml. */
public final class FragmentGiftListBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final RecyclerView giftListRv;

  private FragmentGiftListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView giftListRv) {
    this.rootView = rootView;
    this.giftListRv = giftListRv;
  }

  @Override @NonNull
  public FrameLayout getRoot() { return rootView; }

  @NonNull public static FragmentGiftListBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FragmentGiftListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here even when attaching, so the parent's layout params apply
    // without the inflater adding the view; addView below does that.
    View root = inflater.inflate(R.layout.fragment_gift_list, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static FragmentGiftListBinding bind(@NonNull View rootView) {
    // Casts the root to FrameLayout; a root of any other type throws ClassCastException.
    return new FragmentGiftListBinding((FrameLayout) rootView, rootView.findViewById(R.id.giftListRv));
  }
}
