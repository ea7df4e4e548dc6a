/*
 * Binds each message model to one row of a message list: its content, a relative time, a type
 * label, an unread dot and a selection checkbox. convert forwards every row to bindMessage. The
 * editMode flag, set by the owner, decides the checkbox visibility each time a row is bound.
 * Checkbox taps go through the adapter's child-click mechanism so the owner can toggle selection.
 */
package com.fenmerex.navi.viewer.widget;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenmerex.navi.model.MessageModel;
import com.fenmerex.navi.utils.TimeFormatUtil2;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageModel, BaseViewHolder> {

    /**
     * This is read only at bind time, so after setEditMode the owner must rebind rows before
     * visible items change.
     */
    boolean editMode = false;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MessageModel messageModel) {
        bindMessage(baseViewHolder, messageModel);
    }

    public MessageAdapter(List<MessageModel> data) {
        super(R.layout.fdnavi_fditem_message_list, data);
    }

    protected void bindMessage(final BaseViewHolder holder, MessageModel systemMessage) {

        holder.setText(R.id.item_content, systemMessage.getContent());
        holder.setText(R.id.item_time, TimeFormatUtil2.formatTimeAgo(systemMessage.getCreateTime()));
        ImageView img_icon = holder.getView(R.id.img_icon);
        // Any message that is not a system message gets the weather type label.
        if(systemMessage.isSystemMessage()) {
            holder.setText(R.id.item_type, GlobalUtil.getResources().getString(R.string.fdnavi_fd_system_message_type_sys));
        } else {
            holder.setText(R.id.item_type, GlobalUtil.getResources().getString(R.string.fdnavi_fd_system_message_type_weather));

        }


        //未读小红点
        img_icon.setVisibility(systemMessage.isRead()? View.GONE : View.VISIBLE);
        // The checkbox still reflects the model's isSelect state while hidden, because selection
        // lives in the model and not in the view.
        holder.setGone(R.id.cb_msg, editMode);
        holder.setChecked(R.id.cb_msg, systemMessage.isSelect());
        // Registers the checkbox as a child view, so taps reach the adapter's item child click
        // listener instead of the row click.
        holder.addOnClickListener(R.id.cb_msg);

    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }
}
