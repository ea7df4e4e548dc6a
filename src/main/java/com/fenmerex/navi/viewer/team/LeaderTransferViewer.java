/*
 * Shows the leader-transfer screen: on first appearance it binds the layout's views, resets the
 * slide bar and search box, fills the member list and watches the search text. The view lookups in
 * onRegulationChanged must come first in appear, because every later step there dereferences those
 * fields. The adapter is constructed with the members list, so rows reach the screen by changing
 * that list and then notifying the adapter. Clicks from the back button, search layout and clear
 * button are all routed through onClick by view id.
 */
package com.fenmerex.navi.viewer.team;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.vehicleinfowidget.SlideBar;
import com.fenmerex.navi.viewer.widget.team.MemberListAdapter;
import com.pelrevio.grouphelper.model.UserModel;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.util.ArrayList;

/**
 * 队长转移
 */
public class LeaderTransferViewer extends MapOverlayViewer implements View.OnClickListener {

    private Context context;
    private ViewGroup backBtn; // 返回
    private ViewGroup searchLayout; // 搜索布局
    private EditText searchEdit; // 搜索输入框
    private ViewGroup clearBtn; // 清除按钮
    private RecyclerView memberList; // 成员列表
    private SlideBar slideBar; // 滑动按钮
    
    /**
     * Passed to memberAdapter when the adapter is constructed; loadMembers changes this list and
     * then notifies the adapter.
     */
    private ArrayList<UserModel> members = new ArrayList<>();
    private MemberListAdapter memberAdapter = new MemberListAdapter(members);

    @Override
    protected void setMyViewerParam() {
        myViewerParam.value = R.layout.fdnavi_fdother_teams_captain_management_transfer_por;
        myViewerParam.layoutCount = 1;
    }

    @Override
    public void appear() {
        // Setup runs only while the viewer is being initialized, so the text watcher is added once
        // per initialization rather than on every appearance.
        if(isInitViewer()){
            context = GlobalUtil.getContext();
            onRegulationChanged();

            // 重置slidebar状态为正常状态
            slideBar.reset();
            //重置搜索框状态为正常
            searchEdit.setText("");
            // 加载成员列表
            loadMembers();
            // 初始化搜索框
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Any non-empty text shows the clear button: typing "a" makes it VISIBLE, and
                    // deleting back to "" sets it GONE so it takes no layout space.
                    if(editable.toString().length() > 0){
                        clearBtn.setVisibility(View.VISIBLE);
                    }else{
                        clearBtn.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Looks up each view by id in the inflated content and wires click handling; the casts require
     * the layout to use matching view types.
     */
    private void onRegulationChanged() {
        View contentView = getContentView();
        backBtn = (ViewGroup) contentView.findViewById(R.id.btn_back);
        searchLayout = (ViewGroup) contentView.findViewById(R.id.lay_member_search);
        searchEdit = (EditText) contentView.findViewById(R.id.et_member_inputText);
        clearBtn = (ViewGroup)contentView.findViewById(R.id.btn_clear);
        memberList = (RecyclerView)contentView.findViewById(R.id.memberRecyclerView);
        slideBar = (SlideBar) contentView.findViewById(R.id.slideBar);

        backBtn.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        clearBtn.setOnClickListener(this);

    }

    /**
     * 加载成员列表
     */
    private void loadMembers(){
        // 示例数据
        for(int i = 0; i < 20;i++){
            // Builds 20 entries named from their index, so i = 3 gives "3昵称"; entries are
            // appended, so anything already in the list stays.
            UserModel memberInfo = new UserModel();
            memberInfo.setUserName(i + "昵称");
            members.add(memberInfo);
        }

        // Turns off selection in the adapter and notifies it before attaching it and a layout
        // manager to the RecyclerView.
        memberAdapter.setSelectable(false);
        memberAdapter.notifyDataSetChanged();
        memberList.setAdapter(memberAdapter);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(context);
        memberList.setLayoutManager(linearLayoutManager);
    }


    @Override
    public void onClick(View v) {
        // Back pops the page stack. Clearing sets the text to "", which fires afterTextChanged and
        // hides the clear button. The search layout click has no action.
        if(v.getId() == R.id.btn_back){
            PageManager.back();
        }else if(v.getId() == R.id.btn_clear){
            searchEdit.setText("");
        }else if(v.getId() == R.id.lay_member_search){

        }
    }
}
