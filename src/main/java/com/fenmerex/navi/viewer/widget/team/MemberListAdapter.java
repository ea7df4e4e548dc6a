package com.fenmerex.navi.viewer.widget.team;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenmerex.navi.utils.GlideImageLoader;
import com.fenmerex.navi.viewer.widget.CircleImageView;
import com.ellaza.android.mapbarmap.R;
import com.pelrevio.grouphelper.model.UserModel;

import java.util.List;

/**
 * 车队成员列表：头像、昵称；选择模式下每行前有勾选框
 */
public class MemberListAdapter extends BaseQuickAdapter<UserModel, BaseViewHolder> {
    private static final int ID_AVATAR = View.generateViewId();
    private static final int ID_NAME = View.generateViewId();
    private boolean selectMode = false;
    private boolean selectable = true;

    public MemberListAdapter(List<UserModel> members) {
        super(members);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * @param selectable false 时勾选框只显示，不能勾选
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        CheckBox checkBox = new CheckBox(context);
        checkBox.setId(R.id.cb_teams_member);
        item.addView(checkBox);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        CircleImageView avatar = new CircleImageView(context);
        avatar.setId(ID_AVATAR);
        item.addView(avatar, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setId(ID_NAME);
        name.setPadding(padding, 0, 0, 0);
        item.addView(name);
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return createBaseViewHolder(item);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserModel item) {
        CheckBox checkBox = helper.getView(R.id.cb_teams_member);
        checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        checkBox.setEnabled(selectable);
        checkBox.setChecked(item.isbSelect());
        helper.setText(ID_NAME, item.getUserName() == null ? "" : item.getUserName());
        GlideImageLoader.loadImageWithDrawable(mContext, item.getUserImg(), (CircleImageView) helper.getView(ID_AVATAR),
                mContext.getResources().getDrawable(R.drawable.fdnavi_pic_team_avatar_default));
    }
}
