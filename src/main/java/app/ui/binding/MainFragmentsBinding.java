/*
 * Wraps the main multi-pane layout in a typed holder whose final fields point at its child views,
 * so callers reach each fragment container, divider and container layout without their own ID
 * lookups. Either inflate overload inflates LayoutIds.mainFragments and hands the resulting view
 * to bind, which can also be called directly on a view tree that already exists. bind looks up
 * each required child by ID in a fixed order and throws on the first one that is absent, building
 * the instance only when all are found. Every field is final and set once in the private
 * constructor, so a binding stays tied to the one view tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralefen.video_render.views.RenderTextureView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class MainFragmentsBinding implements ViewBinding {
  /**
   * The view bind received, cast to FrameLayout; kept private and exposed through getRoot, which
   * is how the class satisfies ViewBinding.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final View topDivider;

  /**
   * fragment1 through fragment16 are all FragmentContainerView and are filled from IDs of the same
   * names; bind requires every one of them, so the layout must declare each.
   */
  @NonNull
  public final FragmentContainerView fragment1;

  @NonNull
  public final FrameLayout frameTop;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final RelativeLayout relativeContainer;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ConstraintLayout constraintContainer;

  @NonNull
  public final FrameLayout frameBottom;

  @NonNull
  public final FragmentContainerView fragment2;

  @NonNull
  public final View divider2;

  @NonNull
  public final FragmentContainerView fragment3;

  @NonNull
  public final FragmentContainerView fragment4;

  @NonNull
  public final FragmentContainerView fragment5;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FragmentContainerView fragment6;

  @NonNull
  public final View divider3;

  @NonNull
  public final FragmentContainerView fragment7;

  @NonNull
  public final FrameLayout frameMiddle;

  @NonNull
  public final View divider4;

  @NonNull
  public final ConstraintLayout constraintMiddle;

  @NonNull
  public final FragmentContainerView fragment8;

  @NonNull
  public final FragmentContainerView fragment9;

  @NonNull
  public final RenderTextureView textureView;

  @NonNull
  public final RelativeLayout relativeMiddle;

  @NonNull
  public final FragmentContainerView fragment10;

  @NonNull
  public final FragmentContainerView fragment11;

  @NonNull
  public final FragmentContainerView fragment12;

  @NonNull
  public final FragmentContainerView fragment13;

  @NonNull
  public final FragmentContainerView fragment14;

  @NonNull
  public final FragmentContainerView fragment15;

  @NonNull
  public final FragmentContainerView fragment16;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final TextView textView;

  /**
   * Takes the root and every child view by position, and many parameters share a type (sixteen
   * FragmentContainerView, five plain View dividers), so the call in bind must list its arguments
   * in exactly this order or views would be swapped with no compile error.
   */
  private MainFragmentsBinding(@NonNull FrameLayout root, @NonNull View topDivider,
      @NonNull FragmentContainerView fragment1, @NonNull FrameLayout frameTop,
      @NonNull View bottomDivider, @NonNull RelativeLayout relativeContainer,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ConstraintLayout constraintContainer,
      @NonNull FrameLayout frameBottom, @NonNull FragmentContainerView fragment2,
      @NonNull View divider2, @NonNull FragmentContainerView fragment3,
      @NonNull FragmentContainerView fragment4, @NonNull FragmentContainerView fragment5,
      @NonNull ImageView imageView, @NonNull FragmentContainerView fragment6,
      @NonNull View divider3, @NonNull FragmentContainerView fragment7,
      @NonNull FrameLayout frameMiddle, @NonNull View divider4,
      @NonNull ConstraintLayout constraintMiddle, @NonNull FragmentContainerView fragment8,
      @NonNull FragmentContainerView fragment9, @NonNull RenderTextureView textureView,
      @NonNull RelativeLayout relativeMiddle, @NonNull FragmentContainerView fragment10,
      @NonNull FragmentContainerView fragment11, @NonNull FragmentContainerView fragment12,
      @NonNull FragmentContainerView fragment13, @NonNull FragmentContainerView fragment14,
      @NonNull FragmentContainerView fragment15, @NonNull FragmentContainerView fragment16,
      @NonNull AppCompatTextView titleView, @NonNull TextView textView) {
    // No checks are needed here because the constructor is private and bind, the only caller, has
    // already null-checked every view it passes in.
    this.root = root;
    this.topDivider = topDivider;
    this.fragment1 = fragment1;
    this.frameTop = frameTop;
    this.bottomDivider = bottomDivider;
    this.relativeContainer = relativeContainer;
    this.coordinatorLayout = coordinatorLayout;
    this.constraintContainer = constraintContainer;
    this.frameBottom = frameBottom;
    this.fragment2 = fragment2;
    this.divider2 = divider2;
    this.fragment3 = fragment3;
    this.fragment4 = fragment4;
    this.fragment5 = fragment5;
    this.imageView = imageView;
    this.fragment6 = fragment6;
    this.divider3 = divider3;
    this.fragment7 = fragment7;
    this.frameMiddle = frameMiddle;
    this.divider4 = divider4;
    this.constraintMiddle = constraintMiddle;
    this.fragment8 = fragment8;
    this.fragment9 = fragment9;
    this.textureView = textureView;
    this.relativeMiddle = relativeMiddle;
    this.fragment10 = fragment10;
    this.fragment11 = fragment11;
    this.fragment12 = fragment12;
    this.fragment13 = fragment13;
    this.fragment14 = fragment14;
    this.fragment15 = fragment15;
    this.fragment16 = fragment16;
    this.titleView = titleView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same view that was passed to bind, which is the top of the bound tree rather
    // than any of the looked-up children.
    return root;
  }

  @NonNull
  public static MainFragmentsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater cannot build layout params for the root from a parent, and
    // nothing is attached; the caller adds the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFragmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent, when given, only lets the inflater build layout
    // params for the root, and attaching happens in the next step.
    View root = inflater.inflate(LayoutIds.mainFragments, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root was added, so if a view is missing the exception is thrown while
    // the root stays attached to parent.
    return bind(root);
  }

  /**
   * Each step stores its ID in id before searching, so when a lookup returns null the break out of
   * the labeled block leaves id naming exactly that view for the code after the block. Lookups
   * stop at the first missing view, so later absences surface only once that one is present.
   * findChildViewById is generic, so a view found under the right ID but of the wrong class throws
   * ClassCastException on assignment instead of reaching its null check.
   */
  @NonNull
  public static MainFragmentsBinding bind(@NonNull View rootView) {
    int id;
    // The block ends in a return, so control reaches the code after it only through a break,
    // meaning a required view was not found.
    missingId: {
      id = ViewIds.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = ViewIds.fragment1;
      FragmentContainerView fragment1 = ViewBindings.findChildViewById(rootView, id);
      if (fragment1 == null) {
        break missingId;
      }

      id = ViewIds.frameTop;
      FrameLayout frameTop = ViewBindings.findChildViewById(rootView, id);
      if (frameTop == null) {
        break missingId;
      }

      id = ViewIds.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = ViewIds.relativeContainer;
      RelativeLayout relativeContainer = ViewBindings.findChildViewById(rootView, id);
      if (relativeContainer == null) {
        break missingId;
      }

      id = ViewIds.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = ViewIds.constraintContainer;
      ConstraintLayout constraintContainer = ViewBindings.findChildViewById(rootView, id);
      if (constraintContainer == null) {
        break missingId;
      }

      id = ViewIds.frameBottom;
      FrameLayout frameBottom = ViewBindings.findChildViewById(rootView, id);
      if (frameBottom == null) {
        break missingId;
      }

      id = ViewIds.fragment2;
      FragmentContainerView fragment2 = ViewBindings.findChildViewById(rootView, id);
      if (fragment2 == null) {
        break missingId;
      }

      id = ViewIds.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = ViewIds.fragment3;
      FragmentContainerView fragment3 = ViewBindings.findChildViewById(rootView, id);
      if (fragment3 == null) {
        break missingId;
      }

      id = ViewIds.fragment4;
      FragmentContainerView fragment4 = ViewBindings.findChildViewById(rootView, id);
      if (fragment4 == null) {
        break missingId;
      }

      id = ViewIds.fragment5;
      FragmentContainerView fragment5 = ViewBindings.findChildViewById(rootView, id);
      if (fragment5 == null) {
        break missingId;
      }

      // The ID and field names differ here: ViewIds.mainImage fills imageView.
      id = ViewIds.mainImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.fragment6;
      FragmentContainerView fragment6 = ViewBindings.findChildViewById(rootView, id);
      if (fragment6 == null) {
        break missingId;
      }

      id = ViewIds.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = ViewIds.fragment7;
      FragmentContainerView fragment7 = ViewBindings.findChildViewById(rootView, id);
      if (fragment7 == null) {
        break missingId;
      }

      id = ViewIds.frameMiddle;
      FrameLayout frameMiddle = ViewBindings.findChildViewById(rootView, id);
      if (frameMiddle == null) {
        break missingId;
      }

      id = ViewIds.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = ViewIds.constraintMiddle;
      ConstraintLayout constraintMiddle = ViewBindings.findChildViewById(rootView, id);
      if (constraintMiddle == null) {
        break missingId;
      }

      id = ViewIds.fragment8;
      FragmentContainerView fragment8 = ViewBindings.findChildViewById(rootView, id);
      if (fragment8 == null) {
        break missingId;
      }

      id = ViewIds.fragment9;
      FragmentContainerView fragment9 = ViewBindings.findChildViewById(rootView, id);
      if (fragment9 == null) {
        break missingId;
      }

      // The view behind this ID must be a RenderTextureView or a subclass of it for the assignment
      // to succeed.
      id = ViewIds.textureView;
      RenderTextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = ViewIds.relativeMiddle;
      RelativeLayout relativeMiddle = ViewBindings.findChildViewById(rootView, id);
      if (relativeMiddle == null) {
        break missingId;
      }

      id = ViewIds.fragment10;
      FragmentContainerView fragment10 = ViewBindings.findChildViewById(rootView, id);
      if (fragment10 == null) {
        break missingId;
      }

      id = ViewIds.fragment11;
      FragmentContainerView fragment11 = ViewBindings.findChildViewById(rootView, id);
      if (fragment11 == null) {
        break missingId;
      }

      id = ViewIds.fragment12;
      FragmentContainerView fragment12 = ViewBindings.findChildViewById(rootView, id);
      if (fragment12 == null) {
        break missingId;
      }

      id = ViewIds.fragment13;
      FragmentContainerView fragment13 = ViewBindings.findChildViewById(rootView, id);
      if (fragment13 == null) {
        break missingId;
      }

      id = ViewIds.fragment14;
      FragmentContainerView fragment14 = ViewBindings.findChildViewById(rootView, id);
      if (fragment14 == null) {
        break missingId;
      }

      id = ViewIds.fragment15;
      FragmentContainerView fragment15 = ViewBindings.findChildViewById(rootView, id);
      if (fragment15 == null) {
        break missingId;
      }

      id = ViewIds.fragment16;
      FragmentContainerView fragment16 = ViewBindings.findChildViewById(rootView, id);
      if (fragment16 == null) {
        break missingId;
      }

      // ViewIds.mainTitle fills titleView, and the view must be an AppCompatTextView, not just any
      // TextView.
      id = ViewIds.mainTitle;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // ViewIds.mainText fills textView; this is the last check, so reaching the return below
      // means every lookup succeeded.
      id = ViewIds.mainText;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose top element is not a FrameLayout
      // passes every lookup and only fails here with ClassCastException.
      return new MainFragmentsBinding((FrameLayout) rootView, topDivider, fragment1, frameTop,
          bottomDivider, relativeContainer, coordinatorLayout, constraintContainer, frameBottom,
          fragment2, divider2, fragment3, fragment4, fragment5, imageView, fragment6, divider3,
          fragment7, frameMiddle, divider4, constraintMiddle, fragment8, fragment9, textureView,
          relativeMiddle, fragment10, fragment11, fragment12, fragment13, fragment14, fragment15,
          fragment16, titleView, textView);
    }
    // id still holds the ID whose lookup broke out of the block, and getResourceName turns it into
    // its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by this exception instead of leaving a field null, which is why
    // every field of a returned binding can be marked non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
