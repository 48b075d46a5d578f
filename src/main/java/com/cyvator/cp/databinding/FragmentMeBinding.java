/*
 * Inflates or wraps the fragment_me layout and keeps only its root FrameLayout. Both inflate
 * overloads end in bind, which casts that root and wraps it.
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
 * Binding of the Me tab's layout (fragment_me). The tab draws its content in Compose, so only the
 * root is held.
 */
public final class FragmentMeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentMeBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still gives the root layout params that fit parent,
    // without adding it. The add is done by hand below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that isn't a FrameLayout fails here with a ClassCastException.
    return new FragmentMeBinding((FrameLayout) rootView);
  }
}
