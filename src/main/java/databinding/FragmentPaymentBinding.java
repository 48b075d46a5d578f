/*
 * Holds typed references to the twelve views of the fragment_payment layout under a LinearLayout
 * root: back and title views, bill and balance rows, a BannerViewPager, label and tip texts, a
 * bottom FrameLayout, and pay and agreement texts. Every inflate path ends in bind, which finds
 * each view once by id under the root. Callers then keep the binding and read its fields instead
 * of searching the tree.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zhpan.bannerview.BannerViewPager;

/** Binds layout/fragment_payment.xml. */
public final class FragmentPaymentBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final LinearLayout contentLayout;
  @NonNull public final ImageView backView;
  @NonNull public final TextView titleTv;
  @NonNull public final TextView billTv;
  @NonNull public final ImageView balanceIv;
  @NonNull public final TextView balanceTv;
  /**
   * The banner view comes from the zhpan bannerview library; this binding only keeps the
   * reference, and no adapter or page setup happens here.
   */
  @NonNull public final BannerViewPager bannerViewPager;
  @NonNull public final TextView labelTv;
  @NonNull public final FrameLayout paymentRechargeBottomFrame;
  @NonNull public final TextView tipTv;
  @NonNull public final TextView payTv;
  @NonNull public final TextView paymentRechargeBottomAgreementTv;

  /**
   * Private, so instances come only from bind, which passes the views in the same order as the
   * fields are declared.
   */
  private FragmentPaymentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout, @NonNull ImageView backView, @NonNull TextView titleTv, @NonNull TextView billTv, @NonNull ImageView balanceIv, @NonNull TextView balanceTv, @NonNull BannerViewPager bannerViewPager, @NonNull TextView labelTv, @NonNull FrameLayout paymentRechargeBottomFrame, @NonNull TextView tipTv, @NonNull TextView payTv, @NonNull TextView paymentRechargeBottomAgreementTv) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.backView = backView;
    this.titleTv = titleTv;
    this.billTv = billTv;
    this.balanceIv = balanceIv;
    this.balanceTv = balanceTv;
    this.bannerViewPager = bannerViewPager;
    this.labelTv = labelTv;
    this.paymentRechargeBottomFrame = paymentRechargeBottomFrame;
    this.tipTv = tipTv;
    this.payTv = payTv;
    this.paymentRechargeBottomAgreementTv = paymentRechargeBottomAgreementTv;
  }

  @Override @NonNull
  public LinearLayout getRoot() { return rootView; }

  /**
   * With no parent, the root's layout_ attributes from the XML get no LayoutParams until the view
   * is added somewhere.
   */
  @NonNull public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; attachToParent true adds
    // the root on the next line and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_payment, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static FragmentPaymentBinding bind(@NonNull View rootView) {
    // The root cast requires a LinearLayout root; every other view is found by id anywhere under
    // it.
    return new FragmentPaymentBinding((LinearLayout) rootView, rootView.findViewById(R.id.contentLayout), rootView.findViewById(R.id.backView), rootView.findViewById(R.id.titleTv), rootView.findViewById(R.id.billTv), rootView.findViewById(R.id.balanceIv), rootView.findViewById(R.id.balanceTv), rootView.findViewById(R.id.bannerViewPager), rootView.findViewById(R.id.labelTv), rootView.findViewById(R.id.paymentRechargeBottomFrame), rootView.findViewById(R.id.tipTv), rootView.findViewById(R.id.payTv), rootView.findViewById(R.id.paymentRechargeBottomAgreementTv));
  }
}
