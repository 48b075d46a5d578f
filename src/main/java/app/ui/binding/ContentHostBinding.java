/*
 * Wraps a layout whose root is itself a FragmentContainerView, so the root and the host field are
 * the same view and no child lookup is made. bind only checks for null and casts. It never reports
 * a missing ID, and a root of another type throws ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import app.resources.LayoutIds;

public final class ContentHostBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView host;

  private ContentHostBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView host) {
    this.rootView = rootView;
    this.host = host;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.contentHost, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentHostBinding bind(@NonNull View rootView) {
    // Casting null to FragmentContainerView succeeds, so without this check a null would be stored
    // in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FragmentContainerView host = (FragmentContainerView) rootView;

    return new ContentHostBinding((FragmentContainerView) rootView, host);
  }
}
