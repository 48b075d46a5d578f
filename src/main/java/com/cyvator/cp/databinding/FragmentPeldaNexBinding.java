package com.cyvator.cp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvator.cp.R;

/**
 * Binding of the live room's layout (fragment_pelda_nex).
 */
public final class FragmentPeldaNexBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final FrameLayout roomCommentContainer;

  @NonNull
  public final FrameLayout sudContainer;

  private FragmentPeldaNexBinding(@NonNull FrameLayout rootView, @NonNull View backgroundView,
      @NonNull FrameLayout roomCommentContainer, @NonNull FrameLayout sudContainer) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.roomCommentContainer = roomCommentContainer;
    this.sudContainer = sudContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPeldaNexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPeldaNexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pelda_nex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPeldaNexBinding bind(@NonNull View rootView) {
    View backgroundView = rootView.findViewById(R.id.backgroundView);
    FrameLayout roomCommentContainer = rootView.findViewById(R.id.roomCommentContainer);
    FrameLayout sudContainer = rootView.findViewById(R.id.sudContainer);
    if (backgroundView == null || roomCommentContainer == null || sudContainer == null) {
      throw new NullPointerException("Missing required view in fragment_pelda_nex");
    }
    return new FragmentPeldaNexBinding((FrameLayout) rootView, backgroundView, roomCommentContainer,
        sudContainer);
  }
}
