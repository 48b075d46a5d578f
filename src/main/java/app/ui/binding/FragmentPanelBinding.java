/*
 * Binds the panel layout, a single FragmentContainerView root, under three references: rootView,
 * fragmentContainer and host. inflate builds the view, optionally attaches it to a parent, and
 * relies on bind for the null check and the cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentPanelBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /** The same container under the name the host layouts use. */
  @NonNull
  public final FragmentContainerView host;

  private FragmentPanelBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    // All three fields now point at one object, so code using host or fragmentContainer touches
    // the same container.
    this.host = fragmentContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater for layout params only. A true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(app.resources.AppResources.LayoutIds.layoutFragmentPanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPanelBinding bind(@NonNull View rootView) {
    // The explicit throw matters because a cast of null would not fail on its own.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FragmentContainerView fragmentContainer = (FragmentContainerView) rootView;

    return new FragmentPanelBinding((FragmentContainerView) rootView, fragmentContainer);
  }
}
