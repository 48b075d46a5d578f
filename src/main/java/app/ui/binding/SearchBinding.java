/*
 * Binds the search layout: a ConstraintLayout root with a text input, an icon, a results list, a
 * Switch and a label. inflate creates the view tree and hands it to bind. bind finds the five
 * children in a fixed order and fails with a NullPointerException naming the first one it cannot
 * find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AppCompatEditText searchInput;

  /**
   * Resolved from title_text, the same id that ItemBinding and SwipeListBinding use for their own
   * text views.
   */
  @NonNull
  public final AppCompatTextView label;

  /**
   * Typed as the framework Switch, so the view under toggle_switch must be of that class.
   */
  @NonNull
  public final Switch toggle;

  private SearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText searchInput, @NonNull AppCompatImageView icon,
      @NonNull RecyclerView list, @NonNull Switch toggle, @NonNull AppCompatTextView label) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.icon = icon;
    this.list = list;
    this.toggle = toggle;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params. addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(app.resources.LayoutIds.search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // For example, if toggle_switch is missing, id keeps that id, the title_text lookup never
    // runs, and the exception names toggle_switch.
    missingId: {
      id = app.resources.ViewIds.search_input;
      AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = app.resources.ViewIds.search_icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = app.resources.ViewIds.search_list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = app.resources.ViewIds.toggle_switch;
      Switch toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = app.resources.ViewIds.title_text;
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast throws ClassCastException for a root
      // of another type.
      return new SearchBinding((ConstraintLayout) rootView, searchInput, icon, list, toggle, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
