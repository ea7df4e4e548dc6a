/*
 * Runs the advised ECarController call by passing the captured controller, product item, Poi and
 * join point to orderInfoImpl; the args passed to run are ignored.
 */
package com.ellaza.android.controller;

import com.ellaza.android.bean.Ecar.EcarProductItem;
import com.ellaza.android.query.bean.Poi;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** AspectJ around closure for {@link ECarController}. */
public class ECarEcarPoiClosure extends AroundClosure {

    public ECarEcarPoiClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The casts assume the state order controller, item, Poi, join point; elements of any
        // other type fail with ClassCastException.
        Object[] state = this.state;
        ECarController controller = (ECarController) state[0];
        EcarProductItem item = (EcarProductItem) state[1];
        Poi poi = (Poi) state[2];
        JoinPoint jp = (JoinPoint) state[3];
        ECarController.orderInfoImpl(controller, item, poi, jp);
        return null;
    }
}
