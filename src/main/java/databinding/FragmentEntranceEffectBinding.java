/*
 * Holds typed references to the views of the fragment_entrance_effect layout: a FrameLayout root,
 * a FrameLayout container, an ImageView and a TextView. Callers either inflate the layout through
 * an inflate method, which ends in bind, or pass an already inflated root to bind directly. bind
 * looks up each view by id under the root once, so later code reads the fields instead of
 * searching the tree again.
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

/** Binds layout/fragment_entrance_effect.xml. */
public final class FragmentEntranceEffectBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final FrameLayout entranceEffectContainer;
  @NonNull public final ImageView entranceEffectBg;
  @NonNull public final TextView entranceEffectText;

  private FragmentEntranceEffectBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout entranceEffectContainer,
      @NonNull ImageView entranceEffectBg, @NonNull TextView entranceEffectText) {
    this.rootView = rootView;
    this.entranceEffectContainer = entranceEffectContainer;
    this.entranceEffectBg = entranceEffectBg;
    this.entranceEffectText = entranceEffectText;
  }

  @Override @NonNull
  public FrameLayout getRoot() { return rootView; }

  @NonNull public static FragmentEntranceEffectBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FragmentEntranceEffectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params, and attaching is done by hand afterward;
    // attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_entrance_effect, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static FragmentEntranceEffectBinding bind(@NonNull View rootView) {
    // The cast requires the layout's root to be a FrameLayout, or a ClassCastException is thrown.
    return new FragmentEntranceEffectBinding((FrameLayout) rootView, rootView.findViewById(R.id.entranceEffectContainer),
        rootView.findViewById(R.id.entranceEffectBg), rootView.findViewById(R.id.entranceEffectText));
  }
}
