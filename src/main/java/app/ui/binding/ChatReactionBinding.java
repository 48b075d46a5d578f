/*
 * Binds the reaction layout, whose root is itself a LinearLayoutCompat, so the same root object
 * fills both rootLayout and contentLayout. bind then looks up the react view and the label by id
 * and throws a NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.ChatFlowReactView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ChatReactionBinding implements ViewBinding {
  /** Root container. */
  @NonNull
  public final LinearLayoutCompat contentLayout;

  /** Reaction title text. */
  @NonNull
  public final AppCompatTextView labelText;

  /** Message reaction summary view. */
  @NonNull
  public final ChatFlowReactView reactView;

  /** Root view. */
  @NonNull
  private final LinearLayoutCompat rootLayout;

  private ChatReactionBinding(@NonNull LinearLayoutCompat rootNode,
      @NonNull LinearLayoutCompat contentNode, @NonNull ChatFlowReactView reactViewNode,
      @NonNull AppCompatTextView labelTextNode) {
    this.rootLayout = rootNode;
    this.contentLayout = contentNode;
    this.reactView = reactViewNode;
    this.labelText = labelTextNode;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ChatReactionBinding bind(@NonNull View rootView) {
    // On a missing view, the block is left with that view's id in 'id'.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of another type throws ClassCastException
      // rather than the missing-view NullPointerException.
      final LinearLayoutCompat contentNode = (LinearLayoutCompat) rootView;
      id = ViewIds.reactView;
      final ChatFlowReactView reactViewNode = ViewBindings.findChildViewById(rootView, id);
      if (reactViewNode == null) {
        break missingId;
      }

      id = ViewIds.labelText;
      final AppCompatTextView labelTextNode = ViewBindings.findChildViewById(rootView, id);
      if (labelTextNode == null) {
        break missingId;
      }

      return new ChatReactionBinding(contentNode, contentNode,
          reactViewNode, labelTextNode);
    }
    // Only a break reaches here. If reactView is absent, labelText is never looked up and the
    // message names reactView's resource.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ChatReactionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are ignored and the view is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatReactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View root = inflater.inflate(LayoutIds.chatReaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
