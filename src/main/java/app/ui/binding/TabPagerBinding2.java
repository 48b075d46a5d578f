/*
 * Binds the tab pager layout, a ConstraintLayout root that also fills contentLayout, together with
 * a TabLayout and a ViewPager2 found by id. A missing one makes bind throw a NullPointerException
 * naming its id, and the inflate overloads always end in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class TabPagerBinding2 implements ViewBinding {
  /** Content layout container. */
  @NonNull
  public final ConstraintLayout contentLayout;

  /** Root view. */
  @NonNull
  private final ConstraintLayout rootLayout;

  /** Tab layout header. */
  @NonNull
  public final TabLayout tabLayout;

  /** View pager content. */
  @NonNull
  public final ViewPager2 viewPager;

  private TabPagerBinding2(@NonNull ConstraintLayout rootNode,
      @NonNull ConstraintLayout contentNode, @NonNull TabLayout tabLayoutNode,
      @NonNull ViewPager2 viewPagerNode) {
    this.rootLayout = rootNode;
    this.contentLayout = contentNode;
    this.tabLayout = tabLayoutNode;
    this.viewPager = viewPagerNode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static TabPagerBinding2 bind(@NonNull View rootView) {
    // On a missing view, the block is left with that view's id in 'id'.
    int id;
    missingId: {
      final ConstraintLayout contentNode = (ConstraintLayout) rootView;
      id = ViewIds.tabLayout;
      // Only found here; the binding does not link the tabs to the pager.
      final TabLayout tabLayoutNode = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutNode == null) {
        break missingId;
      }

      id = ViewIds.viewPager;
      final ViewPager2 viewPagerNode = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerNode == null) {
        break missingId;
      }

      return new TabPagerBinding2(contentNode, contentNode,
          tabLayoutNode, viewPagerNode);
    }
    // Reached only after a break, with id set to the tab layout or the pager, whichever was
    // missing first.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root's layout attributes apply, while bind still
    // receives the layout's own root.
    final View root = inflater.inflate(LayoutIds.tabPager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
