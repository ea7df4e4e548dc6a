/*
 * Singleton that downloads the update package described by SoftwareUpdateController's
 * CheckUpdateModel into a "download" folder under the storage root, and reports each phase to the
 * registered UpdateListeners. init() loads the model, and startDownload() must come after it;
 * otherwise the download thread finds no model and returns at once. The download runs on its own
 * thread, which posts completion and failure codes to uiHandler; the handler then shows the
 * install prompt or a failure dialog. The public state field holds the last phase set by the
 * notify methods, which run both on the download thread and in the handler.
 */
package com.fenmerex.navi.util.updateapk;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.fenmerex.navi.model.CheckUpdateModel;
import com.fenmerex.navi.page.setting.SettingAboutUsPage;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.viewer.widget.dialog.DownloadFailureDialog;
import com.ellaza.android.controller.SoftwareUpdateController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.util.storage.StoragePaths;
import com.ellaza.android.widget.CustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 下载更新
 */
public class ApkUpdateManager {
	/**
	 * These values are written to state and are also the message codes that uiHandler switches on.
	 */
	public  static final int STATE_DOWNLOADING = 1;
	public  static final int STATE_FINISHED = 2;
	public  static final int STATE_FAILED = 3;
	private Handler handler;
	private int progress;
    private CharSequence message;
    private boolean ready;
    private int pendingProgress;
    private boolean cancelled = false;
    private String downloadDir;
    private String dialogTag = "CommonProgressDialog";
    private int percent;
    private CheckUpdateModel updateModel;
    private String progressFormat;
    private NumberFormat percentFormat;
    /**
     * cancel() clears this flag so that a stop requested by the user skips the failure dialog; it
     * is set back to true after each download loop ends.
     */
    private boolean showFailureDialog = true;
    private ArrayList<UpdateListener> listeners = new ArrayList<UpdateListener>();
	/**
	 * Starts as STATE_FINISHED before any download has run.
	 */
	public int state = STATE_FINISHED;
	
	
	/**
	 * Holder idiom: INSTANCE is created when InstanceHolder is first loaded, which happens on the
	 * first getInstance() call.
	 */
	public static ApkUpdateManager getInstance(){
		return InstanceHolder.INSTANCE;
	};
	public static final class InstanceHolder {
		public static final ApkUpdateManager INSTANCE = new ApkUpdateManager();
	}

	public void init() {
		updateModel = SoftwareUpdateController.SoftwareUpdateControllerHolder.INSTANCE.getCheckUpdateModel();
		initFormat();
		// new Handler() binds to the Looper of the calling thread, so init() has to run on a
		// thread that has one, such as the main thread.
		handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        notifyHandler();
        // Replays any size or progress values stored before init().
        if(progress > 0){
        	onSizeKnown(progress);
        }
        if(pendingProgress > 0){
        	updateProgress(pendingProgress);
        }
	}
    /**
     * With these settings, sizes of 1.5 and 12.25 format as "1.50M/12.25M", and the percent format
     * shows no fraction digits.
     */
    private void initFormat() {
    	 progressFormat = "%1.2fM/%2.2fM";
	 	 percentFormat = NumberFormat.getPercentInstance();
	 	 percentFormat.setMaximumFractionDigits(0);
	}

	public void onSizeKnown(int size) {
		
	}

	public void onProgressChanged(int progress) {

	}

	
	private void notifyHandler() {
		handler.sendEmptyMessage(0);
	}


	public void onCancelChanged(boolean cancel) {
	}

	public int getProgress() {
        return progress;
    }

	/**
	 * 更新进度
	 * @param progress  进度
	 */
    public void updateProgress(int progress) {
        // Until ready is true, the value is only stored in pendingProgress, and init() replays it
        // later.
        if (ready) {
            notifyHandler();
        } else {
            pendingProgress = progress;
        }
    }

    /**
     * 取消
     */
    public void cancel() {
    	// Only sets flags: the download thread checks cancelled after each chunk and leaves its
    	// loop, and state is marked STATE_FAILED right away.
    	showFailureDialog = false;
        cancelled = true;
        state = STATE_FAILED;
    }
    
