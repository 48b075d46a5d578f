/*
 * Keeps direct references to the views of the author list layout, so callers reach each child
 * through a field instead of searching for it again. inflate builds the view tree and hands it to
 * bind, which looks up every child by id once and passes them all to the private constructor.
 * getRoot returns the FrameLayout at the top of the layout, which is the view to show or return
 * from a fragment.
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
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.gartano.cp.gift.view.GiftAuthorSingleView;

/** Binds layout/fragment_gift_author_list.xml. */
public final class FragmentGiftAuthorListBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; bind casts the given view to FrameLayout, so a root
   * of another type throws ClassCastException.
   */
  @NonNull private final FrameLayout rootView;
  @NonNull public final HorizontalScrollView giftAuthorsScroll;
  @NonNull public final LinearLayout giftAuthorsLayout;
  @NonNull public final TextView selectAllButton;
  @NonNull public final FrameLayout selectedAuthorLayout;
  @NonNull public final View selectedAuthorBackground;
  @NonNull public final GiftAuthorSingleView selectedAuthorView;
  @NonNull public final TextView selectedAuthorName;
  @NonNull public final TextView authorInfoButton;
  @NonNull public final TextView followButton;
  @NonNull public final View collapseView;

  private FragmentGiftAuthorListBinding(@NonNull FrameLayout rootView, @NonNull HorizontalScrollView giftAuthorsScroll, @NonNull LinearLayout giftAuthorsLayout, @NonNull TextView selectAllButton, @NonNull FrameLayout selectedAuthorLayout, @NonNull View selectedAuthorBackground, @NonNull GiftAuthorSingleView selectedAuthorView, @NonNull TextView selectedAuthorName, @NonNull TextView authorInfoButton, @NonNull TextView followButton, @NonNull View collapseView) {
    this.rootView = rootView;
    this.giftAuthorsScroll = giftAuthorsScroll;
    this.giftAuthorsLayout = giftAuthorsLayout;
    this.selectAllButton = selectAllButton;
    this.selectedAuthorLayout = selectedAuthorLayout;
    this.selectedAuthorBackground = selectedAuthorBackground;
    this.selectedAuthorView = selectedAuthorView;
    this.selectedAuthorName = selectedAuthorName;
    this.authorInfoButton = authorInfoButton;
    this.followButton = followButton;
    this.collapseView = collapseView;
  }

  @Override @NonNull
  public FrameLayout getRoot() { return rootView; }

  /**
   * With no parent, the root's XML layout attributes have nothing to resolve against, and the view
   * is returned detached.
   */
  @NonNull public static FragmentGiftAuthorListBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FragmentGiftAuthorListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the parent still supplies layout
    // params but the inflater adds nothing; addView below attaches by hand, and the returned
    // binding always wraps the layout's own root, never the parent.
    View root = inflater.inflate(R.layout.fragment_gift_author_list, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static FragmentGiftAuthorListBinding bind(@NonNull View rootView) {
    // Each child is found by findViewById anywhere beneath the root. Several neighbouring
    // parameters share a type (TextView, View), so a swapped pair would still compile; the
    // argument order must follow the constructor's parameter order.
    return new FragmentGiftAuthorListBinding((FrameLayout) rootView, rootView.findViewById(R.id.giftAuthorsScroll), rootView.findViewById(R.id.giftAuthorsLayout), rootView.findViewById(R.id.select_all_button), rootView.findViewById(R.id.selectedAuthorLayout), rootView.findViewById(R.id.selectedAuthorBackground), rootView.findViewById(R.id.selectedAuthorView), rootView.findViewById(R.id.selectedAuthorName), rootView.findViewById(R.id.author_info_button), rootView.findViewById(R.id.follow_button), rootView.findViewById(R.id.collapseView));
  }
}
