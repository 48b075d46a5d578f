/*
 * Binds the item header layout, whose ConstraintLayout root serves as both rootLayout and
 * contentLayout. It also holds an icon, a badge image, a name label and a count label, all found
 * by id. bind stops at the first absent id and throws a NullPointerException naming it, and the
 * inflate overloads route through bind after inflating.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ItemHeaderBinding implements ViewBinding {
  /** Content layout container. */
  @NonNull
  public final ConstraintLayout contentLayout;

  /** Count text view. */
  @NonNull
  public final AppCompatTextView countText;

  /** Badge image view. */
  @NonNull
  public final AppCompatImageView badgeImage;

  /** Icon image view. */
  @NonNull
  public final ImageView iconImage;

  /** Name text view. */
  @NonNull
  public final TextView nameText;

  /** Root view. */
  @NonNull
  private final ConstraintLayout rootLayout;

  private ItemHeaderBinding(@NonNull ConstraintLayout rootNode,
      @NonNull ConstraintLayout contentNode, @NonNull ImageView iconImageNode,
      @NonNull AppCompatImageView badgeImageNode, @NonNull TextView nameTextNode,
      @NonNull AppCompatTextView countTextNode) {
    this.rootLayout = rootNode;
    this.contentLayout = contentNode;
    this.iconImage = iconImageNode;
    this.badgeImage = badgeImageNode;
    this.nameText = nameTextNode;
    this.countText = countTextNode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemHeaderBinding bind(@NonNull View rootView) {
    // On a missing view, the block is left with that view's id in 'id'.
    int id;
    missingId: {
      // The cast runs before any lookup, so a wrong root type throws ClassCastException, not the
      // missing-view error.
      final ConstraintLayout contentNode = (ConstraintLayout) rootView;
      id = ViewIds.itemIconImage;
      final ImageView iconImageNode = ViewBindings.findChildViewById(rootView, id);
      if (iconImageNode == null) {
        break missingId;
      }

      id = ViewIds.avatarImage;
      final AppCompatImageView badgeImageNode = ViewBindings.findChildViewById(rootView, id);
      if (badgeImageNode == null) {
        break missingId;
      }

      id = ViewIds.nameText;
      final TextView nameTextNode = ViewBindings.findChildViewById(rootView, id);
      if (nameTextNode == null) {
        break missingId;
      }

      id = ViewIds.itemCountText;
      final AppCompatTextView countTextNode = ViewBindings.findChildViewById(rootView, id);
      if (countTextNode == null) {
        break missingId;
      }

      return new ItemHeaderBinding(contentNode, contentNode,
          iconImageNode, badgeImageNode, nameTextNode, countTextNode);
    }
    // id holds the failed lookup. For example, if nameText is missing, the icon and badge were
    // already found, itemCountText is never looked up, and the message names nameText.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-based layout params while
    // keeping it detached until the addView below. parent must be non-null when attachToParent is
    // true.
    final View root = inflater.inflate(LayoutIds.itemHeader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
