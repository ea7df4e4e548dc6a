package com.ellaza.android.query;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;

import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.request.NormalQueryRequest;
import com.ellaza.android.query.bean.response.QueryResponse;

/**
 * Sample activity that runs a keyword query as soon as it is created.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The query library runs its searches on the host's main activity, as BaseFragmentActivity registers it.
        GlobalUtil.setMainActivity(this);
        normalQuery();
    }

    /**
     * 一般查询示例
     */
    private void normalQuery() {
        NormalQueryRequest request = new NormalQueryRequest(this);
        request.setCity("北京市");

        request.setLocation(new Point(3990884, 1163856));
        // Each page holds up to 10 results.
        request.setPageSize(10);

        request.setKeywords("大望路");

        request.setQueryListener(new QueryListener() {
            private boolean nextPageRequested;

            @Override
            public void onResult(QueryResponse response) {
                // Requests the second page of the same query once the first page has arrived.
                if (!nextPageRequested) {
                    nextPageRequested = true;
                    request.nextPage();
                }
            }
        });
        request.execute();
    }

    private void nearbyQuery() {

    }
}
