/*
 * Holds typed references to the views of the fragment_gift_bottom_control layout under a
 * FrameLayout root, including a nested LayoutGiftSendBinding for one of its views. Both inflate
 * paths end in bind, which resolves every field by id under the root in one pass. The one-argument
 * inflate passes no parent and never attaches.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cyvator.cp.R;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/** Binds layout/fragment_gift_bottom_control.xml. */
public final class FragmentGiftBottomControlBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final ImageView b;
  @NonNull public final TextView c;
  @NonNull public final ImageView d;
  @NonNull public final TextView e;
  /**
   * Built by LayoutGiftSendBinding.bind on the view found with id f, so that view must be a
   * LinearLayout holding the ids LayoutGiftSendBinding looks up.
   */
  @NonNull public final LayoutGiftSendBinding f;
  @NonNull public final ImageView g;

  private FragmentGiftBottomControlBinding(@NonNull FrameLayout rootView, @NonNull ImageView b, @NonNull TextView c, @NonNull ImageView d, @NonNull TextView e, @NonNull LayoutGiftSendBinding f, @NonNull ImageView g) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
  }

  @Override @NonNull
  public FrameLayout getRoot() { return rootView; }

  @NonNull public static FragmentGiftBottomControlBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FragmentGiftBottomControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only gives layout params; attachToParent true then
    // adds the root by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_gift_bottom_control, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static FragmentGiftBottomControlBinding bind(@NonNull View rootView) {
    // The root cast needs a FrameLayout root. f is the only field built through another binding
    // rather than taken straight from findViewById, and it is bound before the constructor runs.
    return new FragmentGiftBottomControlBinding((FrameLayout) rootView, rootView.findViewById(R.id.b), rootView.findViewById(R.id.c), rootView.findViewById(R.id.d), rootView.findViewById(R.id.e), LayoutGiftSendBinding.bind(rootView.findViewById(R.id.f)), rootView.findViewById(R.id.g));
  }
}
