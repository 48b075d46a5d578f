/*
 * Binds the relation card layout. inflate builds the view tree from
 * LayoutIds.layoutMomentRelationCard and hands its root to bind. bind finds six child views by
 * ViewIds and keeps them in final fields next to the ConstraintLayout root. Callers then reach the
 * two avatars, the two names, the background and the bind image through the public fields, and the
 * whole tree through getRoot. If any child is missing, bind throws a NullPointerException naming
 * its id, so a half-filled binding is never built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class MomentRelationCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivBind;

  @NonNull
  public final ImageView ivMe;

  @NonNull
  public final TextView tvMe;

  @NonNull
  public final ImageView ivOther;

  @NonNull
  public final TextView tvOther;

  private MomentRelationCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBg, @NonNull ImageView ivBind, @NonNull ImageView ivMe, @NonNull TextView tvMe, @NonNull ImageView ivOther, @NonNull TextView tvOther) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivBind = ivBind;
    this.ivMe = ivMe;
    this.tvMe = tvMe;
    this.ivOther = ivOther;
    this.tvOther = tvOther;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentRelationCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MomentRelationCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that fit it, and attaching is left
    // to the next step. attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutIds.layoutMomentRelationCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentRelationCardBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up, so a break leaves the one that failed. For example,
    // if ivMe is missing, ivBg and ivBind are found first and the message names
    // relationCardMeAvatar.
    missingId: {
      id = ViewIds.relationCardBackground;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = ViewIds.relationCardBind;
      ImageView ivBind = ViewBindings.findChildViewById(rootView, id);
      if (ivBind == null) {
        break missingId;
      }

      id = ViewIds.relationCardMeAvatar;
      ImageView ivMe = ViewBindings.findChildViewById(rootView, id);
      if (ivMe == null) {
        break missingId;
      }

      id = ViewIds.relationCardMeName;
      TextView tvMe = ViewBindings.findChildViewById(rootView, id);
      if (tvMe == null) {
        break missingId;
      }

      id = ViewIds.relationCardOtherAvatar;
      ImageView ivOther = ViewBindings.findChildViewById(rootView, id);
      if (ivOther == null) {
        break missingId;
      }

      id = ViewIds.relationCardOtherName;
      TextView tvOther = ViewBindings.findChildViewById(rootView, id);
      if (tvOther == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new MomentRelationCardBinding((ConstraintLayout) rootView, ivBg, ivBind, ivMe, tvMe, ivOther, tvOther);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
