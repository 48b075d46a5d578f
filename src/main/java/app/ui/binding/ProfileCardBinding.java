/*
 * Inflates or wraps the profile card layout and exposes ten views. These are four images, a
 * RecyclerView, an AppCompatImageView icon, three text views, and the root again as container.
 * bind looks them up in the order of the constructor arguments and records each ID in id before
 * its lookup. It exits the labeled block at the first null, so the exception names exactly one
 * missing view. The private constructor is called only after every lookup succeeds.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ProfileCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final ImageView thumbnail;

  /**
   * This is not a child view: bind sets it to the root cast to ConstraintLayout, so it is the same
   * object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView date;

  private ProfileCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageView cover, @NonNull ImageView badge, @NonNull ImageView thumbnail,
      @NonNull ConstraintLayout container, @NonNull RecyclerView list,
      @NonNull AppCompatImageView icon, @NonNull TextView title, @NonNull TextView subtitle,
      @NonNull TextView date) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.cover = cover;
    this.badge = badge;
    this.thumbnail = thumbnail;
    this.container = container;
    this.list = list;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
    this.date = date;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root; the optional attach below
    // happens after inflation.
    View root = inflater.inflate(LayoutIds.profileCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileCardBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = ViewIds.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ViewIds.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = ViewIds.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = ViewIds.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // The cast sits between the lookups. A root of the wrong type shows up as ClassCastException
      // only when avatar, cover, badge and thumbnail were all found, and an earlier missing view
      // is reported first.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The list and title fields are found through ViewIds.profileList and ViewIds.profileTitle,
      // whose names differ from the field names.
      id = ViewIds.profileList;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ViewIds.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.profileTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      return new ProfileCardBinding((ConstraintLayout) rootView, avatar, cover, badge, thumbnail,
          container, list, icon, title, subtitle, date);
    }
    // Example: if every view except subtitle exists, the block exits with id equal to
    // ViewIds.subtitle and date is never looked up. The message is the fixed prefix followed by
    // the subtitle's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
