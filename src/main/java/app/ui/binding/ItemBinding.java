/*
 * Binds the item layout: a ConstraintLayout root whose descendants include an info layout, a name,
 * an avatar, a badge image and two more text views. content needs no search because it is the root
 * itself, so content and getRoot return the same object. inflate builds the tree and hands it to
 * bind, which throws if any of the six searched children is absent.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  /**
   * Resolved from the icon id.
   */
  @NonNull
  public final AppCompatImageView badge;

  /**
   * The same object as rootView. bind sets it by casting the root, not by a child lookup.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView subtitle;

  /**
   * Resolved from the title_text id. subtitle likewise comes from secondary_text.
   */
  @NonNull
  public final TextView timeText;

  private ItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout content,
      @NonNull ConstraintLayout infoLayout, @NonNull TextView nameText, @NonNull ImageView avatar,
      @NonNull AppCompatImageView badge, @NonNull TextView subtitle,
      @NonNull TextView timeText) {
    this.rootView = rootView;
    this.content = content;
    this.infoLayout = infoLayout;
    this.nameText = nameText;
    this.avatar = avatar;
    this.badge = badge;
    this.subtitle = subtitle;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used for layout params only. Attaching needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(app.resources.LayoutIds.item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The cast runs before any id is set. A root that is not a ConstraintLayout therefore throws
      // ClassCastException instead of the missing-view error.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = app.resources.ViewIds.info_layout;
      // For example, if avatar is missing, infoLayout and nameText were found, id holds avatar's
      // id, and the icon, secondary_text and title_text lookups are skipped.
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = app.resources.ViewIds.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = app.resources.ViewIds.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = app.resources.ViewIds.icon;
      AppCompatImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = app.resources.ViewIds.secondary_text;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = app.resources.ViewIds.title_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // rootView was already cast at the start of the block, so this cast cannot fail.
      return new ItemBinding((ConstraintLayout) rootView, content, infoLayout, nameText, avatar,
          badge, subtitle, timeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
