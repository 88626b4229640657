/*
 * Lists recent chat sessions from the NIM SDK in a multi-type adapter. Team sessions are bound by
 * TeamRecentViewHolder and all other session types by CommonRecentViewHolder, both on the same row
 * layout. Each entry is keyed by its session type and contact id. A RecentContactsCallback can be
 * stored and read back through the accessor pair.
 */
package com.sylarel.international.adapter;

import android.support.v7.widget.RecyclerView;

import com.sylarel.international.R;
import com.sylarel.international.p2p.CommonRecentViewHolder;
import com.sylarel.international.p2p.TeamRecentViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.recent.RecentContactsCallback;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 最近联系人列表Adapter
 */
public class RecentContactAdapter extends BaseMultiItemQuickAdapter<RecentContact, BaseViewHolder> {

    private RecentContactsCallback callback;

    public RecentContactAdapter(RecyclerView recyclerView, List<RecentContact> data) {
        super(recyclerView, data);
        // Both types inflate the same layout and differ only in holder class, so the type returned
        // by getViewType must match the holder registered here.
        addItemType(ViewType.VIEW_TYPE_COMMON, R.layout.nim_recent_contact_list_item, CommonRecentViewHolder.class);
        addItemType(ViewType.VIEW_TYPE_TEAM, R.layout.nim_recent_contact_list_item, TeamRecentViewHolder.class);
    }

    @Override
    protected int getViewType(RecentContact item) {
        // 根据RecentContact返回相应的ItemType
        return item.getSessionType() == SessionTypeEnum.Team ? ViewType.VIEW_TYPE_TEAM : ViewType.VIEW_TYPE_COMMON;
    }

    @Override
    protected String getItemKey(RecentContact recentContact) {
        // 设置RecentContact的唯一标识字段
        return recentContact.getSessionType().getValue() + "_" + recentContact.getContactId();
    }

    public RecentContactsCallback getCallback() {
        return callback;
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    /**
     * These ids link getViewType to the holder classes registered in the constructor.
     */
    interface ViewType {
        int VIEW_TYPE_COMMON = 1;
        int VIEW_TYPE_TEAM = 2;
    }
}
