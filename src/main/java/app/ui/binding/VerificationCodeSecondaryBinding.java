/*
 * Binds the verification-code layout loaded from LayoutIds.verificationCodeSecondary, with a
 * ConstraintLayout root, a button, a title, an image, a RelativeLayout, a subtitle and a
 * VerificationCodeInputView. inflate loads the layout and hands it to bind, which casts the root,
 * looks up the six children by ID in order and throws naming the first missing one. container is
 * the root view itself, not a separate child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartano.cp.baseui.widget.VerificationCodeInputView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class VerificationCodeSecondaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Holds the same object as root, because bind passes the cast root view for both.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final AppCompatTextView subtitleView;

  @NonNull
  public final VerificationCodeInputView codeInputView;

  /**
   * Parameter order differs from VerificationCodePrimaryBinding, with the title ahead of the
   * image, so argument lists cannot be copied between the two unchanged; titleView and
   * subtitleView share a type and would swap silently if reordered.
   */
  private VerificationCodeSecondaryBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout container, @NonNull AppCompatButton button,
      @NonNull AppCompatTextView titleView, @NonNull AppCompatImageView imageView,
      @NonNull RelativeLayout relativeLayout, @NonNull AppCompatTextView subtitleView,
      @NonNull VerificationCodeInputView codeInputView) {
    this.root = root;
    this.container = container;
    this.button = button;
    this.titleView = titleView;
    this.imageView = imageView;
    this.relativeLayout = relativeLayout;
    this.subtitleView = subtitleView;
    this.codeInputView = codeInputView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static VerificationCodeSecondaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerificationCodeSecondaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.verificationCodeSecondary, parent, false);
    // A true attachToParent needs a non-null parent, and the root is attached before bind, so it
    // stays in parent even if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerificationCodeSecondaryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup or assignment to id, so a root of the wrong type throws
      // ClassCastException here rather than the missing-view exception.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // secondaryButton, secondaryTitle, secondaryImage and secondarySubtitle are specific to this
      // layout, while relativeLayout and codeInputView are the same IDs
      // VerificationCodePrimaryBinding uses; lookups run only under this rootView.
      id = ViewIds.secondaryButton;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.secondaryTitle;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.secondaryImage;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = ViewIds.secondarySubtitle;
      AppCompatTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ViewIds.codeInputView;
      VerificationCodeInputView codeInputView = ViewBindings.findChildViewById(rootView, id);
      if (codeInputView == null) {
        break missingId;
      }

      // rootView is passed as both root and container, so the two fields are equal.
      return new VerificationCodeSecondaryBinding((ConstraintLayout) rootView, container, button,
          titleView, imageView, relativeLayout, subtitleView, codeInputView);
    }
    // id still names the view whose lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
