/*
 * Binds the list header layout: the ConstraintLayout root, a separate contentLayout nested inside
 * it, an icon, a RecyclerView and two labels. bind looks up each child by id in order, and the
 * first absent one ends the labeled block and becomes a NullPointerException naming that id. Only
 * when all five are found is the root cast and the binding built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ListHeaderBinding implements ViewBinding {
  /** Content layout container. */
  @NonNull
  public final ConstraintLayout contentLayout;

  /** Header icon image. */
  @NonNull
  public final AppCompatImageView iconImage;

  /** Root view. */
  @NonNull
  private final ConstraintLayout rootLayout;

  /** List content view. */
  @NonNull
  public final RecyclerView listView;

  /** Header title text. */
  @NonNull
  public final AppCompatTextView titleText;

  /** Header subtitle text. */
  @NonNull
  public final AppCompatTextView subtitleText;

  private ListHeaderBinding(@NonNull ConstraintLayout rootNode, @NonNull ConstraintLayout contentNode,
      @NonNull AppCompatImageView iconImageNode, @NonNull RecyclerView listViewNode,
      @NonNull AppCompatTextView titleTextNode, @NonNull AppCompatTextView subtitleTextNode) {
    this.rootLayout = rootNode;
    this.contentLayout = contentNode;
    this.iconImage = iconImageNode;
    this.listView = listViewNode;
    this.titleText = titleTextNode;
    this.subtitleText = subtitleTextNode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ListHeaderBinding bind(@NonNull View rootView) {
    // On a missing view, the block is left with that view's id in 'id'.
    int id;
    missingId: {
      id = ViewIds.contentLayout;
      // findChildViewById searches below the root, never the root itself, so this must be a nested
      // view even though it shares the root's class.
      final ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.iconImage;
      final AppCompatImageView iconImageNode = ViewBindings.findChildViewById(rootView, id);
      if (iconImageNode == null) {
        break missingId;
      }

      id = ViewIds.listView;
      // Only located here; this binding sets neither its adapter nor its layout manager.
      final RecyclerView listViewNode = ViewBindings.findChildViewById(rootView, id);
      if (listViewNode == null) {
        break missingId;
      }

      id = ViewIds.listTitleText;
      final AppCompatTextView titleTextNode = ViewBindings.findChildViewById(rootView, id);
      if (titleTextNode == null) {
        break missingId;
      }

      id = ViewIds.listSubtitleText;
      final AppCompatTextView subtitleTextNode = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextNode == null) {
        break missingId;
      }

      // The root cast comes last, so a missing child is reported before a wrong root type would
      // raise ClassCastException.
      return new ListHeaderBinding((ConstraintLayout) rootView, contentLayout, iconImageNode,
          listViewNode, titleTextNode, subtitleTextNode);
    }
    // Only reached through a break, with id set to the failed lookup.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from the layout file are ignored and the view
    // is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View root = inflater.inflate(LayoutIds.listHeader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
