/*
 * Binds the swipe_list layout: a LinearLayoutCompat root containing a container, a divider, two
 * RecyclerViews, a refresh layout, a title and a header. bind looks up the plain children
 * directly. It passes the header view to MultiImageLayoutBinding.bind and stores that result, so
 * the header's own binding is built during this bind. inflate builds the tree and defers to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SwipeListBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Typed as plain View, so any view class under the divider id is accepted.
   */
  @NonNull
  public final View divider;

  /**
   * A nested binding built from the view found under the header id, not a view itself.
   */
  @NonNull
  public final MultiImageLayoutBinding header;

  @NonNull
  public final RecyclerView primaryList;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Found by the recycler_list id, the same id EmptyErrorBinding uses for its list.
   */
  @NonNull
  public final RecyclerView secondaryList;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * The parameter order differs from the field order. Swapping the two RecyclerView arguments
   * would exchange primaryList and secondaryList with no compile error.
   */
  private SwipeListBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ConstraintLayout container, @NonNull View divider,
      @NonNull RecyclerView primaryList, @NonNull RecyclerView secondaryList,
      @NonNull MultiImageLayoutBinding header, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.container = container;
    this.divider = divider;
    this.primaryList = primaryList;
    this.secondaryList = secondaryList;
    this.header = header;
    this.refreshLayout = refreshLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. When attachToParent is true, parent must be
    // non-null for addView.
    View root = inflater.inflate(app.resources.LayoutIds.swipe_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // For example, if primary_list is missing, container and divider were found, id holds
    // primary_list's id, and the header, refresh layout and title are never looked up.
    missingId: {
      id = app.resources.ViewIds.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = app.resources.ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = app.resources.ViewIds.primary_list;
      RecyclerView primaryList = ViewBindings.findChildViewById(rootView, id);
      if (primaryList == null) {
        break missingId;
      }

      id = app.resources.ViewIds.recycler_list;
      RecyclerView secondaryList = ViewBindings.findChildViewById(rootView, id);
      if (secondaryList == null) {
        break missingId;
      }

      id = app.resources.ViewIds.header;
      // Fetched as a plain View because only its presence is checked here. The typed work happens
      // in the nested bind.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs before the refresh_layout and title_text lookups, so any exception from the nested
      // bind reaches the caller before those children are checked. Nothing here catches it.
      MultiImageLayoutBinding binding_header = MultiImageLayoutBinding.bind(header);

      id = app.resources.ViewIds.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = app.resources.ViewIds.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after every lookup and the nested bind succeed. The cast throws
      // ClassCastException if the root is not a LinearLayoutCompat.
      return new SwipeListBinding((LinearLayoutCompat) rootView, container, divider, primaryList,
          secondaryList, binding_header, refreshLayout, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
