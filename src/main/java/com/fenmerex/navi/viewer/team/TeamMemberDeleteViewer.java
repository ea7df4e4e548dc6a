/*
 * Lists the team's members, except the current user, in select mode so that several can be chosen
 * for removal. Selection lives on each UserModel as its bSelect flag, which the members list, the
 * adapter, refreshState and isAllSelected all read. The delete button gathers the flagged members,
 * confirms in a dialog and passes them to GroupController.deleteUsers. On success it either
 * returns to the team management page when everyone was removed, or reloads the list. Back starts
 * an upload of navigation settings before leaving.
 */
package com.fenmerex.navi.viewer.team;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenmerex.navi.page.other.TeamsManagerPage;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.team.MemberListAdapter;
import com.pelrevio.grouphelper.manager.GroupController;
import com.pelrevio.grouphelper.model.GroupPresenterListener;
import com.pelrevio.grouphelper.model.UserModel;
import com.ellaza.android.account.UploadNaviSettingTask;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;

import java.util.ArrayList;

public class TeamMemberDeleteViewer extends MapOverlayViewer implements View.OnClickListener {
	private ViewGroup backButton, deleteButton, selectButton;
	private RecyclerView memberList;
	private ImageView deleteImage, selectImage;
	private TextView deleteText;
	private Context context;
	/**
	 * Shared with the adapter, so reloading this list in place and notifying the adapter updates
	 * the rows.
	 */
	private ArrayList<UserModel> members = new ArrayList<>();
	private MemberListAdapter adapter = new MemberListAdapter(members);

	@Override
	protected void setMyViewerParam() {
		myViewerParam.value = R.layout.fdnavi_fdother_teams_delete_members_por;
		myViewerParam.layoutCount = 1;
	}

