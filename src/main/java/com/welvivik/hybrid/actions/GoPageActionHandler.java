/*
 * Routes a "goPage" request by its pageName. One name shows a toast chosen by whether the
 * arguments carry a carId, another opens the calendar activity with fixed extras, and any other
 * name, including TrackTrip, does nothing. The arguments arrive as a JSON string and are turned
 * into a map before a branch is chosen.
 */
package com.welvivik.hybrid.actions;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.hybrid.NewWebviewFragment;
import com.welvivik.hybrid.SimpleActionHandler;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.hybrid.utils.JsonObjectUtil;
import com.welvivik.library_base.widget.ModelCalendarActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 大 H5 跳转到小 H5
 */
public class GoPageActionHandler extends SimpleActionHandler {

    public GoPageActionHandler(NewWebviewFragment fragment) {
        super("goPage", fragment);
    }

    private static final String KEY_PAGENAME = "pageName";
    private static final String KEY_ARGUMENNTS = "arguments";
    private static final String TEST_PAGE = "JIFEN_STORE";

    @Override
    public void handleAction(@NonNull String action, @Nullable JSONObject actionMessage, @Nullable XJsCallback callback) {
        if (actionMessage == null) { return; }

        // optString returns an empty string for a missing pageName, so the equals call below
        // always has a non-null receiver, and an absent name falls through every branch.
        String pageName = actionMessage.optString(KEY_PAGENAME);
        HashMap<String, String> params = JsonObjectUtil.jsonObjectStringToHasMap(actionMessage.optString(KEY_ARGUMENNTS));
        if (pageName.equals(TEST_PAGE)) {
            // For example, arguments of {"carId":"12"} give the first toast, while a missing or
            // empty carId gives the second.
            String carId = params.get("carId");
            if (!TextUtils.isEmpty(carId)) {
                Toast.makeText(getActivity(), "跳转对应页面", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
            }
        } else if(TextUtils.equals(pageName,"DefineTimePage")) {
            //自定义时间段
            Intent intent = new Intent(getActivity(), ModelCalendarActivity.class);
            intent.putExtra("KEY_FROM", "1");
            intent.putExtra("KEY_DAYCOUNT", 60);
            getActivity().startActivity(intent);
        }else if(TextUtils.equals(pageName,"TrackTrip")){
        }
    }

}
