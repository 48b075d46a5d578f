/*
 * Inflates or wraps the input form layout and exposes its edit text and inner panel. Both inflate
 * overloads pass the inflated root to bind. bind looks up the input first and the panel second.
 * The first view found missing stops the lookups and is named in the NullPointerException message,
 * and the RelativeLayout root is cast only after both views are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class InputFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatEditText input;

  @NonNull
  public final RelativeLayout panel;

  private InputFormBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatEditText input,
      @NonNull RelativeLayout panel) {
    this.rootView = rootView;
    this.input = input;
    this.panel = panel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout's root rather than the parent, so bind
    // receives the view it expects.
    View root = inflater.inflate(LayoutIds.inputForm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFormBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = ViewIds.input;
      AppCompatEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      // Example: if input is found but the panel is not, id is left at ViewIds.panel, so the
      // message names the panel's resource and no binding is created.
      id = ViewIds.panel;
      RelativeLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      return new InputFormBinding((RelativeLayout) rootView, input, panel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
