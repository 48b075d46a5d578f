/*
 * A search screen: the keyword from the input box goes to SearchViewModel when the action text or
 * the keyboard's search key is used, and the result is shown in one list with a title row before
 * rooms and another before users. Tapping a row can open a user page, follow the user in place, or
 * open a room. The keyboard is raised shortly after the view is created, and one reserved keyword
 * flips the app environment and restarts instead of searching.
 */
package com.cyvator.cp.search

import search.result.SearchItemListener
import search.result.SearchResultAdapter
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.dylanc.viewbinding.Method
import com.dylanc.viewbinding.binding
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.common.util.ViewHelper
import com.gartano.cp.webservice.bean.SearchResultBean
import com.gartano.cp.webservice.bean.UserInfo
import com.cyvator.cp.activity.PeldaNexActivity
import com.cyvator.cp.activity.UserActivity
import app.ui.binding.ConstraintListBinding as FragmentSearchBinding
import app.startup.EnvManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import restart.AppRestarter
import section.SearchSectionTitle
import util.ToastUtils as ToastUtil

class SearchFragment : BaseFragment2() {
    val mBinding: FragmentSearchBinding by binding(Method.INFLATE)
    private val searchViewModel by viewModels<SearchViewModel>()
    /**
     * One lazily created adapter serves the list, the follow handler and result rendering, so
     * positions in its data refer to the rows currently shown.
     */
    val resultAdapter by lazy { SearchResultAdapter() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.backImage.setOnClickListener {
            //点击返回按钮
            ViewHelper.hideSoftInput(requireActivity())
            requireActivity().finish()
        }
        mBinding.actionText.setOnClickListener {
            //点击搜索按钮
            if (TextUtils.isEmpty(getKeyword())) {
                ToastUtil.show(requireContext(), "请输入搜索ID")
            } else {
                doSearch()
            }
        }
        mBinding.includedBar.searchIcon.setOnClickListener { //点击清除按钮
            clearSearchInput()
        }
        mBinding.includedBar.searchInput?.apply {
            setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch()
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // The clear icon shows only while the input has text; clearing the text fires
                    // this watcher again and hides it.
                    mBinding.includedBar.searchIcon.visibility = if (s?.length!! > 0) View.VISIBLE else View.GONE
                }
            })
        }

        resultAdapter?.apply {
            mBinding.listView.adapter = this
            setItemListener(object : SearchItemListener {
                override fun onUserClick(uid: String) {
                    //点击 头像，跳转个人详情
                    UserActivity.start(context, uid)
                }

                override fun onFollowClick(pos: Int, uid: String) {
                    //点击 关注
                    followUserFromAdapter(pos, uid)
                }

                override fun onRoomClick(pos: Int, uid: String) {
                    //点击item 跳转CP房间
                    PeldaNexActivity.start(requireContext(), pos.toString())
                }
            })
        }

        // Runs after every listener is attached, so the focused field already reacts to typing and
        // the search key.
        requestMobileFocus()
    }

    private fun followUserFromAdapter(pos: Int, id: String) {
        // The data list also holds section titles, so the type check skips them; users already
        // followed are skipped too, making repeat taps do nothing.
        val userInfo = resultAdapter.data[pos]
        if (userInfo is UserInfo && !userInfo.followed) {
            searchViewModel.addFollow(
                id, this,
                Observer {
                    ToastUtil.show(requireContext(), "关注成功")
                    // Replaces the row at the position captured when it was tapped with the
                    // changed user, so the list redraws its follow state.
                    resultAdapter.setData(pos, userInfo.changeFollow())
                },
                Observer {
                    ToastUtil.show(requireContext(), "关注失败:" + (it.errmsg))
                }
            )
        }
    }

    private fun getKeyword(): String {
        return  mBinding.includedBar.searchInput.text.toString()
    }

    private fun clearSearchInput() {
        mBinding.includedBar.searchInput.text?.clear()
    }

    private fun requestMobileFocus() {
        // Tied to lifecycleScope, so the delayed focus is cancelled if the fragment's lifecycle
        // ends first.
        lifecycleScope.launch {
            // 稍等片刻再弹出软键盘
            delay(200)
            mBinding.includedBar.searchInput.requestFocus()
            ViewHelper.showSoftInput(requireContext(), mBinding.includedBar.searchInput)
        }
    }

    private fun doSearch() {
        val keyword = getKeyword()
        // 输入 888test 时在测试环境与正式环境之间切换，并重启应用
        if (keyword.equals("888test", true)) {
            val oldEnv = EnvManager.isTestEnv
            EnvManager.setTestEnv(!oldEnv)
            val showInfo = if (oldEnv) "正式" else "测试"
            ViewHelper.hideSoftInput(requireActivity())
            ToastUtil.show(requireContext(), "切换到 $showInfo 环境")
            AppRestarter.restart(requireContext())
            return
        }

        searchViewModel.search(
            keyword, 10,
            this,
            Observer {
                onSearchResult(it)
            },
            Observer {
                // A failed search is only logged; the list and the empty-state text keep their
                // previous state.
                getLogger().log(it)
            }
        )
    }

    private fun onSearchResult(result: SearchResultBean?) {
        getLogger().log(result?.rooms?.size, result?.rooms)
        getLogger().log(result?.users?.size, result?.users)

        ViewHelper.hideSoftInput(requireActivity())

        // Clearing first keeps a new search from appending to the rows of the previous one.
        resultAdapter.data.clear()
        resultAdapter.notifyDataSetChanged()

        // Visible for a null or empty result, hidden whenever there is something to list.
        mBinding.countText.visibility = if (result == null || result.isEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (result != null) {
            // Each non-empty group adds a title row followed by its items, rooms before users; for
            // example, 2 rooms and no users give 3 rows.
            result.rooms?.apply {
                if (isNotEmpty()) {
                    resultAdapter.addData(SearchSectionTitle("语音"))
                    resultAdapter.addData(result.rooms)
                }
            }
            result.users?.apply {
                if (isNotEmpty()) {
                    resultAdapter.addData(SearchSectionTitle("用户"))
                    resultAdapter.addData(result.users)
                }
            }
        }
    }

}
