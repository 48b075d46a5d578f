/*
 * Binds the nine views of one inflated banner-page layout into final fields so callers reach them
 * without their own lookups. bind looks up each required child by id in a fixed order, turns the
 * first miss into a NullPointerException naming that id, and otherwise builds the binding through
 * the private constructor. The nested header is handed to TwoImageCaptionBinding.bind. Both
 * inflate overloads inflate the layout, optionally attach it to a parent, and always finish
 * through bind, so every path succeeds or fails the same way.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.cyvator.cp.main.me.widget.ZoomScrollView;
import com.zhpan.indicator.IndicatorView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class BannerPageBinding implements ViewBinding {
  /** Frame container. */
  @NonNull
  public final FrameLayout containerLayout;

  /** Content layout container. */
  @NonNull
  public final ConstraintLayout contentLayout;

  /** Included header layout. */
  @NonNull
  public final TwoImageCaptionBinding headerBinding;

  /** Page indicator view. */
  @NonNull
  public final IndicatorView indicatorView;

  /** Page title label. */
  @NonNull
  public final AppCompatTextView pageTitleText;

  /** Root view. */
  @NonNull
  private final ConstraintLayout rootLayout;

  /** Content subtitle label. */
  @NonNull
  public final AppCompatTextView contentText;

  /** Banner pager content. */
  @NonNull
  public final ViewPager viewPager;

  /** Zooming scroll view. */
  @NonNull
  public final ZoomScrollView zoomControls;

  private BannerPageBinding(@NonNull ConstraintLayout rootNode,
      @NonNull ConstraintLayout contentNode, @NonNull TwoImageCaptionBinding headerBindingNode,
      @NonNull FrameLayout containerLayoutNode, @NonNull IndicatorView indicatorViewNode,
      @NonNull ZoomScrollView zoomControlsNode, @NonNull AppCompatTextView pageTitleTextNode,
      @NonNull AppCompatTextView contentTextNode, @NonNull ViewPager viewPagerNode) {
    this.rootLayout = rootNode;
    this.contentLayout = contentNode;
    this.headerBinding = headerBindingNode;
    this.containerLayout = containerLayoutNode;
    this.indicatorView = indicatorViewNode;
    this.zoomControls = zoomControlsNode;
    this.pageTitleText = pageTitleTextNode;
    this.contentText = contentTextNode;
    this.viewPager = viewPagerNode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * rootView must be a ConstraintLayout that contains every id below, or the final cast throws
   * ClassCastException. A child of the wrong class also throws ClassCastException at its
   * assignment, because findChildViewById returns whatever view type the caller expects.
   */
  @NonNull
  public static BannerPageBinding bind(@NonNull View rootView) {
    // On a missing view, the block is left with that view's id in 'id'.
    int id;
    missingId: {
      id = ViewIds.pageContentLayout;
      // findChildViewById searches the root's children and their subtrees, not the root itself, so
      // this finds a distinct nested layout.
      final ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.headerLayout;
      final View headerBindingView = ViewBindings.findChildViewById(rootView, id);
      if (headerBindingView == null) {
        break missingId;
      }
      // Because the included header is bound here, a view missing inside it makes the nested bind
      // throw its own exception before the remaining lookups of this method run.
      final TwoImageCaptionBinding headerBindingNode = TwoImageCaptionBinding.bind(headerBindingView);

      id = ViewIds.containerLayout;
      final FrameLayout containerLayoutNode = ViewBindings.findChildViewById(rootView, id);
      if (containerLayoutNode == null) {
        break missingId;
      }

      id = ViewIds.indicatorView;
      final IndicatorView indicatorViewNode = ViewBindings.findChildViewById(rootView, id);
      if (indicatorViewNode == null) {
        break missingId;
      }

      id = ViewIds.zoomScrollView;
      final ZoomScrollView zoomControlsNode = ViewBindings.findChildViewById(rootView, id);
      if (zoomControlsNode == null) {
        break missingId;
      }

      id = ViewIds.pageTitleText;
      final AppCompatTextView pageTitleTextNode = ViewBindings.findChildViewById(rootView, id);
      if (pageTitleTextNode == null) {
        break missingId;
      }

      id = ViewIds.pageContentText;
      final AppCompatTextView contentTextNode = ViewBindings.findChildViewById(rootView, id);
      if (contentTextNode == null) {
        break missingId;
      }

      id = ViewIds.bannerPager;
      final ViewPager viewPagerNode = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerNode == null) {
        break missingId;
      }

      return new BannerPageBinding((ConstraintLayout) rootView, contentLayout, headerBindingNode,
          containerLayoutNode, indicatorViewNode, zoomControlsNode, pageTitleTextNode,
          contentTextNode, viewPagerNode);
    }
    // Reached only through a break, so id names the first lookup that failed. For example, with
    // the indicator absent, the lookups after it never run and the message carries the
    // indicatorView resource name.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static BannerPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater build layout params from the parent.
    // Attaching is done by hand below, so bind always sees the layout's own root.
    final View root = inflater.inflate(LayoutIds.bannerPage, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
