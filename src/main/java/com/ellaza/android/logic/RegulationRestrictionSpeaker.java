/*
 * Keeps a static list of RestrictionSpeakerListener objects and relays each voice, info-update,
 * arrival and current-zone call to every registered listener in the order they were added; unlike
 * PhysicalRestrictionSpeaker, it also has currentZoneRestriction, which carries no arguments.
 */
package com.ellaza.android.logic;

import com.ellaza.navi.VehicleInfo;

import java.util.ArrayList;
import java.util.List;

public class RegulationRestrictionSpeaker {
	private static List<RestrictionSpeakerListener> listeners_= new ArrayList<RestrictionSpeakerListener>();
	
	
	/**
	 * Duplicates are allowed, so a listener added twice hears each event twice until both entries
	 * are removed.
	 */
	public static void AddListener(RestrictionSpeakerListener listener){
		listeners_.add(listener);
	}
	
	public static void RemoveListener(RestrictionSpeakerListener listener){
		listeners_.remove(listener);
	}
	
	public static void playRestrictionVoice(int index,int total, int mode,String text,String route) {
		for(RestrictionSpeakerListener listener:listeners_){
			listener.playRestrictionVoice(index,total,mode,text,route);
		}
	}
	public static void updateRestrictionInfo(int index,int total, int mode,String text,String route) {
		for(RestrictionSpeakerListener listener:listeners_){
			listener.updateRestrictionInfo(index,total,mode,text,route);
		}
	}
	
	public static void arrivedRestriction(int routeIndex, int restrictionIndex){
		for(RestrictionSpeakerListener listener:listeners_){
			listener.arrivedRestriction(routeIndex, restrictionIndex);
		}
	}
	
    /**
     * Passes no route or index data; each listener decides what the current zone means for it.
     */
    public static void currentZoneRestriction(){
		for(RestrictionSpeakerListener listener:listeners_){
			listener.currentZoneRestriction();
		}
	}

	
    public static native void nativeInit();

    public static native void nativeDestroy();
    
    public static native void nativeSetVehicleInfo(VehicleInfo info);
    
    public static native boolean nativeVoiceEnabled();

    public static native void nativeEnableVoice(boolean enable);
}
