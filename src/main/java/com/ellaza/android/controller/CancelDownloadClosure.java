package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * State is {controller, join point} from cancelDownload. run ignores its argument and uses the
 * stored state.
 */
public class CancelDownloadClosure extends AroundClosure {
public CancelDownloadClosure (Object[] args) { super(args); }
@Override
public Object run(Object[] args) {
Object[] state = this.state;
TransportDataSyncController.doCancelDownload((TransportDataSyncController) state[0], (JoinPoint) state[1]);
return null;
}
}
