/*
 * Inflates fragment_game_card_list and binds its three views; inflate ends in bind, which looks up
 * each view by id under the root and builds the binding only when all three are found. When one is
 * missing, bind throws with the resource name of that id, so the layout and this class must keep
 * the same ids and view types.
 */
package com.cyvator.cp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvator.cp.R;

/**
 * Views of the game card list page (fragment_game_card_list): back, add, and the frame the card
 * list (Compose) is added to.
 */
public final class FragmentGameCardListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView tvGameAdd;

  @NonNull
  public final FrameLayout headerLayout;

  private FragmentGameCardListBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivBack, @NonNull AppCompatTextView tvGameAdd, @NonNull FrameLayout headerLayout) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvGameAdd = tvGameAdd;
    this.headerLayout = headerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGameCardListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGameCardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_game_card_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGameCardListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so leaving the block by break keeps the id of the first view not
    // found, checked in the order back, add, header.
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_game_add;
      AppCompatTextView tvGameAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvGameAdd == null) {
        break missingId;
      }

      id = R.id.header_layout;
      FrameLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // Reached only with all three views non-null; the root must be a ConstraintLayout, or the
      // cast throws.
      return new FragmentGameCardListBinding((ConstraintLayout) rootView, ivBack, tvGameAdd, headerLayout);
    }
    // For example, with iv_back and tv_game_add found but header_layout missing, id still holds
    // R.id.header_layout and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
