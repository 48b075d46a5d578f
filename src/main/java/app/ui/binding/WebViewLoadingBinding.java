/*
 * Binds the web page layout, a ConstraintLayout root with a Button, a LoadingViewWithBlackBg and a
 * WebView, into final fields. inflate loads LayoutIds.webViewLoading and passes it to bind, which
 * finds the three children by ID in order, throws naming the first one missing, and otherwise
 * builds the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartano.cp.baseui.views.common.LoadingViewWithBlackBg;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class WebViewLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button button;

  @NonNull
  public final LoadingViewWithBlackBg loadingView;

  @NonNull
  public final WebView webView;

  private WebViewLoadingBinding(@NonNull ConstraintLayout root, @NonNull Button button,
      @NonNull LoadingViewWithBlackBg loadingView, @NonNull WebView webView) {
    this.root = root;
    this.button = button;
    this.loadingView = loadingView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WebViewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.webViewLoading, parent, false);
    // A true attachToParent needs a non-null parent; the root is added before bind, so it remains
    // attached if bind fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ViewIds.webButton fills the button field; the loading view and web view use IDs named like
      // their fields.
      id = ViewIds.webButton;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.loadingView;
      LoadingViewWithBlackBg loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = ViewIds.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast only here, so a non-ConstraintLayout top element fails with
      // ClassCastException after all three lookups succeed.
      return new WebViewLoadingBinding((ConstraintLayout) rootView, button, loadingView, webView);
    }
    // Reached only through a break, with id holding the ID of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
