/*
 * Binds each nearby-search category to a row that holds a title, up to ten sub-category buttons in
 * two groups, and eight separator images. On each bind, bindNearby loads the row's buttons and
 * separators into the shared buttons and imageView arrays. It then hides every button, shows one
 * button per child label, shows the second group when needed, and sets the separators from the
 * child count. Clicks on all ten buttons go to the adapter's child click listener.
 */
package com.fenmerex.navi.viewer.widget.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellaza.android.bean.search.SearchNearbyBean;
import com.ellaza.android.mapbarmap.R;

import java.util.List;

public class SearchNearbyAdapter extends BaseQuickAdapter<SearchNearbyBean, BaseViewHolder> {

    private List<SearchNearbyBean> mBeans;
    private Context mContext;
    /**
     * These arrays are refilled from the current row's holder on every bind, so they hold the
     * right views only during a bindNearby call. Index i matches btn_item(i+1) and img_line(i+1).
     */
    private Button[] buttons = new Button[10];
    private ImageView[] imageView = new ImageView[8];
    @Override
    protected void convert(BaseViewHolder helper, SearchNearbyBean item) {
        bindNearby(helper, item);

    }


    public SearchNearbyAdapter(List<SearchNearbyBean> data, Context context) {
        super(R.layout.fdnavi_fditem_nearby_list_land, data);
        mBeans = data ;
        mContext = context ;

    }

    /**
     * 绑定ITEM布局显示
     * 
     * @param helper holder
     * @param item item
     */
    protected void bindNearby(BaseViewHolder helper, SearchNearbyBean item) {
        // 设置大类名称
        helper.setText(R.id.item_name, item.getTitle());
        final int count = item.getChildList().size();
        // 设置搜索类型按钮
        buttons[0] = (Button) helper.getView(R.id.btn_item1);
        buttons[1] = (Button) helper.getView(R.id.btn_item2);
        buttons[2] = (Button) helper.getView(R.id.btn_item3);
        buttons[3] = (Button) helper.getView(R.id.btn_item4);
        buttons[4] = (Button) helper.getView(R.id.btn_item5);
        buttons[5] = (Button) helper.getView(R.id.btn_item6);
        buttons[6] = (Button) helper.getView(R.id.btn_item7);
        buttons[7] = (Button) helper.getView(R.id.btn_item8);
        buttons[8] = (Button) helper.getView(R.id.btn_item9);
        buttons[9] = (Button) helper.getView(R.id.btn_item10);
        // 设置按钮间分隔符
        imageView[0] = (ImageView) helper.getView(R.id.img_line1);
        imageView[1] = (ImageView) helper.getView(R.id.img_line2);
        imageView[2] = (ImageView) helper.getView(R.id.img_line3);
        imageView[3] = (ImageView) helper.getView(R.id.img_line4);
        imageView[4] = (ImageView) helper.getView(R.id.img_line5);
        imageView[5] = (ImageView) helper.getView(R.id.img_line6);
        imageView[6] = (ImageView) helper.getView(R.id.img_line7);
        imageView[7] = (ImageView) helper.getView(R.id.img_line8);

        // 遍历，全部按钮不可见
        for (int i = 0; i < buttons.length; i++) {
            // Hiding every button first clears labels left over from a recycled row. INVISIBLE
            // keeps each slot's space, so the shown buttons stay in their columns.
            buttons[i].setVisibility(View.INVISIBLE);

        }
        // 设置按钮的文字和可见状态
        for (int i = 0; i < item.getChildList().size(); i++) {
            buttons[i].setVisibility(View.VISIBLE);
            buttons[i].setText((CharSequence) item.getChildList().get(i));

        }

        // 超过5个时显示第二行的布局

        if (count > 5) {
            helper.getView(R.id.lin_group2).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.lin_group2).setVisibility(View.GONE);
        }
        
        //设置分隔符的隐藏和显示
        if(count < 10 && count > 4){
            for (int i = 0;i <imageView.length;i ++){
                imageView[i].setVisibility(View.INVISIBLE);
            }
            for (int i = 0;i < imageView.length -1;i ++){
                imageView[i].setVisibility(View.VISIBLE);
            }
        }else {
            for (int i = 0; i < imageView.length; i++) {
                imageView[i].setVisibility(View.VISIBLE);
            }


        }


        // 设置按钮监听
        helper.addOnClickListener(R.id.btn_item1);
        helper.addOnClickListener(R.id.btn_item2);
        helper.addOnClickListener(R.id.btn_item3);
        helper.addOnClickListener(R.id.btn_item4);
        helper.addOnClickListener(R.id.btn_item5);
        helper.addOnClickListener(R.id.btn_item6);
        helper.addOnClickListener(R.id.btn_item7);
        helper.addOnClickListener(R.id.btn_item8);
        helper.addOnClickListener(R.id.btn_item9);
        helper.addOnClickListener(R.id.btn_item10);

    }
}
