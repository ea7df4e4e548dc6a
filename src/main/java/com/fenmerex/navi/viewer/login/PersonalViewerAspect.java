/*
 * AspectJ aspect that, after each PersonalViewer is constructed, registers that viewer with
 * EventManager as a monitor receiver, so that events with the id on refreshUserInfo's @Monitor
 * call refreshUserInfo on it. The single instance is made in the static initializer; getAspect
 * throws NoAspectBoundException carrying any creation error.
 */
package com.fenmerex.navi.viewer.login;

import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.PageMonitor;
import com.ellaza.android.mapbarmap.core.BasicManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.listener.ViewerEventReceiver;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class PersonalViewerAspect {

	private static final BasicManager basicManager = BasicManager.getInstance();
	private static final EventManager eventManager = EventManager.getInstance();
	public static PersonalViewerAspect instance = null;
	private static Throwable initError;

	static {
		try {
			createAspect();
		} catch (Throwable t) {
			initError = t;
		}
	}

	public static PersonalViewerAspect getAspect() {
		if (instance == null) {
			throw new NoAspectBoundException("com.fenmerex.navi.viewer.login.PersonalViewerAspect", initError);
		}
		return instance;
	}

	public static boolean hasAspect() {
		return instance != null;
	}

	private static void createAspect() {
		instance = new PersonalViewerAspect();
	}

	/**
	 * Runs once per constructed viewer, so every instance gets its own receiver stored in
	 * EventManager.
	 */
	@After("initialization(com.fenmerex.navi.viewer.login.PersonalViewer.new(..))")
	public void onViewerInitialization(JoinPoint thiz) {
		final PersonalViewer owner = (PersonalViewer) thiz.getThis();
		eventManager
				.storeMonitorEvent(
						new ViewerEventReceiver(((PersonalViewer) thiz.getThis())) {
							@Override
							protected void doInvoke(Object viewer) {
								refresh((PersonalViewer) viewer);
							}

							protected void refresh(PersonalViewer viewer) {
								viewer.refreshUserInfo();
							}
						},
						new Monitor() {

							@Override
							public Class<? extends Annotation> annotationType() {
								return getClass();
							}

							@Override
							public int receiveFlag() {
								return 0;
							}

							@Override
							public PageMonitor[] page() {
								return new PageMonitor[] {};
							}
							@Override
							public int[] value() {
								// Must match the id in the @Monitor annotation on
								// PersonalViewer.refreshUserInfo.
								return new int[] { 100370, };
							}

						}

				);
	}
}
