/*
 * Typed holder for four ImageViews under a FrameLayout root, each looked up once by id. The
 * inflate overloads inflate LayoutIds.layoutFloating and pass the root to bind. bind either
 * returns a binding with every child found or throws, naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class FloatingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView actionView;

  @NonNull
  public final ImageView dismissView;

  private FloatingBinding(@NonNull FrameLayout rootView, @NonNull ImageView coverImage, @NonNull ImageView iconView, @NonNull ImageView actionView, @NonNull ImageView dismissView) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.iconView = iconView;
    this.actionView = actionView;
    this.dismissView = dismissView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind always receives the inflated root rather than
    // the parent; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(LayoutIds.layoutFloating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a lookup returns null and breaks out of the block, id
    // still holds the id that was missing.
    missingId: {
      id = ViewIds.floatingCoverImage;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = ViewIds.floatingIconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ViewIds.floatingActionView;
      ImageView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = ViewIds.floatingDismissView;
      ImageView dismissView = ViewBindings.findChildViewById(rootView, id);
      if (dismissView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout whose root is another type fails here with a
      // ClassCastException.
      return new FloatingBinding((FrameLayout) rootView, coverImage, iconView, actionView, dismissView);
    }
    // The message uses the resource name, in the package:type/entry form, rather than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
