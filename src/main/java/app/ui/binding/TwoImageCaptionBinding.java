/*
 * Binds a layout with a ConstraintLayout root, an outer and an inner ConstraintLayout, two
 * AppCompat images and a caption text. bind finds each child by ID in a fixed order and throws,
 * naming the first missing ID. It casts the root only when all five children are found. inflate
 * builds the tree, optionally attaches it, and passes it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TwoImageCaptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the viewOuterLayout ID, so it is a child of the root and not the root itself.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout innerLayout;

  @NonNull
  public final AppCompatImageView imageLeft;

  /**
   * Filled from the viewCaptionImage ID, while imageLeft comes from viewFirstImage. Change these
   * fields by their IDs, not by their names.
   */
  @NonNull
  public final AppCompatImageView imageRight;

  @NonNull
  public final TextView captionText;

  private TwoImageCaptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout innerLayout,
      @NonNull AppCompatImageView imageLeft, @NonNull AppCompatImageView imageRight,
      @NonNull TextView captionText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.innerLayout = innerLayout;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.captionText = captionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoImageCaptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwoImageCaptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. A true attachToParent then calls addView, which
    // needs a non-null parent.
    View root = inflater.inflate(app.resources.AppResources.LayoutIds.layoutTwoImageCaption, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoImageCaptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // From here on, id is reassigned before every lookup, so after a break it always names the
      // view that was not found.
      id = app.resources.AppResources.ViewIds.viewOuterLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = app.resources.AppResources.ViewIds.viewInnerLayout;
      // Searched from the root, like every lookup here, so the inner layout need not sit directly
      // inside the outer one for the binding to find it.
      ConstraintLayout innerLayout = ViewBindings.findChildViewById(rootView, id);
      if (innerLayout == null) {
        break missingId;
      }

      id = app.resources.AppResources.ViewIds.viewFirstImage;
      AppCompatImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageLeft == null) {
        break missingId;
      }

      id = app.resources.AppResources.ViewIds.viewCaptionImage;
      AppCompatImageView imageRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
        break missingId;
      }

      id = app.resources.AppResources.ViewIds.viewCaptionText;
      // A caption found under this ID but not a TextView throws ClassCastException at this
      // assignment.
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      // Runs only after all five lookups succeed. The root cast here throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new TwoImageCaptionBinding((ConstraintLayout) rootView, contentLayout, innerLayout,
          imageLeft, imageRight, captionText);
    }
    // For example, if the outer and inner layouts are found but viewFirstImage is not, the break
    // leaves id at viewFirstImage, and the exception message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
