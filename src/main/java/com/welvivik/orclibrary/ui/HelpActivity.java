/*
 * Shows a help picture chosen by the ORCType in the KEY_TYPE extra; with no such extra, or a type
 * without a case, the layout's own image stays.
 */
package com.welvivik.orclibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.welvivik.orclibrary.R;
import com.welvivik.orclibrary.common.ORCType;

public class HelpActivity extends Activity {

    private ImageView imgHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);

        imgHelp = (ImageView) findViewById(R.id.img_help);

        Intent intent = getIntent();
        // Returning here keeps the switch from running on a missing type, since a switch on a null
        // enum throws NullPointerException.
        if (null == intent || null == intent.getExtras() || !intent.hasExtra(CardVideoActivity.KEY_TYPE))
            return;
        ORCType type = (ORCType) intent.getSerializableExtra(CardVideoActivity.KEY_TYPE);
        switch (type) {
            case INVOICE_BUYCAR:
                imgHelp.setImageResource(R.drawable.orc_img_help_buycarinvoice);
                break;
            case VEHICLE_LICENSE:
                imgHelp.setImageResource(R.drawable.orc_img_help_vehiclelicense);
                break;
            case DRIVING_LICENSE:
                imgHelp.setImageResource(R.drawable.orc_img_help_drivinglicense);
                break;
            case ID_CARD:
                imgHelp.setImageResource(R.drawable.orc_img_help_idcard);
                break;
        }

    }
}
