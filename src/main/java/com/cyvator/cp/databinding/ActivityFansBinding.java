/*
 * Wraps the inflated activity_fans root, which must be a FrameLayout. inflate never attaches while
 * inflating; it adds the view to the parent itself when asked and then goes through bind, which
 * casts the root.
 */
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
 * Binding of the list pages' activity layout (activity_fans, also the room bookmarks page); the
 * list is a fragment, so only the root is held.
 */
public final class ActivityFansBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityFansBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFansBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, which is
    // what bind needs.
    View root = inflater.inflate(R.layout.activity_fans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFansBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other type throws ClassCastException here.
    return new ActivityFansBinding((FrameLayout) rootView);
  }
}
