/*
 * Binds the gift webview layout: a FrameLayout root and a WebView kept in the field b. inflate
 * builds the tree, and bind finds the WebView by id and stores it next to the root that getRoot
 * returns.
 */
package com.gartano.cp.gift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cyvator.cp.R;
import android.webkit.WebView;
import android.widget.FrameLayout;

/** Binds layout/fragment_gift_webview.xml. */
public final class FragmentGiftWebviewBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final WebView b;

  private FragmentGiftWebviewBinding(@NonNull FrameLayout rootView, @NonNull WebView b) {
    this.rootView = rootView;
    this.b = b;
  }

  @Override @NonNull
  public FrameLayout getRoot() { return rootView; }

  @NonNull public static FragmentGiftWebviewBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FragmentGiftWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only supplies layout params; addView below
    // attaches the view when asked.
    View root = inflater.inflate(R.layout.fragment_gift_webview, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static FragmentGiftWebviewBinding bind(@NonNull View rootView) {
    // The field b is found under the id R.id.b; a root that is not a FrameLayout makes the cast
    // throw.
    return new FragmentGiftWebviewBinding((FrameLayout) rootView, rootView.findViewById(R.id.b));
  }
}
