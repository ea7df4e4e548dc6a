/*
 * Shows the image at KEY_IMAGE_PATH with a spinning loader, sends it for recognition on a
 * background thread through OrcManager, and returns the parsed result to the caller. initORC picks
 * the backend by serverType: 0 wires onRequestListener and 1 wires onHwRequestListener. Both
 * listeners post to mHandler, so parsing, backSuccess and orcFail run on the main thread.
 * backSuccess sets RESULT_OK with the parsed bean and finishes, while orcFail keeps the screen
 * open with a message. onCreate must call initORC before uploadImage, because the upload thread
 * uses orcManager, mFaceBitmap and iamgePath set there.
 */
package com.welvivik.orclibrary.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.orclibrary.R;
import com.welvivik.orclibrary.bean.OrcResultBean;
import com.welvivik.orclibrary.common.ORCType;
import com.welvivik.orclibrary.common.YTServerAPI;
import com.welvivik.orclibrary.common.hw.HwServerAPI;
import com.welvivik.orclibrary.logic.OrcManager;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrcLoadingActivity extends Activity {
    private static final String TAG = "OrcLoadingActivity";
    private ImageView imgPrcpic;
    private ImageView imgOrcLoading;
    private TextView tvOrcing;
    private ImageView imgClose;
    private ORCType type;
    private String iamgePath;
    private Bitmap mFaceBitmap;
    /**
     * Created in onCreate on the main thread, so runnables posted from listener threads run there;
     * onDestroy clears it.
     */
    private Handler mHandler;
    private Gson gson = new Gson();
    /**
     * Stays null if KEY_TYPE is missing or serverType is neither 0 nor 1; the upload thread then
     * throws inside its try and shows the generic failure.
     */
    private OrcManager orcManager;
    private int serverType;

    /**
     * ORC服务器返回结果回调，结果转到主线程处理
     */
    private YTServerAPI.OnRequestListener onRequestListener = new YTServerAPI.OnRequestListener() {


        @Override
        public void onSuccess(int statusCode, final String responseBody) {
            LogUtil.d(TAG, responseBody);
            // Skips handling once the user has closed the screen with imgClose.
            if (isFinishing()) {
                LogUtil.d(TAG, "isFinishing");
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {

                        // Non-ID-card replies are one OrcResultBean at the top level; code 0 sends
                        // the whole body to backSuccess.
                        if (type != ORCType.ID_CARD) {
                            OrcResultBean resultBean = gson.fromJson(responseBody, OrcResultBean.class);
                            if (resultBean.code == 0) {
                                backSuccess(responseBody);
                            } else {
                                orcFail("请您按照提示信息进行拍照哦");
                            }
                        } else {
                            // ID-card replies wrap results in result_list, and only its first
                            // element is checked and passed on; an empty list gives the generic
                            // failure, and a missing list throws into the catch below.
                            JSONObject jsonObject = new JSONObject(responseBody);
                            JSONArray jsonArray = jsonObject.getJSONArray("result_list");
                            if (null != jsonArray && jsonArray.length() > 0) {
                                String resultJsonObject = jsonArray.get(0).toString();
                                OrcResultBean resultBean = gson.fromJson(jsonArray.get(0).toString(), OrcResultBean.class);
                                if (resultBean.code == 0) {
                                    backSuccess(resultJsonObject);
                                } else {
                                    orcFail("请您按照提示信息进行拍照哦");
                                }
                            } else {
                                orcFail();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        orcFail();
                    }
                }
            });
        }

        @Override
        public void onFailure(final int statusCode) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // For ID cards an HTTP 400 is shown as a photo problem; every other status
                    // gets the generic message.
                    if (type == ORCType.ID_CARD && statusCode == 400) {
                        orcFail("请您按照提示信息进行拍照哦");
                    } else {
                        orcFail();
                    }
                }
            });
        }
    };


    /**
     * HwServerAPI 服务回调
     */
    private HwServerAPI.OnHwRequestListener onHwRequestListener = new HwServerAPI.OnHwRequestListener() {
        @Override
        public void onSuccess(final String responseBody) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        // Success means the top level has a "result" object; its string goes to
                        // backSuccess, which uses analysisContentByHw since serverType is 1.
                        if (jsonObject.has("result")) {
                            String resultJsonObject = jsonObject.getJSONObject("result").toString();
                            backSuccess(resultJsonObject);
                        } else {
                            orcFail("请您按照提示信息进行拍照哦");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        orcFail();
                    }
                }
            });
        }

        @Override
        public void onFailure(String erroMessage) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    orcFail();
                }
            });
        }
    };


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_orc_loading);

        imgPrcpic = (ImageView) findViewById(R.id.img_orcpic);
        imgPrcpic.setAdjustViewBounds(true);
        imgOrcLoading = (ImageView) findViewById(R.id.img_orc_loading);
        imgClose = (ImageView) findViewById(R.id.img_orc_close);
        tvOrcing = (TextView) findViewById(R.id.tv_orcing);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrcLoadingActivity.this.finish();
            }
        });
        // Only gives press feedback; returning false leaves the event unconsumed so the click
        // listener still runs and finishes.
        imgClose.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        imgClose.setScaleX(0.85f);
                        imgClose.setScaleY(0.85f);
                        imgClose.setColorFilter(Color.parseColor("#60000000"));
                        break;
                    case MotionEvent.ACTION_UP:
                        imgClose.setScaleX(1.0f);
                        imgClose.setScaleY(1.0f);
                        imgClose.setColorFilter(Color.parseColor("#00ffffff"));
                        break;
                }

                return false;
            }
        });
        // Must exist before initORC and uploadImage, since every listener callback posts to it.
        mHandler = new Handler();
        initORC();
        uploadImage();
    }

    private void initORC() {

        Intent intent = getIntent();
        if (null == intent || null == intent.getExtras() || !intent.hasExtra(CardVideoActivity.KEY_TYPE))
            return;
        type = (ORCType) intent.getSerializableExtra(CardVideoActivity.KEY_TYPE);
        serverType = intent.getIntExtra(CardVideoActivity.SERVER_TYPE, 0);
        LogUtil.d(TAG, "orcType:" + type.name());
        if (serverType == 0) {
            orcManager = new OrcManager(type, onRequestListener, getApplicationContext());
        } else if (serverType == 1) {
            orcManager = new OrcManager(type, onHwRequestListener, getApplicationContext(), 1);
        }
        iamgePath = (String) intent.getSerializableExtra(CardVideoActivity.KEY_IMAGE_PATH);
        Uri uri = Uri.fromFile(new File(iamgePath));
        try {
            // Full-resolution decode of the saved file; on IOException mFaceBitmap stays null and
            // the upload still runs with it and iamgePath.
            mFaceBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The preview loads straight from the URI, independent of whether mFaceBitmap decoded.
        imgPrcpic.setImageURI(uri);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        if (null != anim)
            imgOrcLoading.startAnimation(anim);
    }

    private void uploadImage() {

        // Recognition runs off the main thread and reports through the listeners; only exceptions
        // thrown directly by startRecognition are caught here and turned into orcFail on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    orcManager.startRecognition(mFaceBitmap, iamgePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            orcFail();
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * The string is parsed by analysisContentByHw for serverType 1 and by analysisContent
     * otherwise; a null bean counts as failure.
     */
    private void backSuccess(String resultBean) {
        Serializable bean;
        if (serverType == 1) {
            bean = orcManager.analysisContentByHw(resultBean);
        } else {
            bean = orcManager.analysisContent(resultBean);
        }
        if (null == bean) {
            orcFail();
            return;
        }
        imgOrcLoading.clearAnimation();
        Intent intent = new Intent();
        intent.putExtra("bean", bean);
        intent.putExtra("type", type);
        // The serverType extra is added only for 1; for 0 it is absent from the result.
        if (serverType == 1) {
            intent.putExtra("serverType", serverType);
        }
        // Returns the path actually recognised, which may be the smaller copy CardVideoActivity
        // saved.
        intent.putExtra("filePath", iamgePath);
        setResult(RESULT_OK, intent);
        finish();
    }


    private void orcFail() {
        orcFail("系统开小差了，请您稍后重试");
    }

    /**
     * Failure neither sets a result nor finishes, so leaving by imgClose or Back returns the
     * default RESULT_CANCELED.
     */
    private void orcFail(String msg) {
        tvOrcing.setText(msg);
        imgOrcLoading.clearAnimation();
        imgOrcLoading.setVisibility(View.GONE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops runnables still queued, so a late server reply does not update views after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
    }
}
