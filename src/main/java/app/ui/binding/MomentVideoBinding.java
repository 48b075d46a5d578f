/*
 * Binds the moment video layout. inflate builds it from LayoutIds.layoutMomentVideo and passes the
 * root to bind. bind finds the ComposeView with id momentVideoCompose and keeps it, as
 * composeTextView, with the FrameLayout root. If that view is absent, bind throws a
 * NullPointerException naming the id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class MomentVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView composeTextView;

  private MomentVideoBinding(@NonNull FrameLayout rootView, @NonNull ComposeView composeTextView) {
    this.rootView = rootView;
    this.composeTextView = composeTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MomentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params for that parent without attaching it.
    // attachToParent true then adds the root and needs a non-null parent.
    View root = inflater.inflate(LayoutIds.layoutMomentVideo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.momentVideoCompose;
      ComposeView composeTextView = ViewBindings.findChildViewById(rootView, id);
      if (composeTextView == null) {
        break missingId;
      }

      // The root has to be a FrameLayout for this cast to succeed.
      return new MomentVideoBinding((FrameLayout) rootView, composeTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
