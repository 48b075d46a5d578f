/*
 * Holds the single text view of the item_system_msg row under a FrameLayout root. inflate creates
 * the row and passes it to bind, which throws instead of returning a binding whose tvText is
 * missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvator.cp.R;

/**
 * Binding of the room chat's system-message row (item_system_msg).
 */
public final class ItemSystemMsgBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvText;

  private ItemSystemMsgBinding(@NonNull FrameLayout rootView, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSystemMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so only layout params come from the parent; attaching happens below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_system_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSystemMsgBinding bind(@NonNull View rootView) {
    TextView tvText = rootView.findViewById(R.id.tvText);
    if (tvText == null) {
      throw new NullPointerException("Missing required view in item_system_msg");
    }
    // The cast requires the row's root to be a FrameLayout.
    return new ItemSystemMsgBinding((FrameLayout) rootView, tvText);
  }
}
