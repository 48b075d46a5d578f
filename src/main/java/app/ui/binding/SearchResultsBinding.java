/*
 * Binds the search results layout: a ConstraintLayout root plus a title, an actions row, an avatar
 * image and a RecyclerView, all required. bind finds the four children by id in order and throws a
 * NullPointerException naming the first one absent. It casts the root only after all four are
 * found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class SearchResultsBinding implements ViewBinding {
  /** Action buttons layout. */
  @NonNull
  public final LinearLayout actionsLayout;

  /** Avatar image view. */
  @NonNull
  public final ImageView avatarImage;

  /** List content view. */
  @NonNull
  public final RecyclerView itemsList;

  /** Root view. */
  @NonNull
  private final ConstraintLayout rootLayout;

  /** Title text view. */
  @NonNull
  public final TextView titleText;

  private SearchResultsBinding(@NonNull ConstraintLayout rootNode, @NonNull TextView titleTextNode,
      @NonNull LinearLayout actionsLayoutNode, @NonNull ImageView avatarImageNode,
      @NonNull RecyclerView itemsListNode) {
    this.rootLayout = rootNode;
    this.titleText = titleTextNode;
    this.actionsLayout = actionsLayoutNode;
    this.avatarImage = avatarImageNode;
    this.itemsList = itemsListNode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Any view whose children carry these ids can be passed, but it must be a ConstraintLayout or
   * the final cast throws ClassCastException.
   */
  @NonNull
  public static SearchResultsBinding bind(@NonNull View rootView) {
    // On a missing view, the block is left with that view's id in 'id'.
    int id;
    missingId: {
      id = ViewIds.searchTitleText;
      // Typed as TextView, so any TextView subclass under this id binds.
      final TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.actionsLayout;
      final LinearLayout actionsLayoutNode = ViewBindings.findChildViewById(rootView, id);
      if (actionsLayoutNode == null) {
        break missingId;
      }

      id = ViewIds.searchAvatarImage;
      final ImageView avatarImageNode = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageNode == null) {
        break missingId;
      }

      id = ViewIds.itemsList;
      final RecyclerView itemsListNode = ViewBindings.findChildViewById(rootView, id);
      if (itemsListNode == null) {
        break missingId;
      }

      return new SearchResultsBinding((ConstraintLayout) rootView, titleText, actionsLayoutNode,
          avatarImageNode, itemsListNode);
    }
    // id names the failed lookup. If actionsLayout is missing, the title was already found, the
    // avatar and list are never searched, and the message names actionsLayout.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so the inflater uses parent only for layout params. The
    // view is attached below when requested, which needs a non-null parent.
    final View root = inflater.inflate(LayoutIds.searchResults, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
