/*
 * Shows a bottom dialog listing phone numbers and dials a number when a list item's child view is
 * tapped. The constructor sets up a CustomDialog with no title, message or buttons. It then
 * inflates the content, fills the list from the given array and sizes the dialog to the display
 * width. initView must run before initList, because it assigns the RecyclerView that initList sets
 * the adapter on. Tapping cancel only dismisses.
 */
package com.fenmerex.navi.viewer.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.util.TelephoneCaller;
import com.fenmerex.navi.viewer.widget.adapter.SearchPhoneAdapter;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.widget.CustomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CallPhoneDialog extends BaseDialog implements BaseQuickAdapter.OnItemChildClickListener,BaseQuickAdapter.OnItemClickListener{

    private View contentView;
    private Button cancelButton;
    private RecyclerView phoneList;
    SearchPhoneAdapter adapter;
    /**
     * After initList, phoneNumbers is a fixed-size list over phones. phoneItems is the growable
     * copy the adapter shows, and click positions index into it.
     */
    List<String> phoneNumbers=new ArrayList<>();
    private String[] phones = new String[0];
    ArrayList<String> phoneItems=new ArrayList<>();

    public CallPhoneDialog(String[] phones) {
        this.phones = phones;
        dialog = new CustomDialog(context);
        dialog.setTitle("");
        dialog.setMessage("");
        dialog.setStateMode(CustomDialog.DialogStateMode.BOTTOM_PORTRAIT);
        dialog.setButtonMode(CustomDialog.ButtonMode.none);
        initView();
        initList();
        dialog.setDividerMargins(0, 0, 0, 0);
        dialog.setCustomContent(contentView);
        // The width is the default display's pixel width, so the dialog can span the screen
        // horizontally.
        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        dialog.setMaxWidth(width);

    }

    private void initList() {
        phoneNumbers =Arrays.asList(phones);
        // Copies the numbers in order and keeps duplicates, so list position i maps to phones[i].
        for(int i=0;i<phoneNumbers.size();i++){
            phoneItems.add(phoneNumbers.get(i));
        }
        adapter=new SearchPhoneAdapter(phoneItems);
        phoneList.setAdapter(adapter);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(GlobalUtil.getContext());
        phoneList.setLayoutManager(layoutManager);
        // Only the child-click listener is set, so taps arrive at onItemChildClick. onItemClick is
        // not registered on the adapter here.
        adapter.setOnItemChildClickListener(this);
    }

    private void initView() {
        contentView = View.inflate(context, R.layout.fdnavi_fdsearch_dialog_call_phone_por, null);
        cancelButton = (Button)contentView.findViewById(R.id.btn_callPhone_cancel);
        phoneList=(RecyclerView) contentView.findViewById(R.id.list_phone);
        //点击取消按钮
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void show2() {
        super.show2();
    }

    private void callPhone(String phone) {
        TelephoneCaller.getInstance().dial(phone);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The number at this position in phoneItems is passed unchanged to TelephoneCaller.
        callPhone(phoneItems.get(position));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
