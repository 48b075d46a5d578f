/*
 * Shows a list of conversations, adds relationship data to each one, and opens a chat when a row
 * is tapped. Each time the view is built, initView gets a fresh presenter and sets a listener on
 * the list. When the list changes, the listener sends one batch request for ids that have no
 * relation data yet and merges the reply back into the list. A tap opens the chat: inside a live
 * room it goes through an enclosing CompereHost fragment, otherwise a chat activity starts. A long
 * press rebuilds a popup menu from fixed and extension actions, and mConversationPopActions is
 * shared between building the menu and handling its clicks.
 */
package com.tencent.qcloud.tuikit.tuiconversation.classicui.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.gartano.cp.common.util.DensityUtil;
import com.gartano.cp.common.util.Logger2;
import com.gartano.cp.webservice.bean.RelationShipListBean;
import com.gartano.cp.webservice.bean.UserRelationShip;
import com.tencent.qcloud.tuicore.TUIConfig;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionEventListener;
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo;
import com.tencent.qcloud.tuikit.timcommon.component.action.PopActionClickListener;
import com.tencent.qcloud.tuikit.timcommon.component.action.PopDialogAdapter;
import com.tencent.qcloud.tuikit.timcommon.component.action.PopMenuAction;
import com.tencent.qcloud.tuikit.timcommon.component.dialog.TUIKitDialog;
import com.tencent.qcloud.tuikit.timcommon.component.fragments.BaseFragment;
import com.tencent.qcloud.tuikit.timcommon.util.ScreenUtil;
import com.tencent.qcloud.tuikit.tuiconversation.R;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.interfaces.OnConversationAdapterListener;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.util.TUIConversationUtils;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.AttentionConversationLayout;
import com.tencent.qcloud.tuikit.tuiconversation.commonutil.TUIConversationLog;
import com.tencent.qcloud.tuikit.tuiconversation.presenter.ConversationAttentionPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import live.CompereHost;

public class TUIAttentionConversationFragment extends BaseFragment {
    /**
     * Arguments key for the live-room flag; newInstance(boolean) writes it and initView reads it
     * back into mIsLiving.
     */
    private static final String KEY_IS_LIVE = "key_is_live";

    public static final String TAG = "TUIAttentionConversationFragment";

    private View                          mBaseView;
    private AttentionConversationLayout   mConversationLayout;
    private ListView                      mConversationPopList;
    private PopupWindow                   mConversationPopWindow;
    private PopDialogAdapter              mConversationPopAdapter;
    /**
     * Backing list for the long-press menu, cleared and refilled on every long press; the popup's
     * item click indexes into it by position, so it must match what the adapter shows.
     */
    private List<PopMenuAction>           mConversationPopActions = new ArrayList<>();
    private ConversationAttentionPresenter presenter;
    private String                        popWindowConversationId;
    /**
     * Stays false when the fragment is made through newInstance() with no arguments.
     */
    private boolean                       mIsLiving               = false;
    private HashMap<String, UserRelationShip> userRelationShipMap = new HashMap<>();

    /**
     * Source of the batch relationship lookup used in onDataSourceChanged.
     */
    private TUIConversationViewModel vm = new TUIConversationViewModel();

