/*
 * Holds the amount EditText and the confirm TextView of the pop_recharge_input_bottom layout under
 * a LinearLayout root. Each inflate overload ends in bind, which looks both views up by id once so
 * callers reach them through the fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cyvator.cp.R;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Binds layout/pop_recharge_input_bottom.xml. */
public final class PopRechargeInputBottomBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final EditText amountEdit;
  @NonNull public final TextView confirmBtn;

  private PopRechargeInputBottomBinding(@NonNull LinearLayout rootView, @NonNull EditText amountEdit, @NonNull TextView confirmBtn) {
    this.rootView = rootView;
    this.amountEdit = amountEdit;
    this.confirmBtn = confirmBtn;
  }

  @Override @NonNull
  public LinearLayout getRoot() { return rootView; }

  /**
   * With no parent, the root is left unattached and without parent LayoutParams.
   */
  @NonNull public static PopRechargeInputBottomBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static PopRechargeInputBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent true adds the root next and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_recharge_input_bottom, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static PopRechargeInputBottomBinding bind(@NonNull View rootView) {
    // The root cast requires a LinearLayout; the entered text is read from amountEdit by callers,
    // and no parsing happens here.
    return new PopRechargeInputBottomBinding((LinearLayout) rootView, rootView.findViewById(R.id.amountEdit), rootView.findViewById(R.id.confirmBtn));
  }
}
