/*
 * Lists CarInfoAndAddress items held by MyRecyclerBaseAdapter, showing plate, position, driving
 * state, speed and today's mileage from each item's aggregated entry. When built with
 * isShowFooter, one extra row is appended at the end as a load-more footer that uses the supplied
 * click listener, and getFooterView exposes it once created. getItemCount and getItemViewType must
 * agree: the footer is always the last position, and item positions 0 to n-1 map straight to
 * getItem.
 */
package com.welvivik.mvvm.module.cars.carlist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.module.monitoring.beans.CarPolymerizeList;
import com.welvivik.mvvm.widget.recyclerview.LoadMoreFooterView;
import com.welvivik.mvvm.widget.recyclerview.MyRecyclerBaseAdapter;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.Utils;

public class MyCarListAdapter1  extends MyRecyclerBaseAdapter<CarInfoAndAddress, MyCarListAdapter1.MyCarListViewHolder> {


    //是否显示脚布局
    private boolean isShowFooter = false;
    private View.OnClickListener mLoadMoreFooterViewOnClickListener;

    /**
     * Set when the footer holder is created and null until then, in which case getFooterView
     * returns null.
     */
    public MyViewHolderFooter footer;


    public MyCarListAdapter1(boolean isShowFooter, View.OnClickListener loadMoreFooterViewOnClickListener) {
        this.isShowFooter = isShowFooter;
        mLoadMoreFooterViewOnClickListener = loadMoreFooterViewOnClickListener;
    }

    @Override
    public MyCarListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the footer type gets a LoadMoreFooterView. Every other type inflates the car row,
        // and its holder is passed to bindOnClickListener.
        if (isShowFooter && R.id.ITEM_TYPE_FOOTER == viewType) {
            footer = new MyViewHolderFooter(new LoadMoreFooterView(parent.getContext()));
            footer.loadMoreFooterView.setOnClickListener(mLoadMoreFooterViewOnClickListener);
            return footer;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_have_info, parent, false);
        MyCarListViewHolder holder = new MyCarListViewHolder(view);
        bindOnClickListener(holder);
        return holder;
    }


    @Override
    public void onBindViewHolder(MyCarListViewHolder holderSrc, int position) {
        if (getItemViewType(position) == R.id.ITEM_TYPE_FOOTER && holderSrc != null && holderSrc.itemView != null) {
            //不是车辆列表 是脚布局
            if (!isShowFooter) {
                holderSrc.itemView.setVisibility(View.GONE);
            } else {
                //列表为空时不显示脚布局
                if (position == 0) {
                    holderSrc.itemView.setVisibility(View.GONE);
                    return;
                }
                holderSrc.itemView.setVisibility(View.VISIBLE);
            }
            return;
        }

        CarPolymerizeList.CarPolymerizeBean carInfoItem = getItem(position).carInfoItem;
        holderSrc.mTv_car_plate.setText(carInfoItem.carPlate);
        holderSrc.tv_location.setText(TextUtils.isEmpty(carInfoItem.position) ? "未知" : carInfoItem.position);
        String carState = "未知";
        // travelStatus 0, 1 and 2 map to driving, parked and offline labels; any other value shows
        // 未知.
        if (2 == carInfoItem.travelStatus) {//	(0:行驶1:停车2:离线)
            carState = "离线";
        } else if (1 == carInfoItem.travelStatus) {
            carState = "停车";
        } else if (0 == carInfoItem.travelStatus) {
            carState = "行驶";
        }
        holderSrc.tv_state.setText(carState);
        // Empty speed and today's mileage are replaced by "0.0" and "0" and written back into the
        // bean, so the row shows "0.0Km/h" and "(今日：0Km)".
        carInfoItem.speed = ObjectUtils.isEmpty(carInfoItem.speed) ? "0.0" : carInfoItem.speed;
        holderSrc.tv_speed.setText(carInfoItem.speed + "Km/h");
        carInfoItem.todayLen = ObjectUtils.isEmpty(carInfoItem.todayLen) ? "0" : carInfoItem.todayLen;
        holderSrc.tv_km_today.setText("(今日：" + carInfoItem.todayLen + "Km)");

        // Statuses outside 0 to 2 leave the speed badge background unchanged.
        switch (carInfoItem.travelStatus) {
            case 0://行驶
                holderSrc.tv_speed.setBackground(Utils.getApp().getResources().getDrawable(R.mipmap.km_bq_lan));
                break;

            case 1: //停车
                holderSrc.tv_speed.setBackground(Utils.getApp().getResources().getDrawable(R.mipmap.km_bq_cheng));
                break;

            case 2: //离线
                holderSrc.tv_speed.setBackground(Utils.getApp().getResources().getDrawable(R.mipmap.km_bq_hui));
                break;
        }

        // The car id is stored on the holder as a string, and the row's tag holds its position as
        // a string, e.g. "2" for the third row.
        holderSrc.carId = carInfoItem.carId + "";
        holderSrc.itemView.setTag(position + "");


    }

    public class MyCarListViewHolder extends RecyclerView.ViewHolder {
        private TextView mTv_car_plate;//车牌
        private TextView tv_location;//车辆位置
        private TextView tv_state;//行驶状态
        private TextView tv_km_today;//今日公里数
        private TextView tv_speed;//当前速度
        public String carId;

        public MyCarListViewHolder(View itemView) {
            super(itemView);
            mTv_car_plate = itemView.findViewById(R.id.tv_car_plate);
            tv_location = itemView.findViewById(R.id.tv_location);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_km_today = itemView.findViewById(R.id.tv_km_today);
            tv_speed = itemView.findViewById(R.id.tv_speed);
        }
    }


    /**
     * Subclassing the row holder lets onCreateViewHolder, whose return type is
     * MyCarListViewHolder, return the footer.
     */
    public class MyViewHolderFooter extends MyCarListViewHolder {
        public LoadMoreFooterView loadMoreFooterView;

        public MyViewHolderFooter(View itemView) {
            super(itemView);
            loadMoreFooterView = (LoadMoreFooterView) itemView;
        }

    }

    /**
     * Writes src to text, cut to maxLength characters plus "..." when longer; for example,
     * "ABCDEFG" with 4 gives "ABCD...". A null or empty src shows 无.
     */
    public void setStrMaxLength(String src, TextView text, int maxLength) {
        if (!TextUtils.isEmpty(src)) {
            if (src.length() > maxLength) {
                text.setText(String.format("%s...", src.substring(0, maxLength)));
            } else {
                text.setText(src);
            }
        } else {
            text.setText("无");
        }
    }

    @Override
    public int getItemCount() {
        if (isShowFooter) {
            // The extra slot is the footer row, so 5 items give a count of 6.
            return super.getItemCount() + 1;
        }
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (!isShowFooter) {
            return R.id.ITEM_TYPE_ITEM;
        }

        // The last position is the footer; with 5 items that is position 5.
        if (position == getItemCount() - 1) {
            return R.id.ITEM_TYPE_FOOTER;
        } else {
            return R.id.ITEM_TYPE_ITEM;
        }
    }

    public LoadMoreFooterView getFooterView(){
        return footer == null ? null :footer.loadMoreFooterView;
    }

}
