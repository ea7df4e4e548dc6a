package com.fenmerex.navi.viewer.widget.team;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
 * 车队成员宫格：头像与昵称
 */
public class TeamMemberGridAdapter extends BaseQuickAdapter<UserModel, BaseViewHolder> {
    private static final int ID_AVATAR = View.generateViewId();
    private static final int ID_NAME = View.generateViewId();

    public TeamMemberGridAdapter(List<UserModel> members) {
        super(members);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        CircleImageView avatar = new CircleImageView(context);
        avatar.setId(ID_AVATAR);
        item.addView(avatar, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setId(ID_NAME);
        name.setSingleLine(true);
        item.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return createBaseViewHolder(item);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserModel item) {
        helper.setText(ID_NAME, item.getUserName() == null ? "" : item.getUserName());
        GlideImageLoader.loadImageWithDrawable(mContext, item.getUserImg(), (CircleImageView) helper.getView(ID_AVATAR),
                mContext.getResources().getDrawable(R.drawable.fdnavi_pic_team_avatar_default));
    }
}
