/*
 * Downloads a car logo image from the URL in customCarIconBean and copies it into CarLogoManager's
 * logo directory under a new time-based file name. When addLocal is set, it then saves a
 * CarLogoBean for the copy and applies the current logo once the save succeeds. Both fields are
 * read in run, so set them before it runs.
 */
package com.fenmerex.navi.util.favoritesuggestiontask;

import com.bumptech.glide.Glide;
import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.model.CarLogoModel;
import com.fenmerex.navi.utils.CarLogoManager;
import com.fenmerex.navi.viewer.widget.carlogowidget.CarLogoBean;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.nanchen.compresshelper.FileUtil;

import java.io.File;

public class CarLogoDownloadTask extends Task {
    private CarLogoModel.CustomCarIconBean customCarIconBean;
    private boolean addLocal;

    @Override
    public void run() {
        super.run();
        if (customCarIconBean == null) {
            return;
        }
        try {
            // get() blocks until Glide has the file, so run waits for the download to finish.
            File file = Glide.with(GlobalUtil.getContext())
                    .load(customCarIconBean.getCarIconURL())
                    .downloadOnly(0, 0).get();
            // The name is the current millisecond time plus .png, for example 1234567890123.png,
            // so each download gets its own file.
            String name = System.currentTimeMillis() + ".png";
            File destination = new File(CarLogoManager.getInstance().getLogoDirectory() + "/" + name);
            FileUtil.copy(file, destination);
            if (addLocal) {
                CarLogoBean carLogoBean = new CarLogoBean();
                carLogoBean.setLogoID(customCarIconBean.getCarIconId());
                carLogoBean.setUpdateTime(customCarIconBean.getUpdateTime());
                // Storing both the server URL and the local file name ties the downloaded copy to
                // its source.
                carLogoBean.setServerFileName(customCarIconBean.getCarIconURL());
                carLogoBean.setLocalFileName(destination.getName());
                CarLogoManager.getInstance().saveCarLogo(carLogoBean,new ResultCallback(){
                    @Override
                    public void onComplete(Object result) {
                           CarLogoManager.getInstance().applyCurrentCarLogo();
                    }

                    @Override
                    public void onFail(Object error) {

                    }
                });
            }
        } catch (Exception e) {
            // Any download, copy or save failure is printed and dropped, and nothing is retried
            // here.
            e.printStackTrace();
        }
    }

    public CarLogoModel.CustomCarIconBean getCustomCarIconBean() {
        return customCarIconBean;
    }

    public void setCustomCarIconBean(CarLogoModel.CustomCarIconBean customCarIconBean) {
        this.customCarIconBean = customCarIconBean;
    }

    public boolean isAddLocal() {
        return addLocal;
    }

    public void setAddLocal(boolean addLocal) {
        this.addLocal = addLocal;
    }
}
