/*
 * Holds typed references to the views of the empty_error layout: a ConstraintLayout root with an
 * empty view, an error view, a heading, an icon, a toolbar, a list, a swipe-to-refresh layout and
 * a footer. Callers either inflate the layout through inflate, which hands the new root to bind,
 * or call bind directly on a tree inflated elsewhere. bind resolves every child once, so the
 * public fields never change and are non-null. A root that lacks any expected child produces no
 * binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartano.cp.baseui.views.common.EmptyView;
import com.gartano.cp.baseui.views.common.ErrorView;

public final class EmptyErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final ErrorView errorView;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout toolbar;

  /**
   * Filled from the heading_text id, not from an id that matches the field name.
   */
  @NonNull
  public final TextView titleText;

  private EmptyErrorBinding(@NonNull ConstraintLayout rootView, @NonNull EmptyView emptyView,
      @NonNull ErrorView errorView, @NonNull TextView titleText, @NonNull AppCompatImageView icon,
      @NonNull RelativeLayout toolbar, @NonNull RecyclerView list,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.errorView = errorView;
    this.titleText = titleText;
    this.icon = icon;
    this.toolbar = toolbar;
    this.list = list;
    this.refreshLayout = refreshLayout;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent while leaving the attaching to the next step. When attachToParent is true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(app.resources.LayoutIds.empty_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyErrorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A missing child breaks out of this block with id still holding the failed lookup, and every
    // later lookup is skipped. For example, if error_view is absent, id holds error_view's id and
    // the exception below names it, even if toolbar is also absent.
    missingId: {
      id = app.resources.ViewIds.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = app.resources.ViewIds.error_view;
      ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = app.resources.ViewIds.heading_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = app.resources.ViewIds.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = app.resources.ViewIds.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = app.resources.ViewIds.recycler_list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = app.resources.ViewIds.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = app.resources.ViewIds.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new EmptyErrorBinding((ConstraintLayout) rootView, emptyView, errorView, titleText,
          icon, toolbar, list, refreshLayout, footerText);
    }
    // getResourceName turns the numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
