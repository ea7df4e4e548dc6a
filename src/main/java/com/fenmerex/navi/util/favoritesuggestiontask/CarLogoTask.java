/*
 * Syncs one local car logo with the server according to its state. A logo with ID 0 is uploaded
 * unless the logo list is full, a logo marked for deletion is deleted on the server, and any other
 * logo is verified. After an upload or a verify succeeds, the server's update time is written back
 * to the bean, along with the new ID for an upload, and the bean is stored through
 * CarLogoEyeProvideUtil.
 */
package com.fenmerex.navi.util.favoritesuggestiontask;

import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.model.CarLogoModel;
import com.fenmerex.navi.utils.CarLogoManager;
import com.fenmerex.navi.viewer.widget.carlogowidget.CarLogoBean;
import com.fenmerex.navi.utils.UserDataUtil;
import com.ellaza.android.mapbarmap.db.CarLogoEyeProvideUtil;

public class CarLogoTask extends Task {

    private CarLogoBean carLogoBean;

    @Override
    public void run() {
        super.run();
        if (carLogoBean == null) {
            return;
        }
        // ID 0 marks a logo the server has not yet numbered; once an upload stores the returned
        // ID, later runs take the else branch.
        if (carLogoBean.getLogoID() == 0) {
            if (CarLogoManager.getInstance().isLogoListFull()) {
                return;
            }
            CarLogoManager.getInstance().uploadLogo(carLogoBean, new ResultCallback<CarLogoModel>() {
                @Override
                public void onComplete(CarLogoModel result) {
                    carLogoBean.setUpdateTime(result.getCustomCarIcon().getUpdateTime());
                    carLogoBean.setLogoID(result.getCustomCarIcon().getCarIconId());
                    CarLogoEyeProvideUtil.updateCarLogo(carLogoBean);
                }

                @Override
                public void onFail(CarLogoModel error) {

                }
            });
        } else {
            // This branch only sends the delete and changes no local record here.
            if (carLogoBean.getLocalStatus() == UserDataUtil.MODIFY_DATA_DELETE) {
                CarLogoManager.getInstance().deleteLogoOnServer(carLogoBean);
            } else {
                CarLogoManager.getInstance().verifyLogo(carLogoBean, new ResultCallback<CarLogoModel>() {
                    @Override
                    public void onComplete(CarLogoModel result) {
                        carLogoBean.setUpdateTime(result.getCustomCarIcon().getUpdateTime());
                        CarLogoEyeProvideUtil.updateCarLogo(carLogoBean);
                    }

                    @Override
                    public void onFail(CarLogoModel error) {

                    }
                });
            }
        }
    }

    public CarLogoBean getCarLogoBean() {
        return carLogoBean;
    }

    public void setCarLogoBean(CarLogoBean carLogoBean) {
        this.carLogoBean = carLogoBean;
    }
}
