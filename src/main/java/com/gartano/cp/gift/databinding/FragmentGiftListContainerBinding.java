/*
 * Binds the gift list container layout: a LinearLayout root holding a TabLayout, a ViewPager2, and
 * a backpack button with its divider and red-dot views. inflate builds the tree and passes it to
 * bind, which finds each of the five children by id once and hands them to the private constructor
 * in order. getRoot returns the LinearLayout.
 */
package com.gartano.cp.gift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cyvator.cp.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

/** Binds layout/fragment_gift_list_container.xml. */
public final class FragmentGiftListContainerBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TabLayout tabLayout;
  /**
   * backpackDivider and backpackRedDot are typed only as View, so callers get View methods such as
   * visibility without a cast.
   */
  @NonNull public final View backpackDivider;
  @NonNull public final TextView btnBackpack;
  @NonNull public final View backpackRedDot;
  @NonNull public final ViewPager2 viewPager;

  private FragmentGiftListContainerBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout, @NonNull View backpackDivider, @NonNull TextView btnBackpack, @NonNull View backpackRedDot, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.backpackDivider = backpackDivider;
    this.btnBackpack = btnBackpack;
    this.backpackRedDot = backpackRedDot;
    this.viewPager = viewPager;
  }

  @Override @NonNull
  public LinearLayout getRoot() { return rootView; }

  /**
   * Without a parent, the root's layout attributes are not applied and nothing is attached.
   */
  @NonNull public static FragmentGiftListContainerBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FragmentGiftListContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_gift_list_container, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static FragmentGiftListContainerBinding bind(@NonNull View rootView) {
    // Three of these arguments are View or TextView, so a swapped pair would still compile; the
    // order must follow the constructor's parameters.
    return new FragmentGiftListContainerBinding((LinearLayout) rootView, rootView.findViewById(R.id.tabLayout), rootView.findViewById(R.id.backpackDivider), rootView.findViewById(R.id.btnBackpack), rootView.findViewById(R.id.backpackRedDot), rootView.findViewById(R.id.viewPager));
  }
}
