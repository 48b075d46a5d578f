/*
 * Inflates or wraps the list screen layout, which has header, title, divider, body, RecyclerView
 * and footer views. bind checks the six views in a fixed order, header, title, divider, body,
 * list, footer, and stops at the first one missing. The root is cast and the binding built only
 * when all six resolve. The title and list fields are found through ViewIds.listTitle and
 * ViewIds.screenList, whose names differ from the field names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ListScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView title;

  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout body;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView footer;

  private ListScreenBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout header,
      @NonNull TextView title, @NonNull View divider, @NonNull RelativeLayout body,
      @NonNull RecyclerView list, @NonNull TextView footer) {
    this.rootView = rootView;
    this.header = header;
    this.title = title;
    this.divider = divider;
    this.body = body;
    this.list = list;
    this.footer = footer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root, which bind casts; attaching is
    // done separately below.
    View root = inflater.inflate(LayoutIds.listScreen, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListScreenBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = ViewIds.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = ViewIds.listTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // divider is typed as plain View, so any view class with this ID is accepted.
      id = ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.body;
      RelativeLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = ViewIds.screenList;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ViewIds.footer;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      return new ListScreenBinding((RelativeLayout) rootView, header, title, divider, body, list,
          footer);
    }
    // Example: with header and title present but divider absent, the block exits at the divider
    // check with id equal to ViewIds.divider. Body, list and footer are never looked up, and the
    // exception names the divider resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
