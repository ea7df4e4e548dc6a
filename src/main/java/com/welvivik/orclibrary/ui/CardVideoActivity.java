/*
 * Captures a document photo from the camera preview or picks one from the gallery, shrinks it when
 * needed, and passes its file path to OrcLoadingActivity for recognition. The ORCType and server
 * type read from the launching intent in initORC are forwarded unchanged to the loading and help
 * screens. A camera shot goes onPictureTaken → byteToBitmap → FileUtil.saveBitmap →
 * OrcLoadingActivity. A gallery pick goes through onActivityResult, which resolves a file path and
 * re-saves files larger than FILE_SIZE. When the loading screen returns RESULT_OK, its result
 * intent is handed back to this activity's caller. mFaceBitmap holds the latest decoded image and
 * is recycled in onDestroy.
 */
package com.welvivik.orclibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.orclibrary.R;
import com.welvivik.orclibrary.common.FileUtil;
import com.welvivik.orclibrary.common.ImageUtil;
import com.welvivik.orclibrary.common.ORCType;
import com.welvivik.orclibrary.logic.OrcManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;

/**
 * 视频拍照识别页面
 */
public class CardVideoActivity extends Activity {
    /**
     * Extra key for the ORCType; HelpActivity and OrcLoadingActivity read the same key.
     */
    public static final String KEY_TYPE = "KEY_TYPE";
    public static final String SERVER_TYPE = "SERVER_TYPE";
    /**
     * OrcLoadingActivity reads this path with getSerializableExtra; a String is always put here.
     */
    public static final String KEY_IMAGE_PATH = "KEY_IMAGE_PATH";
    /**
     * Gallery request code, kept distinct from REQUEST_CODE so onActivityResult can tell a gallery
     * pick from a returning loading screen.
     */
    public static final int REQUEST_CODE_ALBUM = 1002;
    private static final int REQUEST_CODE = 1001;
    private static final String TAG = "CardVideoActivity";
    // 检测的图片超过此大小，需要压缩
    private static final int FILE_SIZE = 800 * 1024;
    private CameraPreview mCameraPreview;
    private CameraButton mPicButton;
    private TextView mWarningText;
    private ImageView mHelpExplain;
    private ImageView mOpenPicture;
    /**
     * Stays null when the launching intent has no KEY_TYPE, and initUI still passes it on to
     * getWarningText.
     */
    private ORCType type;
    private Bitmap mFaceBitmap;
    /**
     * Defaults to 0 when the extra is absent; OrcLoadingActivity selects its backend from 0 or 1.
     */
    private int serverType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardvideo);
        mCameraPreview = (CameraPreview) findViewById(R.id.camPreview);
        mPicButton = (CameraButton) findViewById(R.id.startPic);
        mWarningText = (TextView) findViewById(R.id.warningText);
        mHelpExplain = (ImageView) findViewById(R.id.ic_helpexplain);
        mOpenPicture = (ImageView) findViewById(R.id.ic_open_picture);

        mCameraPreview.setCameraFrontBack(1);

        // initORC must run before initUI, because initUI reads type.
        initORC();
        initUI();

        mCameraPreview.setOnTakePicCallBack(new CameraPreview.OnTakePicCallBack() {
            @Override
            public void onPictureTaken(byte[] data) {
                //回调中获取图片并保存
                mFaceBitmap = byteToBitmap(data);
                Intent intent = new Intent(CardVideoActivity.this, OrcLoadingActivity.class);
                intent.putExtra(KEY_TYPE, type);
                intent.putExtra(SERVER_TYPE, serverType);
                // The saved file's path, not the bitmap, is what crosses to the loading screen.
                String iamgePath = FileUtil.saveBitmap(mFaceBitmap);
                intent.putExtra(KEY_IMAGE_PATH, iamgePath);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        mPicButton.setOnClickListener(new CameraButton.OnClickListener() {
            @Override
            public void onClick() {
                // Disabled so a second tap cannot start another capture while one is in flight;
                // onResume enables it again when this screen returns.
                mPicButton.setEnabled(false);
                mCameraPreview.takePicture();
            }
        });
        mOpenPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(CardVideoActivity.this, "打开手机相册", Toast.LENGTH_SHORT).show();
                // The chosen image comes back in onActivityResult under REQUEST_CODE_ALBUM.
                Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
                albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(albumIntent, REQUEST_CODE_ALBUM);
            }
        });
        mHelpExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent helpIntent = new Intent(CardVideoActivity.this, HelpActivity.class);
                helpIntent.putExtra(KEY_TYPE, type);
                helpIntent.putExtra(SERVER_TYPE, serverType);
                startActivity(helpIntent);
            }
        });
    }

    private void initORC() {
        Intent intent = getIntent();
        // Returning early leaves type null and serverType 0.
        if (intent == null || intent.getExtras() == null || !intent.hasExtra(KEY_TYPE)) {
            return;
        }
        type = (ORCType) intent.getSerializableExtra(KEY_TYPE);
        serverType = intent.getIntExtra(SERVER_TYPE, 0);
    }

    private void initUI() {
        mWarningText.setText(OrcManager.getWarningText(type));
    }

    /**
     * byte转bitmap(从相机获取)
     */
    public static Bitmap byteToBitmap(byte[] data) {
        // Integer division logs whole kilobytes, e.g. 1,536,000 bytes logs 1500.
        LogUtil.d(TAG, "图片大小::" + data.length / 1024);
        BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
        // Decodes at half width and half height (a quarter of the pixels), e.g. 4000x3000 becomes
        // 2000x1500 before ImageUtil.ratio.
        bitmapFactoryOptions.inSampleSize = 2;
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        SoftReference<Bitmap> rawBitmap =
                new SoftReference<Bitmap>(BitmapFactory.decodeStream(bis, null, bitmapFactoryOptions));
        Bitmap bitmap = ImageUtil.ratio(rawBitmap.get(), 720, 1080, 0);
        try {
            bis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Same half-size decode as byteToBitmap but from a file; used only for gallery images over
     * FILE_SIZE.
     */
    public static Bitmap pathToBitmap(String filePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 2;
        Bitmap bitmap = new SoftReference<Bitmap>(BitmapFactory.decodeFile(filePath, opts)).get();
        return ImageUtil.ratio(bitmap, 720, 1080, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful loading screen returns bean, type and filePath extras; passing data through
        // unchanged gives them to this activity's caller.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {//拍照
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == REQUEST_CODE_ALBUM && resultCode == RESULT_OK) {//相册选择
            if (data == null) {
                Toast.makeText(CardVideoActivity.this, "图片没找到", Toast.LENGTH_SHORT).show();
                return;
            }
            Uri uri = data.getData();
            String path;
            //带 authority 的 uri，通过内容提供者查询文件路径
            if (!TextUtils.isEmpty(uri.getAuthority())) {
                //从不同的内容提供者获取的uri形式是不同的
                Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                // Some content providers return a null cursor, so that case is reported instead of
                // reading it.
                if (null == cursor) {
                    Toast.makeText(CardVideoActivity.this, "图片没找到", Toast.LENGTH_SHORT).show();
                    return;
                }
                // getColumnIndex gives -1 if the column is missing; that case, or an empty cursor
                // from moveToFirst, yields a null path.
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                path = cursor.moveToFirst() && dataIndex >= 0 ? cursor.getString(dataIndex) : null;
                // The cursor is closed before the null check, so the early return does not leave
                // it open.
                cursor.close();
                if (path == null) {
                    Toast.makeText(CardVideoActivity.this, "图片没找到", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                //为 File 类型
                path = uri.getPath();
            }
            // If the file does not exist, the path is still passed on unchanged and the loading
            // screen deals with it.
            File file = new File(path);
            if (file.exists()) {
                long length = file.length();
                // E.g. a 1,000,000-byte file exceeds 819,200 and is decoded at half size and saved
                // again; a 500 KB file is sent as is.
                if (length > FILE_SIZE) {//大于800k上传前做压缩
                    mFaceBitmap = pathToBitmap(path);
                    String iamgePath = FileUtil.saveBitmap(mFaceBitmap);
                    // The loading screen receives the new smaller copy; the gallery file itself is
                    // not changed.
                    path = iamgePath;
                }
            }
            Intent dIntent = new Intent(CardVideoActivity.this, OrcLoadingActivity.class);
            dIntent.putExtra(KEY_TYPE, type);
            dIntent.putExtra(SERVER_TYPE, serverType);
            dIntent.putExtra(KEY_IMAGE_PATH, path);
            startActivityForResult(dIntent, REQUEST_CODE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mCameraPreview.onResume();
        // Enables the shutter again after coming back from the loading or help screen.
        mPicButton.setEnabled(true);
    }

    @Override
    public void onPause() {
        mCameraPreview.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // mFaceBitmap is null if nothing was captured or picked, hence the null check before
        // recycling.
        mCameraPreview.releaseRes();
        if (mFaceBitmap != null && !mFaceBitmap.isRecycled())
            mFaceBitmap.recycle();
        super.onDestroy();
    }
}