    /**
     * 开始下载
     */
	public void startDownload() {
		// The cancel flag is reset so that an earlier cancel() does not stop the new download
		// after its first chunk; each call starts another thread.
		cancelled = false;
		new DownloadThread2().start();

	}
    private class  DownloadThread2 extends  Thread{
    	@Override
		public void run() {
    		// With no model or an empty path, nothing is reported, not even onStart.
    		if(updateModel==null || StringUtil.isNull(updateModel.getPath())){
    			return;
    		}
    		notifyStart();
    		try {
    			// If external storage is not mounted, the thread ends after notifyStart with no
    			// success or failure report.
    			boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    			if (sdCardExist) {
    				String rootPath = StoragePaths.getRootPath() + "/";
    				downloadDir = rootPath + "download";
    				URL url = new URL(updateModel.getPath());
    				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    				conn.connect();
    				// HttpURLConnection returns -1 when the length is unknown; this value decides
    				// below whether the end of the stream counts as success.
    				int tmpLength = conn.getContentLength();
    				InputStream is = conn.getInputStream();
    				File filek = new File(downloadDir);
    				if (!filek.exists()) {
    					filek.mkdir();
    				}
    				File file = new File(downloadDir, updateModel.getName());
    				FileOutputStream fos = null;
    				try {
    					fos = new FileOutputStream(file);
    				} catch (Exception  e) {
    				}
    				/**
    				 * 每秒最多通知一次Notification
    				 */
    				int count = 0;
    				int lastSecond = 0;
    				byte buf[] = new byte[1024];
    				do {
    					int numread = is.read(buf);
    					count += numread;

    					// Percent is computed from the bytes read so far, e.g. 512000 of 1024000
    					// bytes gives 50.
    					percent = (int) (((float) count / tmpLength) * 100);
    					// Listeners hear about progress only when the clock second changes, e.g.
    					// chunks read at seconds 14, 14 and 15 give reports at 14 and 15 only.
    					int second = Calendar.getInstance().get(Calendar.SECOND);
    					if(lastSecond != second){
    						notifyProgress(percent, count, tmpLength);
    						lastSecond = second;
    					}
    					uiHandler.sendEmptyMessage(STATE_DOWNLOADING);
    					// read() returns -1 at the end of the stream; this counts as finished only
    					// if the server gave a positive length, and otherwise it is reported as a
    					// failure with the offline toast.
    					if (numread <= 0) {
    						// 下载完成
    						if (tmpLength > 0) {
    							uiHandler.sendEmptyMessage(STATE_FINISHED);
    						} else {
    							notifyFailure();
    							ToastHelper.show(R.string.fdnavi_fd_data_offline);
    						}
    						break;
    					}
    					fos.write(buf, 0, numread);
    				} while (!cancelled);
    				fos.close();
    				is.close();
    				if (cancelled && showFailureDialog) {
    					uiHandler.sendEmptyMessage(STATE_FAILED);
    				}
    				// Resets the flag so the next download can show the failure dialog again.
    				showFailureDialog = true;
    			}
    		} catch (MalformedURLException e) {
    			notifyFailure();
                e.printStackTrace();
            } catch (IOException e) {
            	notifyFailure();
            	// An I/O error also opens SettingAboutUsPage unless that page is already on top,
            	// then shows the offline toast.
            	if (!(BackStackManager.getInstance().getCurrent() instanceof SettingAboutUsPage)) {
           			PageManager.go(new SettingAboutUsPage());
            	 }
            	ToastHelper.show(R.string.fdnavi_fd_data_offline);
            	e.printStackTrace();
            } catch (Exception e) {
            	notifyFailure();
            	e.printStackTrace();
            } 
    	}
    }
  
    /**
     * Created when the singleton is constructed, so messages run on that thread's Looper;
     * STATE_DOWNLOADING messages are ignored.
     */
    private Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STATE_DOWNLOADING:
				break;
			case STATE_FINISHED:
				//通知栏添加
				notifySuccess();
				// The confirm button registers an install listener that closes the dialog once
				// installation starts, then calls installApk(); the other button only closes the
				// dialog.
				final CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
				dialog.setTitle("");
				dialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_download_success));
				dialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
				dialog.setSecondButtonText(GlobalUtil.getContext().getString(R.string.fdnavi_fd_btn_install_ok));
				dialog.setFirstButtonText(GlobalUtil.getContext().getString(R.string.fdnavi_fd_btn_install_cancel));
				dialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						ApkInstaller.getInstance().setInstallListener(new ApkInstaller.InstallListener() {
							@Override
							public void onInstallStarted() {
								dialog.dismiss();
							}
						});
						installApk();
					}
				});
				dialog.setFirstButtonListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialog.dismiss();
					}
				});
				dialog.show();
				break;
			case STATE_FAILED:
				notifyFailure();
				// The failure dialog cannot be dismissed by touching outside it.
				final DownloadFailureDialog dia = new DownloadFailureDialog(GlobalUtil.getMainActivity());
				dia.setCanceledOnTouchOutside(false);
				dia.show();
				break;
			}
		};
	};

    /**
     * Uses the folder set by the last download run and the model's file name, so it needs a
     * download to have run first.
     */
    private void installApk() {
		ApkInstaller.getInstance().install(downloadDir,updateModel.getName(),GlobalUtil.getContext());
    }
    
    /**
     * null and duplicate listeners are ignored, so each registered listener is called once per
     * event.
     */
    public void addListener(UpdateListener listener){
    	if(listener == null ){
    		return;
    	}
    	if(listeners.contains(listener)){
    		return;
    	}
    	listeners.add(listener);
    }
    
    public void removeListener(UpdateListener listener){
    	if(listener == null ){
    		return;
    	}
    	if(!listeners.contains(listener)){
    		return;
    	}
    	listeners.remove(listener);
    }
    
    /**
     * Each notify method that changes state sets it before calling the listeners, so a listener
     * that reads state sees the new phase.
     */
    private void notifyStart(){
    	state = STATE_DOWNLOADING;
    	for(UpdateListener listener: listeners){
    		listener.onStart();
    	}
    }
    
    private void notifyProgress(int percent,int completeSize,int fileSize ){
    	for(UpdateListener listener: listeners){
    		listener.onProgress(percent,completeSize,fileSize);
    	}
    }
    private void notifySuccess(){
    	state = STATE_FINISHED;
    	for(UpdateListener listener: listeners){
    		listener.onSuccess();
    	}
    }
    private void notifyFailure(){
    	state = STATE_FAILED;
    	for(UpdateListener listener: listeners){
    		listener.onFailure();
    	}
    }
}
