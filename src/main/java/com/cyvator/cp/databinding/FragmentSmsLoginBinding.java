/*
 * Looks up the four required child views of fragment_sms_login and wraps them with the
 * ConstraintLayout root; both inflate overloads build the tree and delegate to bind. bind checks
 * the ids in a fixed order, stops at the first one that is absent, and reports it by resource
 * name.
 */
package com.cyvator.cp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvator.cp.R;

/**
 * Views of the SMS login page (fragment_sms_login): back image, mobile input, clear button
 * (titleText, id clearButton) and the next button (submitButton, id nextButton).
 */
public final class FragmentSmsLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final AppCompatEditText mobileEt;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatButton submitButton;

  /**
   * Private; bind is the only caller, and it calls this only after all four lookups have
   * succeeded.
   */
  private FragmentSmsLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView avatarImage, @NonNull AppCompatEditText mobileEt,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatButton submitButton) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.mobileEt = mobileEt;
    this.titleText = titleText;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmsLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmsLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; a true attachToParent then
    // needs a non-null parent for the manual add.
    View root = inflater.inflate(R.layout.fragment_sms_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmsLoginBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it still holds the id of the view that
    // was missing.
    int id;
    // Any break jumps past the return to the error path, so the first missing view wins. For
    // example, if both mobileEt and nextButton are absent, the message names mobileEt only.
    missingId: {
      id = R.id.avatarImage;
      AppCompatImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.mobileEt;
      AppCompatEditText mobileEt = ViewBindings.findChildViewById(rootView, id);
      if (mobileEt == null) {
        break missingId;
      }

      id = R.id.clearButton;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.nextButton;
      AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      return new FragmentSmsLoginBinding((ConstraintLayout) rootView, avatarImage, mobileEt,
          titleText, submitButton);
    }
    // Turns the numeric id into its resource name for the message. If the id has no name,
    // getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