	@Override
	public void appear() {
		// Views and click handlers are set up once; the member list and button states are reloaded
		// on each forward or back arrival.
		if (isInitView()) {
			context = getContext();
			View contentView = getContentView();
			backButton = (ViewGroup) contentView.findViewById(R.id.btn_back);
			deleteButton = (ViewGroup) contentView.findViewById(R.id.btn_member_delete);
			deleteImage = (ImageView) contentView.findViewById(R.id.img_delete);
			deleteText = (TextView) contentView.findViewById(R.id.txt_delete);
			selectButton = (ViewGroup) contentView.findViewById(R.id.btn_member_select);
			selectImage = (ImageView) contentView.findViewById(R.id.iv_select);
			memberList = (RecyclerView) contentView.findViewById(R.id.memberRecyclerView);
			backButton.setOnClickListener(this);
			deleteButton.setOnClickListener(this);
			selectButton.setOnClickListener(this);
			adapter.setSelectMode(true);
			adapter.notifyDataSetChanged();
			adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					if (TeamMemberDeleteViewer.this.adapter.isSelectMode()) {
						// A null checkbox, for example when no view is bound at that position,
						// leaves both the checkbox and the flag unchanged.
						CheckBox cb = (CheckBox) adapter.getViewByPosition(memberList, position, R.id.cb_teams_member);
						if (cb != null) {
							cb.setChecked(!cb.isChecked());
							// The view and the model flag are flipped together, then refreshState
							// recounts to update the delete and select-all buttons.
							members.get(position).setbSelect(!members.get(position).isbSelect());
							refreshState();
						}
					}
				}
			});
			adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
				@Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
					if (TeamMemberDeleteViewer.this.adapter.isSelectMode()) {
						CheckBox cb = (CheckBox) adapter.getViewByPosition(memberList, position, R.id.cb_teams_member);
						if (cb != null) {
							// A click on the checkbox child flips only the model flag and leaves
							// the checkbox view as it is.
							members.get(position).setbSelect(!members.get(position).isbSelect());
							refreshState();
						}
					}
				}
			});
		}
		if (isBacking() || isGoing()) {
			onRegulationChanged();
			refreshState();
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_back) {
			// The settings upload is started before navigating back; leaving does not wait for it.
			UploadNaviSettingTask task = new UploadNaviSettingTask();
			task.execute();
			PageManager.back();
		} else if (view.getId() == R.id.btn_member_delete) {
			final ArrayList<UserModel> selected = new ArrayList<>();
			for (int i = 0; i < members.size(); i++) {
				if (members.get(i).isbSelect()) {
					selected.add(members.get(i));
				}
			}
			final CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
			dialog.setTitle("");
			// When every listed member is selected, the dialog uses the delete-all message.
			// Otherwise the count is formatted in: for example, 2 of 5 selected gives the
			// selected-members message with 2.
			if (selected.size() == members.size()) {
				dialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_teams_delete_all_member));
			} else {
				dialog.setMessage(String.format(
						ResourceUtils.getStringSafe(R.string.fdnavi_fd_teams_delete_selected_member), selected.size()));
			}
			dialog.setSecondButtonText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_ok));
			dialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
			dialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialogInterface, int which) {
					dialog.dismiss();
					LoadingDialogs.show(R.string.fdnavi_fd_teams_delete_member_loading);
					GroupController.getInstance().deleteUsers(selected, new GroupPresenterListener<Object>() {
						@Override public void onComplete(Object o) {
							// members has not been reloaded yet, so all-selected here means every
							// listed member was just deleted, and the viewer goes back to
							// TeamsManagerPage instead of showing an empty list.
							if (isAllSelected()) {
								PageManager.back2Page(new TeamsManagerPage());
							} else {
								onRegulationChanged();
								refreshState();
							}
							LoadingDialogs.dismiss();
							ToastHelper.show(R.string.fdnavi_fd_teams_delete_member_suc);
						}

						@Override public void onFail(Object o) {
							LoadingDialogs.dismiss();
							ToastHelper.show(R.string.fdnavi_fd_teams_delete_member_fail);
						}
					});
				}
			});
			dialog.setFirstButtonListener(new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialogInterface, int which) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} else if (view.getId() == R.id.btn_member_select) {
			// Select-all acts as a toggle: if everything is already selected, all flags are
			// cleared, otherwise all are set. On an empty list isAllSelected is true (0 equals 0),
			// so nothing changes.
			if (isAllSelected()) {
				for (int i = 0; i < members.size(); i++) {
					members.get(i).setbSelect(false);
				}
			} else {
				for (int i = 0; i < members.size(); i++) {
					members.get(i).setbSelect(true);
				}
			}
			adapter.notifyDataSetChanged();
			refreshState();
		}
	}

	private void onRegulationChanged() {
		// Rebuilds the list from GroupController, which drops old selection flags unless the
		// UserModel objects themselves still carry them.
		members.clear();
		ArrayList<UserModel> users = GroupController.getInstance().getGroupUserModel().getUsers();
		members.addAll(users);
		// the current user is not offered for deletion
		for (int i=0;i<members.size();i++){
			if (GroupController.getInstance().isMe(members.get(i).getUserId())) {
				members.remove(i);
			}
		}
		// The adapter and a new layout manager are attached on every reload.
		memberList.setAdapter(adapter);
		MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(context);
		memberList.setLayoutManager(layoutManager);
		adapter.notifyDataSetChanged();
	}

	private void refreshState() {
		int selectCount = 0;
		for (int i = 0; i < members.size(); i++) {
			if (members.get(i).isbSelect()) selectCount++;
		}
		// For example, 2 of 3 selected enables delete with the red icon and leaves the select-all
		// icon unselected; 0 selected disables delete and greys it out.
		if (selectCount > 0) {
			deleteButton.setEnabled(true);
			deleteImage.setImageResource(R.drawable.fdnavi_ic_search_red_delete);
			deleteText.setTextColor(context.getResources().getColor(R.color.fdnavi_red_normal));
		} else {
			deleteButton.setEnabled(false);
			deleteImage.setImageResource(R.drawable.fdnavi_ic_search_red_delete_d);
			deleteText.setTextColor(context.getResources().getColor(R.color.fdnavi_search_main_title_txt_enable_color));
		}
		// With an empty list the count 0 equals the size 0, so the select-all icon shows as
		// selected.
		if (selectCount == members.size()) {
			selectImage.setImageResource(R.drawable.fdnavi_ic_search_selected_portrait);
		} else {
			selectImage.setImageResource(R.drawable.fdnavi_ic_search_complete_n_portrait);
		}
	}

	/**
	 * Counts flagged members against the list size; this returns true for an empty list.
	 */
	private boolean isAllSelected() {
		int selectCount = 0;
		for (int i = 0; i < members.size(); i++) {
			if (members.get(i).isbSelect()) selectCount++;
		}
		if (selectCount == members.size()) {
			return true;
		}
		return false;
	}
}
