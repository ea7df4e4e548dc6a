/*
 * Holds the views of one offline-data row, looked up once by id in the constructor so that both
 * adapters can set them on every bind without searching again.
 */
package com.fenmerex.navi.util.customadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellaza.android.mapbarmap.R;

public class OfflineDataViewHolder extends RecyclerView.ViewHolder {
    public ViewGroup groupBackground;
    public TextView titleText;
    public TextView storageText;
    public TextView percentText;
    public TextView statusText;
    public TextView downloadedText;
    public Button extendButton;
    public Button downloadButton;
    public ImageView loadingImage;
    public ProductProgressBar progressBar;
    public ViewGroup titleLine;
    public TextView versionText;

    public OfflineDataViewHolder(View itemView) {
        super(itemView);
        // The casts assume the layout declares each id with the widget type shown; an id missing
        // from the layout leaves its field null.
        groupBackground = (ViewGroup) itemView.findViewById(R.id.group_bk);
        titleText = (TextView) itemView.findViewById(R.id.txt_data);
        storageText = (TextView) itemView.findViewById(R.id.txt_storage);
        percentText = (TextView) itemView.findViewById(R.id.txt_percent);
        statusText = (TextView) itemView.findViewById(R.id.txt_status);
        downloadedText = (TextView) itemView.findViewById(R.id.txt_downloaded);
        extendButton = (Button) itemView.findViewById(R.id.btn_extend);
        downloadButton = (Button) itemView.findViewById(R.id.btn_download);
        loadingImage = itemView.findViewById(R.id.img_loa);
        titleLine = itemView.findViewById(R.id.group_title_line);
        progressBar = (ProductProgressBar) itemView.findViewById(R.id.progressBar);
        versionText = itemView.findViewById(R.id.txt_version);

    }
}
