/*
 * Binds a list-row layout: a ConstraintLayout root with an avatar, a badge container, name, time
 * and count texts, and a divider. bind looks up the six children by ID in a fixed order and casts
 * the root partway through. The first missing child stops the work with a NullPointerException
 * naming its ID, and a root of the wrong type fails with ClassCastException at the cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final RelativeLayout badgeLayout;

  /**
   * Not a child view: bind assigns the cast root, so this equals getRoot().
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView countText;

  /**
   * Typed as plain View, so any view class under that ID is accepted.
   */
  @NonNull
  public final View dividerView;

  private ListRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatarImage,
      @NonNull RelativeLayout badgeLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView nameText, @NonNull TextView timeText, @NonNull TextView countText,
      @NonNull View dividerView) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.badgeLayout = badgeLayout;
    this.contentLayout = contentLayout;
    this.nameText = nameText;
    this.timeText = timeText;
    this.countText = countText;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only. The view is added by the explicit addView when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(app.resources.AppResources.LayoutIds.layoutListRow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListRowBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the ID whose lookup returned null, which the statement after the
    // block reports.
    missingId: {
      id = app.resources.AppResources.ViewIds.viewAvatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = app.resources.AppResources.ViewIds.viewBadgeLayout;
      RelativeLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (badgeLayout == null) {
        break missingId;
      }

      // Sits between lookups, so a root that is not a ConstraintLayout passes the avatar and badge
      // checks and then throws ClassCastException here, before the text views are searched.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = app.resources.AppResources.ViewIds.viewNameText;
      // The result is assigned to a typed variable, so a view of another class under this ID
      // throws ClassCastException, not the missing-ID error.
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = app.resources.AppResources.ViewIds.viewTimeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = app.resources.AppResources.ViewIds.viewCountText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = app.resources.AppResources.ViewIds.viewDivider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed, so no field is ever null.
      return new ListRowBinding((ConstraintLayout) rootView, avatarImage, badgeLayout, contentLayout,
          nameText, timeText, countText, dividerView);
    }
    // For example, with the avatar, badge and name found but the time text absent, the break comes
    // right after id is set to viewTimeText, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
