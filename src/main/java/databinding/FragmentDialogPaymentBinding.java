/*
 * Holds typed references to the views of the dialog payment layout, looked up once by id under its
 * FrameLayout root. inflate creates the layout and hands it to bind, which does the lookups and
 * builds the holder.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cyvator.cp.R;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zhpan.bannerview.BannerViewPager;

/** Binds layout/fragment_dialog_payment.xml. */
public final class FragmentDialogPaymentBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final View outsideView;
  @NonNull public final LinearLayout contentLayout;
  @NonNull public final TextView titleTv;
  @NonNull public final TextView closeTv;
  @NonNull public final TextView balanceTv;
  @NonNull public final BannerViewPager bannerViewPager;
  @NonNull public final FrameLayout paymentRechargeBottomFrame;
  @NonNull public final TextView payTv;
  @NonNull public final TextView paymentRechargeBottomAgreementTv;

  /**
   * Only stores the views; bind is where they are found.
   */
  private FragmentDialogPaymentBinding(@NonNull FrameLayout rootView, @NonNull View outsideView, @NonNull LinearLayout contentLayout, @NonNull TextView titleTv, @NonNull TextView closeTv, @NonNull TextView balanceTv, @NonNull BannerViewPager bannerViewPager, @NonNull FrameLayout paymentRechargeBottomFrame, @NonNull TextView payTv, @NonNull TextView paymentRechargeBottomAgreementTv) {
    this.rootView = rootView;
    this.outsideView = outsideView;
    this.contentLayout = contentLayout;
    this.titleTv = titleTv;
    this.closeTv = closeTv;
    this.balanceTv = balanceTv;
    this.bannerViewPager = bannerViewPager;
    this.paymentRechargeBottomFrame = paymentRechargeBottomFrame;
    this.payTv = payTv;
    this.paymentRechargeBottomAgreementTv = paymentRechargeBottomAgreementTv;
  }

  /**
   * The root is the layout's top FrameLayout, as cast in bind.
   */
  @Override @NonNull
  public FrameLayout getRoot() { return rootView; }

  /**
   * Inflates with no parent and attaches nothing.
   */
  @NonNull public static FragmentDialogPaymentBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FragmentDialogPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so any given parent only supplies layout parameters. Attaching
    // is a separate addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dialog_payment, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static FragmentDialogPaymentBinding bind(@NonNull View rootView) {
    // The cast requires the root to be a FrameLayout. Each child is found by its id under the root
    // and passed in the constructor's order.
    return new FragmentDialogPaymentBinding((FrameLayout) rootView, rootView.findViewById(R.id.outsideView), rootView.findViewById(R.id.contentLayout), rootView.findViewById(R.id.titleTv), rootView.findViewById(R.id.closeTv), rootView.findViewById(R.id.balanceTv), rootView.findViewById(R.id.bannerViewPager), rootView.findViewById(R.id.paymentRechargeBottomFrame), rootView.findViewById(R.id.payTv), rootView.findViewById(R.id.paymentRechargeBottomAgreementTv));
  }
}
