/*
 * Binds the options dialog layout: a ConstraintLayout root containing text views, two nested
 * layouts, an icon, a loading view, a button bar, a checkbox, confirm and cancel buttons, a footer
 * and a close image. bind finds each of the thirteen children by ID in a fixed sequence, casts the
 * root only when building the result, and throws on the first child it cannot find. inflate
 * creates the view tree, optionally attaches it to a parent, and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartano.cp.baseui.views.common.LoadingViewWithBlackBg;

public final class OptionsDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Unlike some sibling bindings, this one is a child found by ID, so it is a different object
   * from the root.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ConstraintLayout actionLayout;

  @NonNull
  public final AppCompatImageView iconImage;

  /**
   * A custom view type from a shared UI library. Its lookup works the same as for the platform
   * widgets.
   */
  @NonNull
  public final LoadingViewWithBlackBg loadingView;

  @NonNull
  public final LinearLayoutCompat buttonBar;

  /**
   * Exposed as a CheckBox, so callers can read or set its checked state directly.
   */
  @NonNull
  public final CheckBox agreeCheckBox;

  @NonNull
  public final TextView messageText;

  /**
   * Held as AppCompatButton. A view under this ID that is not one throws ClassCastException during
   * bind.
   */
  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final AppCompatImageView closeImage;

  private OptionsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull ConstraintLayout actionLayout,
      @NonNull AppCompatImageView iconImage, @NonNull LoadingViewWithBlackBg loadingView,
      @NonNull LinearLayoutCompat buttonBar, @NonNull CheckBox agreeCheckBox,
      @NonNull TextView messageText, @NonNull AppCompatButton confirmButton,
      @NonNull AppCompatButton cancelButton, @NonNull AppCompatTextView footerText,
      @NonNull AppCompatImageView closeImage) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionLayout = actionLayout;
    this.iconImage = iconImage;
    this.loadingView = loadingView;
    this.buttonBar = buttonBar;
    this.agreeCheckBox = agreeCheckBox;
    this.messageText = messageText;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.footerText = footerText;
    this.closeImage = closeImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. When attachToParent is true, addView attaches the
    // dialog content and needs a non-null parent.
    View root = inflater.inflate(app.resources.AppResources.LayoutIds.layoutOptionsDialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionsDialogBinding bind(@NonNull View rootView) {
    int id;
    // The block holds all thirteen lookups. Any null result breaks out with id set to the ID just
    // searched, and success returns from inside, so the code after the block runs only on failure.
    missingId: {
      id = app.resources.AppResources.ViewIds.viewContentLayout;
      // The generic findChildViewById result is assigned to a typed variable, so a view of the
      // wrong class fails here with ClassCastException instead of the missing-ID message.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = app.resources.AppResources.ViewIds.viewTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = app.resources.AppResources.ViewIds.viewSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = app.resources.AppResources.ViewIds.viewActionLayout;
      ConstraintLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = app.resources.AppResources.ViewIds.viewIconImage;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // If several views are missing, only the first in this order is reported. For example, with
      // both the loading view and the close image absent, the error names viewLoading.
      id = app.resources.AppResources.ViewIds.viewLoading;
      LoadingViewWithBlackBg loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = app.resources.AppResources.ViewIds.viewButtonBar;
      LinearLayoutCompat buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      // A null check follows each lookup so the binding never holds a null field; the check order
      // matches the constructor's parameter order.
      id = app.resources.AppResources.ViewIds.viewAgreeCheckBox;
      CheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      id = app.resources.AppResources.ViewIds.viewMessageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = app.resources.AppResources.ViewIds.viewConfirmButton;
      AppCompatButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = app.resources.AppResources.ViewIds.viewCancelButton;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = app.resources.AppResources.ViewIds.viewFooterText;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = app.resources.AppResources.ViewIds.viewCloseImage;
      AppCompatImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout is reported only
      // after all thirteen children are found.
      return new OptionsDialogBinding((ConstraintLayout) rootView, contentLayout, titleText,
          subtitleText, actionLayout, iconImage, loadingView, buttonBar, agreeCheckBox, messageText,
          confirmButton, cancelButton, footerText, closeImage);
    }
    // For example, if every lookup up to the message text succeeds but the confirm button is
    // absent, id is viewConfirmButton at the break, and its resource name is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
