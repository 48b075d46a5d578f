/*
 * Holds the title and text TextViews of the item_game_notes row under a LinearLayout root. inflate
 * creates the row, optionally attaches it, and hands it to bind. bind looks up both views and
 * refuses to build a binding when either is absent, so any binding that exists has both fields
 * set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvator.cp.R;

/**
 * Binding of the room chat's game-notes row (item_game_notes).
 */
public final class ItemGameNotesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvText;

  private ItemGameNotesBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGameNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root its layout params; attaching
    // happens next only on request, and a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.item_game_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGameNotesBinding bind(@NonNull View rootView) {
    TextView tvTitle = rootView.findViewById(R.id.tvTitle);
    TextView tvText = rootView.findViewById(R.id.tvText);
    // One message covers both views, so it does not say which id was missing.
    if (tvTitle == null || tvText == null) {
      throw new NullPointerException("Missing required view in item_game_notes");
    }
    return new ItemGameNotesBinding((LinearLayout) rootView, tvTitle, tvText);
  }
}
