/*
 * Inflates fragment_invite_code_input and binds eight views by id; both inflate overloads inflate
 * without attaching, attach on request and finish in bind. bind finds every view under the root in
 * a fixed order and returns the binding only when all are present; otherwise it throws, naming the
 * first id it failed to find. The binding holds the views and nothing else, so any listener or
 * state belongs to whoever inflates it.
 */
package com.cyvator.cp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvator.cp.R;

/**
 * Views of the invite code page (fragment_invite_code_input): close icon, code input, the
 * agreement row (panel with check box and text) and its unchecked tip (footer), confirm and skip.
 */
public final class FragmentInviteCodeInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatEditText etInviteCode;

  @NonNull
  public final LinearLayout panelLayout;

  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final AppCompatButton positiveButton;

  @NonNull
  public final AppCompatTextView negativeButton;

  private FragmentInviteCodeInputBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView iconImage, @NonNull AppCompatEditText etInviteCode, @NonNull LinearLayout panelLayout, @NonNull AppCompatCheckBox checkBox, @NonNull AppCompatTextView subtitleText, @NonNull LinearLayout footerLayout, @NonNull AppCompatButton positiveButton, @NonNull AppCompatTextView negativeButton) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.etInviteCode = etInviteCode;
    this.panelLayout = panelLayout;
    this.checkBox = checkBox;
    this.subtitleText = subtitleText;
    this.footerLayout = footerLayout;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInviteCodeInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from the XML are not resolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInviteCodeInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the layout's own root as the result; adding it to the parent is done by
    // hand on the next lines.
    View root = inflater.inflate(R.layout.fragment_invite_code_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInviteCodeInputBinding bind(@NonNull View rootView) {
    int id;
    // The block labelled missingId is left by break as soon as a lookup fails, and id then holds
    // the id that failed.
    missingId: {
      id = R.id.icon_image;
      // Each generic lookup is assigned to its declared type, so a view of another type in the
      // layout throws ClassCastException rather than yielding null.
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.et_invite_code;
      AppCompatEditText etInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (etInviteCode == null) {
        break missingId;
      }

      id = R.id.panel_layout;
      LinearLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = R.id.check_box;
      AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The lookup order matches the fields: with the check box present but subtitle_text absent,
      // the block stops here and the later views are never searched.
      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.positive_button;
      AppCompatButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.negative_button;
      AppCompatTextView negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      // All eight views are non-null here; the root must be a ConstraintLayout for this cast.
      return new FragmentInviteCodeInputBinding((ConstraintLayout) rootView, iconImage, etInviteCode, panelLayout, checkBox, subtitleText, footerLayout, positiveButton, negativeButton);
    }
    // getResourceName gives the full package:type/name string of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
