/*
 * Binds the verification-code layout loaded from LayoutIds.verificationCodePrimary: a
 * ConstraintLayout root with a button, an image, a RelativeLayout, a title, a subtitle and a
 * VerificationCodeInputView. inflate loads the layout and passes it to bind, which casts the root,
 * looks up the six children by ID in order, and throws naming the first missing one. The resulting
 * fields are final, and container refers to the root view itself rather than to a separate child.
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

public final class VerificationCodePrimaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Holds the same object as root, since bind passes the cast root view for both.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final AppCompatTextView subtitleView;

  @NonNull
  public final VerificationCodeInputView codeInputView;

  /**
   * titleView and subtitleView share a type, so swapping those two arguments in bind would compile
   * and silently exchange the views.
   */
  private VerificationCodePrimaryBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout container, @NonNull AppCompatButton button,
      @NonNull AppCompatImageView imageView, @NonNull RelativeLayout relativeLayout,
      @NonNull AppCompatTextView titleView, @NonNull AppCompatTextView subtitleView,
      @NonNull VerificationCodeInputView codeInputView) {
    this.root = root;
    this.container = container;
    this.button = button;
    this.imageView = imageView;
    this.relativeLayout = relativeLayout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.codeInputView = codeInputView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static VerificationCodePrimaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerificationCodePrimaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.verificationCodePrimary, parent, false);
    // A true attachToParent needs a non-null parent; the root is added before bind, so it stays
    // attached if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerificationCodePrimaryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException at once instead of the missing-view exception; no break can happen
      // before id is first assigned, so id is always set by the time the code after the block
      // reads it.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // IDs here are primaryButton, primaryTitle and primarySubtitle, while the relativeLayout and
      // codeInputView IDs also appear in VerificationCodeSecondaryBinding and the imageView ID in
      // RecyclerListBinding; each lookup searches only under this rootView, so the shared IDs
      // resolve within this layout.
      id = ViewIds.primaryButton;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = ViewIds.primaryTitle;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.primarySubtitle;
      AppCompatTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ViewIds.codeInputView;
      VerificationCodeInputView codeInputView = ViewBindings.findChildViewById(rootView, id);
      if (codeInputView == null) {
        break missingId;
      }

      // rootView is passed twice, once cast again as root and once as the already cast container,
      // so both fields hold the same object.
      return new VerificationCodePrimaryBinding((ConstraintLayout) rootView, container, button,
          imageView, relativeLayout, titleView, subtitleView, codeInputView);
    }
    // id names the first view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
