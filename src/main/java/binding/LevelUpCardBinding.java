/*
 * Binds the level-up card. inflate builds it from LayoutIds.layoutLevelUpCard, then bind finds the
 * one ImageView with id levelUpCardImage and keeps it as ivLevel beside the ConstraintLayout root.
 * If that view is not found, bind throws a NullPointerException carrying the id's resource name
 * instead of returning.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class LevelUpCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLevel;

  private LevelUpCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivLevel) {
    this.rootView = rootView;
    this.ivLevel = ivLevel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LevelUpCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LevelUpCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching sets the root's layout params. Attaching
    // happens only when asked and then needs a non-null parent.
    View root = inflater.inflate(LayoutIds.layoutLevelUpCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LevelUpCardBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block keeps id at the lookup that came back null.
    missingId: {
      id = ViewIds.levelUpCardImage;
      ImageView ivLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivLevel == null) {
        break missingId;
      }

      // Any root that is not a ConstraintLayout fails this cast.
      return new LevelUpCardBinding((ConstraintLayout) rootView, ivLevel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
