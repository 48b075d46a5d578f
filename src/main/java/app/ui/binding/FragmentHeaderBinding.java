/*
 * Binds the fragment_header layout: a LinearLayoutCompat root with a header bar, a title, a
 * subtitle and a FragmentContainerView. inflate creates the tree and defers to bind. bind finds
 * the four children in order and builds the binding, or throws NullPointerException naming the
 * first child it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  /**
   * The parameter order (header, title, container, subtitle) follows bind's lookup order, not the
   * field order. The two TextView parameters could be swapped with no compile error.
   */
  private FragmentHeaderBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RelativeLayout header, @NonNull TextView title,
      @NonNull FragmentContainerView fragmentContainer, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.header = header;
    this.title = title;
    this.fragmentContainer = fragmentContainer;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. If attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(app.resources.LayoutIds.fragment_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // For example, if the title is missing, the header was already found, fragment_container and
    // subtitle are never searched, and the message names the title id.
    missingId: {
      id = app.resources.ViewIds.header_bar;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = app.resources.ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = app.resources.ViewIds.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = app.resources.ViewIds.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayoutCompat.
      return new FragmentHeaderBinding((LinearLayoutCompat) rootView, header, title,
          fragmentContainer, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
