/*
 * Holds typed references to the views of the layout_gift_send layout under a LinearLayout root. It
 * is used standalone through inflate and also nested, where FragmentGiftBottomControlBinding calls
 * bind on one of its own views. Either way, bind resolves each field by id under the root it is
 * given.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cyvator.cp.R;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Binds layout/layout_gift_send.xml. */
public final class LayoutGiftSendBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final LinearLayout b;
  @NonNull public final ImageView c;
  @NonNull public final TextView d;
  @NonNull public final TextView e;
  /**
   * Field f is filled from the view with id f_send, not id f, so a rename of that id in the layout
   * must be matched in bind.
   */
  @NonNull public final TextView f;
  @NonNull public final TextView g;

  private LayoutGiftSendBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout b, @NonNull ImageView c, @NonNull TextView d, @NonNull TextView e, @NonNull TextView f, @NonNull TextView g) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
  }

  @Override @NonNull
  public LinearLayout getRoot() { return rootView; }

  @NonNull public static LayoutGiftSendBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static LayoutGiftSendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation; attachToParent true adds the root afterward and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_gift_send, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static LayoutGiftSendBinding bind(@NonNull View rootView) {
    // rootView must be a LinearLayout, including when it is passed from the enclosing binding, or
    // the cast throws.
    return new LayoutGiftSendBinding((LinearLayout) rootView, rootView.findViewById(R.id.b), rootView.findViewById(R.id.c), rootView.findViewById(R.id.d), rootView.findViewById(R.id.e), rootView.findViewById(R.id.f_send), rootView.findViewById(R.id.g));
  }
}
