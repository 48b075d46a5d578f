/*
 * Binds the feedback form layout: a ConstraintLayout root, which doubles as contentLayout, plus
 * eight children found by id. bind checks them in the constructor's argument order, submit button
 * first and hint text last. It converts the first absent id into a NullPointerException carrying
 * the resource name, so callers get either every field non-null or no binding. The inflate
 * overloads inflate the form layout, attach it to a parent only on request, and hand the result to
 * bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class FeedbackFormBinding implements ViewBinding {
  /** Feedback message input. */
  @NonNull
  public final AppCompatEditText messageInput;

  /** Avatar image preview. */
  @NonNull
  public final AppCompatImageView avatarImage;

  /** Banner container. */
  @NonNull
  public final RelativeLayout bannerLayout;

  /** Content layout. */
  @NonNull
  public final ConstraintLayout contentLayout;

  /** Character count label. */
  @NonNull
  public final AppCompatTextView countText;

  /** Hint text view. */
  @NonNull
  public final AppCompatTextView hintText;

  /** Root view. */
  @NonNull
  private final ConstraintLayout rootLayout;

  /** Submit action button. */
  @NonNull
  public final AppCompatButton submitButton;

  /** Subtitle label. */
  @NonNull
  public final AppCompatTextView subtitleText;

  /** Title label. */
  @NonNull
  public final AppCompatTextView titleText;

  private FeedbackFormBinding(@NonNull ConstraintLayout rootNode,
      @NonNull ConstraintLayout contentNode, @NonNull AppCompatButton submitButtonNode,
      @NonNull AppCompatTextView titleTextNode, @NonNull AppCompatImageView avatarImageNode,
      @NonNull AppCompatEditText messageInputNode, @NonNull AppCompatTextView subtitleTextNode,
      @NonNull RelativeLayout bannerLayoutNode, @NonNull AppCompatTextView countTextNode,
      @NonNull AppCompatTextView hintTextNode) {
    this.rootLayout = rootNode;
    this.contentLayout = contentNode;
    this.submitButton = submitButtonNode;
    this.titleText = titleTextNode;
    this.avatarImage = avatarImageNode;
    this.messageInput = messageInputNode;
    this.subtitleText = subtitleTextNode;
    this.bannerLayout = bannerLayoutNode;
    this.countText = countTextNode;
    this.hintText = hintTextNode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Fields are declared in alphabetical order but filled in lookup order. Reordering the lookups
   * changes only which missing id is reported first.
   */
  @NonNull
  public static FeedbackFormBinding bind(@NonNull View rootView) {
    // On a missing view, the block is left with that view's id in 'id'.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout fails here with ClassCastException before any id is
      // checked.
      final ConstraintLayout contentNode = (ConstraintLayout) rootView;
      id = ViewIds.submitButton;
      // findChildViewById is generic, so the expected class comes from this declaration. A view
      // under this id of another class throws ClassCastException instead of being treated as
      // missing.
      final AppCompatButton submitButtonNode = ViewBindings.findChildViewById(rootView, id);
      if (submitButtonNode == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      final AppCompatTextView titleTextNode = ViewBindings.findChildViewById(rootView, id);
      if (titleTextNode == null) {
        break missingId;
      }

      id = ViewIds.avatarImage;
      final AppCompatImageView avatarImageNode = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageNode == null) {
        break missingId;
      }

      id = ViewIds.messageInput;
      final AppCompatEditText messageInputNode = ViewBindings.findChildViewById(rootView, id);
      if (messageInputNode == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      final AppCompatTextView subtitleTextNode = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextNode == null) {
        break missingId;
      }

      id = ViewIds.bannerLayout;
      final RelativeLayout bannerLayoutNode = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayoutNode == null) {
        break missingId;
      }

      id = ViewIds.countText;
      final AppCompatTextView countTextNode = ViewBindings.findChildViewById(rootView, id);
      if (countTextNode == null) {
        break missingId;
      }

      id = ViewIds.hintText;
      final AppCompatTextView hintTextNode = ViewBindings.findChildViewById(rootView, id);
      if (hintTextNode == null) {
        break missingId;
      }

      // The root is passed twice because the form has no separate content container.
      return new FeedbackFormBinding(contentNode, contentNode,
          submitButtonNode, titleTextNode, avatarImageNode, messageInputNode, subtitleTextNode,
          bannerLayoutNode, countTextNode, hintTextNode);
    }
    // Reached only by a break, so id holds exactly the lookup that failed. When all eight views
    // are present this line never runs.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FeedbackFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. Attach is false, so the inflater returns the layout's
    // own root, which is what bind expects.
    final View root = inflater.inflate(LayoutIds.feedbackForm, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
