/*
 * Inflates fragment_user_info and exposes its Compose content host and the bottom bar with its
 * follow and chat text views. The constructor does the lookups itself, and the class offers only
 * the three-argument inflate and no bind.
 */
package com.cyvator.cp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.cyvator.cp.R;

/** Views of the profile page (fragment_user_info): the page itself and the follow/chat bar. */
public final class FragmentUserInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView contentView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final TextView followButton;

  @NonNull
  public final TextView chatButton;

  private FragmentUserInfoBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // Each lookup searches the root's subtree for its id.
    this.contentView = rootView.findViewById(R.id.content_view);
    this.bottomBar = rootView.findViewById(R.id.bottom_bar);
    this.followButton = rootView.findViewById(R.id.follow_button);
    this.chatButton = rootView.findViewById(R.id.chat_button);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, LayoutInflater.inflate adds the new view to parent and returns
    // parent itself, not the inflated root.
    View root = inflater.inflate(R.layout.fragment_user_info, parent, attachToParent);
    // That is why the root is taken as parent's last child, which is the view just added;
    // otherwise root is the inflated layout. attachToParent true needs a non-null parent.
    return new FragmentUserInfoBinding((FrameLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root));
  }
}