    /**
     * Adds the pin or unpin action; its label is fixed from the conversation's top state when the
     * menu is built, not when it is clicked.
     */
    private void addConversationTopMenuAction(ConversationInfo conversation) {
        PopMenuAction pin = new PopMenuAction();
        pin.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                // data is the ConversationInfo that showItemPopMenu passes on for the long-pressed
                // row.
                mConversationLayout.setConversationTop((ConversationInfo) data, null);
            }
        });
        Logger2.i(TAG, "isTop() = "+conversation.isTop());
        if (conversation.isTop()) {
            pin.setActionName(getResources().getString(R.string.quit_top));
        } else {
            pin.setActionName(getResources().getString(R.string.set_top));
        }
        // Gets the same weight as the delete action; Collections.sort is stable, so delete, added
        // first, stays above this entry.
        pin.setWeight(700);
        mConversationPopActions.add(pin);
    }

    /**
     * Adds a delete action that asks in a dialog before doing anything; cancel and tapping outside
     * just close the dialog.
     */
    private void addDeletePopMenuAction() {
        PopMenuAction delete = new PopMenuAction();
        delete.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                 new TUIKitDialog(requireContext())
                                .builder()
                                .setCancelable(true)
                                .setCancelOutside(true)
                                .setTitle(requireContext().getString(R.string.conversation_delete_tips))
                                .setDialogWidth(0.75f)
                                .setPositiveButton(requireContext().getString(com.tencent.qcloud.tuicore.R.string.sure), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Deletion happens only here, after the positive button;
                                        // the negative button's handler is empty on purpose.
                                        mConversationLayout.deleteConversation((ConversationInfo) data);
                                    }
                                })
                                .setNegativeButton(requireContext().getString(com.tencent.qcloud.tuicore.R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                                .show();
            }
        });
        delete.setActionName(getResources().getString(R.string.delete));
        delete.setWeight(700);
        mConversationPopActions.add(delete);
    }

    /**
     * Needs mBaseView, so it must run after the layout is inflated in onCreateView.
     */
    private void initView() {
        mConversationLayout = mBaseView.findViewById(R.id.attention_conversation_layout);

        // 获取是否是直播间使用的标识
        if (getArguments() != null) {
            // getBoolean returns false when the key is missing, so a bundle without the flag
            // behaves like the no-argument factory.
            mIsLiving = getArguments().getBoolean(KEY_IS_LIVE);
        }
        TUIConfig.setViewBg(mConversationLayout, mIsLiving);

        if (presenter != null) {
            presenter.destroy();
        }
        presenter = new ConversationAttentionPresenter();
        // The presenter is created with each view. The previous one is released here, the last in onDestroy.
        presenter.initListener();
        mConversationLayout.setPresenter(presenter);
        mConversationLayout.initDefault(mIsLiving);

        // The list adapter calls this listener for data changes, taps and long presses;
        // onConversationChanged is left empty here.
        mConversationLayout.getConversationList().setOnConversationAdapterListener(new OnConversationAdapterListener() {

            @Override
            public void onConversationChanged(List<ConversationInfo> dataSource) {
            }

            // Requests relation data only for conversations not yet flagged as loaded. Each item
            // is flagged before the request returns, so a ConversationInfo instance is asked for
            // at most once, even if the reply leaves it without data.
            @Override
            public void onDataSourceChanged(List<ConversationInfo> dataSource) {
                String TAG = TUIAttentionConversationFragment.TAG;
                Logger2.i(TAG, "onDataSourceChanged");
                List<String> timUids = new ArrayList<>();
                if (dataSource != null) {
                    dataSource.forEach(conversationInfo -> {
                        if (!conversationInfo.isLoadedRelation()) {
                            timUids.add(conversationInfo.getId());
                        }
                        conversationInfo.setLoadedRelation(true);
                    });

                    // Skips the network call when every item was already handled, for example on a
                    // second pass over the same list.
                    if(!timUids.isEmpty()){

                        Logger2.i(TAG, "onDataSourceChanged::      timUidsArray =  "+ timUids);
                        // The fragment is passed as lifecycle owner, so the observer should only
                        // get replies while the fragment is alive.
                        vm.relationShipBatchByTimUid(timUids,TUIAttentionConversationFragment.this, new Observer<RelationShipListBean>() {

                            // Writes a returned relationship onto each conversation whose id is a
                            // key in the users map; conversations missing from the reply keep
                            // their current value, and a null reply returns the list unchanged.
                            private List<ConversationInfo> mergeRelation(List<ConversationInfo> dataSource, RelationShipListBean relationShipListBean){
                                if( dataSource != null && relationShipListBean != null && relationShipListBean.getUsers() != null){
                                    HashMap<String, UserRelationShip> users = relationShipListBean.getUsers();
                                    for(ConversationInfo info : dataSource){
                                        UserRelationShip userRelationShip1 = users.get(info.getId());
                                        if(userRelationShip1 != null){
                                            info.setUserRelationShip(userRelationShip1);
                                        }
                                    }
                                }
                                return dataSource;
                            }
                            @Override
                            public void onChanged(RelationShipListBean relationShipListBean) {
                                Logger2.i(TAG, "onDataSourceChanged::      relationShipListBean = "+ relationShipListBean);
                                // Pushes the whole captured dataSource back to the list, not only
                                // the ids that were requested.
                                mConversationLayout.getConversationList().onConversationChanged(mergeRelation(dataSource,relationShipListBean));
                            }


                        }, result -> {
                        });
                    }

                }
            }

            @Override
            public void onItemClick(View view, int position, ConversationInfo conversationInfo) {

                // In a live room the chat must open inside the host screen, so the parent fragment
                // chain is searched instead of starting a new activity.
                if(mIsLiving){
                    Fragment parentFragment;
                    try {
                        parentFragment = getParentFragment();
                        // Walks up until a CompereHost is found or the chain ends; with no such
                        // ancestor, parentFragment ends up null.
                        while(parentFragment != null && !(parentFragment instanceof CompereHost)){
                            parentFragment = parentFragment.getParentFragment();
                        }
                        // When no CompereHost ancestor exists, the tap does nothing in live mode.
                        if(parentFragment != null){
                            CompereHost host = (CompereHost)parentFragment;
                            // Falls back to an empty uid when no relationship, or no uid in it,
                            // has been merged yet.
                            String toUid = "";
                            if(conversationInfo.getUserRelationShip() != null && !TextUtils.isEmpty(conversationInfo.getUserRelationShip().getUid())){
                                toUid = conversationInfo.getUserRelationShip().getUid();
                            }
                            host.openChat(conversationInfo.getId(),toUid,conversationInfo.isMarkFold(), false);
                        }
                    } catch (Exception e) {
                        // Any exception while finding or calling the host falls back to a normal
                        // chat activity.
                        TUIConversationUtils.startChatActivity(conversationInfo);
                    }
                } else {
                    TUIConversationUtils.startChatActivity(conversationInfo);
                }
            }

            @Override
            public void onItemLongClick(View view, ConversationInfo conversationInfo) {
                showItemPopMenu(view,conversationInfo);
            }
        });
    }

    /**
     * Builds a fragment with no arguments, so mIsLiving stays false.
     */
    public static TUIAttentionConversationFragment newInstance() {
        return new TUIAttentionConversationFragment();
    }


    /**
     * Rebuilds the menu on each long press: two fixed actions, then extension actions, sorted by
     * weight, then shown in a new PopupWindow anchored to the pressed row.
     */
    private void showItemPopMenu(View conversationView,ConversationInfo conversationInfo) {
        // 清除数据源
        mConversationPopActions.clear();
        // 静态添加
        addDeletePopMenuAction();
        addConversationTopMenuAction(conversationInfo);
        // 动态添加
        mConversationPopActions.addAll(addMoreConversationAction(conversationInfo));
        // 根据权重排序
        Collections.sort(mConversationPopActions, new Comparator<PopMenuAction>() {
            @Override
            public int compare(PopMenuAction o1, PopMenuAction o2) {
                // Sorts by weight from high to low; an extension with weight above 700 goes above
                // delete and pin.
                return o2.getWeight() - o1.getWeight();
            }
        });
        View itemLongClickView = LayoutInflater.from(getActivity()).inflate(R.layout.conversation_pop_menu_layout, null);
        // 展示数据源
        mConversationPopList = itemLongClickView.findViewById(R.id.pop_menu_list);
        mConversationPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position matches the sorted mConversationPopActions list, since the adapter got
                // that same list.
                PopMenuAction action = mConversationPopActions.get(position);
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(position, conversationInfo);
                }
                // Dismissing also fires the dismiss listener, which calls
                // restoreConversationItemBackground again; the second call does nothing because
                // the adapter's click flag is already false.
                mConversationPopWindow.dismiss();
                restoreConversationItemBackground();
            }
        });
        mConversationPopAdapter = new PopDialogAdapter();
        mConversationPopList.setAdapter(mConversationPopAdapter);
        mConversationPopAdapter.setDataSource(mConversationPopActions);
        mConversationPopWindow = new PopupWindow(itemLongClickView);
        // Fixed size of 140 by 110 dp, whatever the number of actions.
        mConversationPopWindow.setWidth(DensityUtil.dp2px(140.0f));
        mConversationPopWindow.setHeight(DensityUtil.dp2px(110.0f));
        mConversationPopWindow.setOutsideTouchable(true);
        // Holds the id of the conversation whose menu is open; the dismiss listener sets it back
        // to an empty string.
        popWindowConversationId = conversationInfo.getConversationId();
        mConversationPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreConversationItemBackground();
                popWindowConversationId = "";
            }
        });

        // Places the popup near the row's horizontal middle. It assumes three 45 dp items and
        // flips upward if that height would pass the bottom of the layout. Example at density 3:
        // row y=1000, height 90, layout bottom 1200; yOffset=-30 and estimate=405,
        // 1000+90-30+405=1465>1200, so yOffset becomes -435; otherwise yOffset is reset to 0.
        int xOffset = conversationView.getWidth() / 2;
        int yOffset = -conversationView.getHeight() / 3;
        // 初步估算3个item,每个45dp
        int oneItemHeight = ScreenUtil.dip2px(45f) * 3;
        // 判断 conversationView 和 pop 是否超出会话布局底部
        if ((conversationView.getY() + conversationView.getHeight() + yOffset + oneItemHeight) > mConversationLayout.getBottom()) {
            yOffset = yOffset - oneItemHeight;
        } else {
            yOffset = 0;
        }
        // The Gravity.TOP | START overload places the popup against the row's top-left corner and
        // adds the offsets.
        mConversationPopWindow.showAsDropDown(conversationView, xOffset, yOffset, Gravity.TOP | Gravity.START);
    }

    private void startFoldedConversationActivity() {
        Intent intent = new Intent(getActivity(), TUIFoldedConversationActivity.class);
        startActivity(intent);
    }

    /**
     * 动态添加默认的会话操作选项，可以在此方法中扩展
     *
     * @param conversationInfo 点击的当前会话
     * @return 会话操作项
     */
    protected List<PopMenuAction> addMoreConversationAction(ConversationInfo conversationInfo) {
        // Asks for extensions under the classic pop-menu id, passing the context and the tapped
        // conversation in the param map.
        List<PopMenuAction> moreActions = new ArrayList<>();
        Map<String, Object> param = new HashMap<>();
        param.put("context", getContext());
        param.put("keyConversationInfo", conversationInfo);
        List<TUIExtensionInfo> extensionList =
            TUICore.getExtensionList("ConversationPopMenuExtensionClassicID", param);
        for (TUIExtensionInfo extensionInfo : extensionList) {
            String text = extensionInfo.getText();
            // Extensions with no text are skipped, since the menu shows only the action name.
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            PopMenuAction extensionAction = new PopMenuAction();
            extensionAction.setActionClickListener(new PopActionClickListener() {
                @Override
                public void onActionClick(int position, Object data) {
                    TUIExtensionEventListener extensionEventListener = extensionInfo.getExtensionListener();
                    if (extensionEventListener != null) {
                        // The click handler ignores the position and data it receives and calls
                        // onClicked with null.
                        extensionEventListener.onClicked(null);
                    }
                }
            });
            // The extension's own weight decides where it sorts among the fixed 700-weight
            // actions.
            extensionAction.setWeight(extensionInfo.getWeight());
            extensionAction.setActionName(text);
            moreActions.add(extensionAction);
        }
        return moreActions;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        TUIConversationLog.d(TAG, "TUIAttentionConversationFragment onCreateView");
        // Inflated without attaching to container; the fragment manager adds the returned view.
        mBaseView = inflater.inflate(R.layout.attention_fragment, container, false);
        // Runs each time the view is created, so the presenter and list listener are made again on
        // every view recreation.
        initView();
        return mBaseView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TUIConversationLog.d(TAG, "TUIAttentionConversationFragment onResume");
    }

    /**
     * Clears the pressed highlight on the adapter's current row, but only if a click is still
     * marked, so repeat calls are harmless.
     */
    public void restoreConversationItemBackground() {
        if (mConversationLayout.getConversationList().getAdapter() != null && mConversationLayout.getConversationList().getAdapter().isClick()) {
            mConversationLayout.getConversationList().getAdapter().setClick(false);
            mConversationLayout.getConversationList().getAdapter().notifyItemChanged(mConversationLayout.getConversationList().getAdapter().getCurrentPosition());
        }
    }

    /**
     * 创建实例，isLive 是否使用在直播间的标识
     */
    public static TUIAttentionConversationFragment newInstance(boolean isLive) {
        // Stores the flag in arguments so it is restored with the fragment and read by initView.
        TUIAttentionConversationFragment fragment = new TUIAttentionConversationFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_LIVE, isLive);
        fragment.setArguments(args);
        return fragment;
    }
}
