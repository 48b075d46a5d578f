/*
 * Binds the form layout: a ConstraintLayout root holding an inner container, two text inputs, five
 * row layouts, an icon and a label. inflate creates the view tree and defers to bind, which looks
 * up each of the ten children in a fixed order and passes them to the private constructor. bind
 * also works on a tree inflated elsewhere. The resulting fields never change and are non-null, and
 * the root is reachable only through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by the form_container id. It is a separate view from the root, even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatEditText firstInput;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final LinearLayoutCompat row1;

  @NonNull
  public final LinearLayoutCompat row2;

  @NonNull
  public final LinearLayoutCompat row3;

  @NonNull
  public final LinearLayoutCompat row4;

  @NonNull
  public final LinearLayoutCompat row5;

  @NonNull
  public final AppCompatEditText secondInput;

  /**
   * The argument order differs from the field declaration order, and bind passes views in this
   * constructor order. Reordering parameters of the same type, such as the two inputs or the five
   * rows, would swap fields with no compile error.
   */
  private FormBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
      @NonNull AppCompatEditText firstInput, @NonNull AppCompatEditText secondInput,
      @NonNull LinearLayoutCompat row1, @NonNull LinearLayoutCompat row2,
      @NonNull LinearLayoutCompat row3, @NonNull LinearLayoutCompat row4,
      @NonNull LinearLayoutCompat row5, @NonNull AppCompatImageView icon,
      @NonNull AppCompatTextView label) {
    this.rootView = rootView;
    this.container = container;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.row1 = row1;
    this.row2 = row2;
    this.row3 = row3;
    this.row4 = row4;
    this.row5 = row5;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only to build layout params here. Attaching happens below, and it needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(app.resources.LayoutIds.form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first missing child breaks out with id set to that child's id. For example, if row_3 is
    // missing, then rows 1 and 2 were found, id holds row_3's id, and rows 4 and 5, the icon and
    // the label are never searched. The exception then names row_3.
    missingId: {
      id = app.resources.ViewIds.form_container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = app.resources.ViewIds.first_input;
      AppCompatEditText firstInput = ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = app.resources.ViewIds.second_input;
      AppCompatEditText secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = app.resources.ViewIds.row_1;
      LinearLayoutCompat row1 = ViewBindings.findChildViewById(rootView, id);
      if (row1 == null) {
        break missingId;
      }

      id = app.resources.ViewIds.row_2;
      LinearLayoutCompat row2 = ViewBindings.findChildViewById(rootView, id);
      if (row2 == null) {
        break missingId;
      }

      id = app.resources.ViewIds.row_3;
      LinearLayoutCompat row3 = ViewBindings.findChildViewById(rootView, id);
      if (row3 == null) {
        break missingId;
      }

      id = app.resources.ViewIds.row_4;
      LinearLayoutCompat row4 = ViewBindings.findChildViewById(rootView, id);
      if (row4 == null) {
        break missingId;
      }

      id = app.resources.ViewIds.row_5;
      LinearLayoutCompat row5 = ViewBindings.findChildViewById(rootView, id);
      if (row5 == null) {
        break missingId;
      }

      id = app.resources.ViewIds.form_icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = app.resources.ViewIds.form_label;
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new FormBinding((ConstraintLayout) rootView, container, firstInput, secondInput, row1,
          row2, row3, row4, row5, icon, label);
    }
    // Runs only after a break, so id names exactly the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
