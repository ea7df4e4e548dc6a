/*
 * Shows each car as one of two row kinds chosen by bind status. Bound cars ("3") get a row with
 * plate, location, driving state, speed and today's mileage; all others get a row with plate and a
 * hint to fix the VIN. refresh replaces the list and redraws everything, and taps go to the one
 * listener set by the activity. Rows read mCarInfoList directly, so its contents and order must
 * match what was last passed to refresh.
 */
package com.welvivik.mvvm.module.cars.carlist;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.framework.Constants;
import com.welvivik.mvvm.module.cars.entity.CarInfo;
import com.welvivik.mvvm.widget.recyclerview.OnRecyclerViewItemClick;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的车辆列表适配器
 */

public class MyCarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the very list passed to refresh, not a copy; it is null before the first refresh.
     */
    private List<CarInfo> mCarInfoList;//当前页面的车辆数据
    private OnRecyclerViewItemClick<CarInfo> mOnItemClickListener;//点击事件监听
    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int NO_INFO = 0;//无车辆配置信息
    private final int HAVE_INFO = 1;//有车辆配置信息


    List<CarInfo> getCarInfoList() {
        // A null list yields a fresh empty list that is not stored. Callers can therefore check
        // size without a null check, but cannot add rows through it.
        if (mCarInfoList == null) {
            return new ArrayList<>();
        }
        return mCarInfoList;
    }

    void refresh(List<CarInfo> list) {
        mCarInfoList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case NO_INFO: //无车辆配置信息
                return new NoInfoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_no_info, parent, false)
                );

            case HAVE_INFO://有车辆配置信息
                return new HaveInfoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_have_info, parent, false)
                );

            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case NO_INFO: //无车辆配置信息
                ((NoInfoHolder) holder).setData(mCarInfoList.get(position));
                break;

            case HAVE_INFO://有车辆配置信息
                ((HaveInfoHolder) holder).setData(mCarInfoList.get(position));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (ObjectUtils.isNotEmpty(mCarInfoList)) {
            // Only status "3" gives the detailed row; "1", "2" and any other value give the hint
            // row.
            return mCarInfoList.get(position).getBindStatus().equals("3") ? HAVE_INFO : NO_INFO;
        }

        // -1 is returned only for an empty list; getItemCount is then 0, so no row asks for it.
        return -1;
    }

    @Override
    public int getItemCount() {
        return ObjectUtils.isEmpty(mCarInfoList) ? 0 : mCarInfoList.size();
    }

    void setOnItemClickListener(OnRecyclerViewItemClick<CarInfo> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 有车辆配置信息holder
     */
    class HaveInfoHolder extends RecyclerView.ViewHolder {
        private TextView mTv_car_plate;//车牌
        private TextView tv_location;//车辆位置
        private TextView tv_state;//行驶状态
        private TextView tv_km_today;//今日公里数
        private TextView tv_speed;//当前速度

        HaveInfoHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(onClickListener);
            mTv_car_plate = itemView.findViewById(R.id.tv_car_plate);
            tv_location = itemView.findViewById(R.id.tv_location);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_km_today = itemView.findViewById(R.id.tv_km_today);
            tv_speed = itemView.findViewById(R.id.tv_speed);
        }

        @SuppressLint("SetTextI18n")
        public void setData(CarInfo info) {
            mTv_car_plate.setText(info.getCarPlate());
            tv_location.setText(ObjectUtils.isEmpty(info.getLocation()) ? "暂无车辆位置" : info.getLocation());
            // The state label comes from Constants.carDriveStateMap, keyed by travelStatus.
            tv_state.setText(Constants.carDriveStateMap.get(info.getTravelStatus()));
            // Empty speed and mileage are replaced with "0.0" and "0" and written back into the
            // CarInfo. An empty speed therefore shows as "0.0Km/h" and empty mileage as
            // "(今日：0Km)".
            info.setSpeed(ObjectUtils.isEmpty(info.getSpeed()) ? "0.0" : info.getSpeed());
            tv_speed.setText(info.getSpeed() + "Km/h");
            info.setMileageToday(ObjectUtils.isEmpty(info.getMileageToday()) ? "0" : info.getMileageToday());
            tv_km_today.setText("(今日：" + info.getMileageToday() + "Km)");

            // Statuses 0, 1 and 2 each pick a different speed badge background; any other value
            // leaves the background unchanged.
            switch (info.getTravelStatus()) {
                case 0://行驶
                    tv_speed.setBackground(Utils.getApp().getResources().getDrawable(R.mipmap.km_bq_lan));
                    break;

                case 1: //停车
                    tv_speed.setBackground(Utils.getApp().getResources().getDrawable(R.mipmap.km_bq_cheng));
                    break;

                case 2: //离线
                    tv_speed.setBackground(Utils.getApp().getResources().getDrawable(R.mipmap.km_bq_hui));
                    break;
            }
        }


        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The row index is taken as one less than the adapter position, so adapter
                    // position 1 reads row 0. The position argument passed on is not shifted.
                    mOnItemClickListener.onItemClick(getAdapterPosition(), mCarInfoList.get(getAdapterPosition() - 1));
                }
            }
        };
    }

    /**
     * 无车辆配置信息holder
     */
    class NoInfoHolder extends RecyclerView.ViewHolder {
        private TextView mTv_car_plate;
        private TextView tv_tip;

        NoInfoHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(onClickListener);
            mTv_car_plate = itemView.findViewById(R.id.tv_car_plate);
            tv_tip = itemView.findViewById(R.id.tv_tip);
        }

        public void setData(CarInfo info) {
            mTv_car_plate.setText(ObjectUtils.isEmpty(info.getCarPlate()) ? "暂无车牌号" : info.getCarPlate());
            // Status "1" asks for the VIN and "2" asks to check it; other statuses leave the tip
            // text unchanged.
            if (info.getBindStatus().equals("1")) {
                tv_tip.setText("请完善车辆VIN码");
            } else if (info.getBindStatus().equals("2")) {
                tv_tip.setText("请检查车辆VIN码是否正确");
            }
        }

        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // Uses the same shifted lookup as HaveInfoHolder: adapter position n reads row
                    // n - 1.
                    mOnItemClickListener.onItemClick(getAdapterPosition(), mCarInfoList.get(getAdapterPosition() - 1));
                }
            }
        };
    }
}
