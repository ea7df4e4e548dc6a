/*
 * Installs a runtime-log size limit, read on every call from the online memoryCacheLogSize
 * setting, and registers the map task handler factory with MapHttpHandlerUtil. It is called from
 * NaviApplication's static initializer.
 */
package com.ellaza.android;

import com.ellaza.android.config.OnlineConfig;
import com.ellaza.android.maptask.MapTaskHandlerFactory;
import com.ellaza.android.mapbarmap.log.RuntimeLog;
import com.ellaza.android.util.MapHttpHandlerUtil;

class RuntimeLogInitializer {
    static void initRuntimeLog() {
        RuntimeLog.setRelation(new RuntimeLog.Relation() {
            @Override
            public int getRuntimeLogMaxSize() {
                return OnlineConfig.memoryCacheLogSize.get();
            }
        });

        MapHttpHandlerUtil.initFactory(MapTaskHandlerFactory.getInstance());
    }
}
