/*
 * Binds the batch-count list layout: inflate creates the view tree and bind keeps its FrameLayout
 * root and the single RecyclerView found by id. Callers show getRoot and reach the list through
 * recyclerView without searching again.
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

/** Binds layout/fragment_gift_batch_num_list.xml. */
public final class FragmentGiftBatchNumListBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final RecyclerView recyclerView;

  private FragmentGiftBatchNumListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override @NonNull
  public FrameLayout getRoot() { return rootView; }

  @NonNull public static FragmentGiftBatchNumListBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FragmentGiftBatchNumListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens through addView below, and
    // only when asked.
    View root = inflater.inflate(R.layout.fragment_gift_batch_num_list, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static FragmentGiftBatchNumListBinding bind(@NonNull View rootView) {
    // The root must be a FrameLayout, or this cast throws ClassCastException.
    return new FragmentGiftBatchNumListBinding((FrameLayout) rootView, rootView.findViewById(R.id.recyclerView));
  }
}
