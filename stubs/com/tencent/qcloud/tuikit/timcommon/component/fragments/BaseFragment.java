// Stand-in for TUIKit TIMCommon's BaseFragment (the TUIKit modules are not served).
package com.tencent.qcloud.tuikit.timcommon.component.fragments;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
