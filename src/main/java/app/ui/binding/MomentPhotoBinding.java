/*
 * Typed holder for a ConstraintLayout root with an ImageView and a RecyclerView, found by
 * ViewIds.momentPhotoImage and ViewIds.momentPhotoList. inflate builds LayoutIds.layoutMomentPhoto
 * and binds it. bind returns only when both children are found; otherwise it throws with the
 * missing one's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class MomentPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final RecyclerView rcvImages;

  private MomentPhotoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView photo, @NonNull RecyclerView rcvImages) {
    this.rootView = rootView;
    this.photo = photo;
    this.rcvImages = rcvImages;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MomentPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent only decides whether the root is added afterwards; a null parent together
    // with true throws once addView is reached.
    View root = inflater.inflate(LayoutIds.layoutMomentPhoto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentPhotoBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block checks the image first, then the list; the first null breaks out with its
    // id still in id.
    missingId: {
      id = ViewIds.momentPhotoImage;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = ViewIds.momentPhotoList;
      RecyclerView rcvImages = ViewBindings.findChildViewById(rootView, id);
      if (rcvImages == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw.
      return new MomentPhotoBinding((ConstraintLayout) rootView, photo, rcvImages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
