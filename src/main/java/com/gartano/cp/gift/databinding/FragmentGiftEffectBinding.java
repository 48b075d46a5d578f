/*
 * Binds the gift effect layout, a LinearLayout root holding two GiftEffectChannelView children.
 * inflate creates the tree, bind looks up firstChannel and secondChannel by id once, and getRoot
 * returns the LinearLayout for the caller to show.
 */
package com.gartano.cp.gift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cyvator.cp.R;
import android.widget.LinearLayout;
import com.gartano.cp.gift.view.GiftEffectChannelView;

/** Binds layout/fragment_gift_effect.xml. */
public final class FragmentGiftEffectBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final GiftEffectChannelView firstChannel;
  @NonNull public final GiftEffectChannelView secondChannel;

  private FragmentGiftEffectBinding(@NonNull LinearLayout rootView, @NonNull GiftEffectChannelView firstChannel, @NonNull GiftEffectChannelView secondChannel) {
    this.rootView = rootView;
    this.firstChannel = firstChannel;
    this.secondChannel = secondChannel;
  }

  @Override @NonNull
  public LinearLayout getRoot() { return rootView; }

  /**
   * No parent: the root's XML layout params have nothing to resolve against, and the view stays
   * detached.
   */
  @NonNull public static FragmentGiftEffectBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FragmentGiftEffectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_gift_effect, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static FragmentGiftEffectBinding bind(@NonNull View rootView) {
    // Both channels have the same type, so the argument order alone decides which id lands in
    // firstChannel and which in secondChannel.
    return new FragmentGiftEffectBinding((LinearLayout) rootView, rootView.findViewById(R.id.firstChannel), rootView.findViewById(R.id.secondChannel));
  }
}
