/*
 * Listener callback receiving a clicked map mark and an integer key.
 */
package com.ellaza.android.manager.overlay;

import com.ellaza.map.Mark;

public interface MarkClickListener {
    void onMarkClick(Mark mark,int key);
}
