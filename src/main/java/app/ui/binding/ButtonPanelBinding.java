/*
 * Inflates or wraps the button panel layout and exposes its views as typed fields. Both inflate
 * overloads end in bind. bind looks up the button and then the fragment host by ID, casts the root
 * to ConstraintLayout and passes everything to the private constructor. Only bind calls that
 * constructor, so every field of a built instance is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ButtonPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final FragmentContainerView host;

  /**
   * This is the same object as the root view, because bind fills it by casting rootView rather
   * than by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  private ButtonPanelBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull FragmentContainerView host, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.button = button;
    this.host = host;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root instead of the parent, which
    // bind needs; the parent is still used to build layout parameters.
    View root = inflater.inflate(LayoutIds.buttonPanel, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonPanelBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = ViewIds.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.panelHost;
      FragmentContainerView host = ViewBindings.findChildViewById(rootView, id);
      if (host == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ButtonPanelBinding((ConstraintLayout) rootView, button, host, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
