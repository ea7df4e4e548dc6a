/*
 * Wraps one reverse-geocoding outcome: the queried point plus optional InverseGeocodeData, which
 * is null when the lookup produced no detail. The private to* helpers each derive one text or
 * point field from that data. Where the data lacks a field, some helpers fall back to WorldManager
 * region names. The toPOI variants copy those derived values into a Poi, either filling only its
 * gaps or overwriting everything.
 */
package com.ellaza.android.query.inverse;

import android.graphics.Point;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.inverse.impl.InverseGeocodeData;
import com.ellaza.mapdal.WorldManager;

public class InverseGeocodeResult {
	private final Point p;
	private final InverseGeocodeData igo;

	public InverseGeocodeResult(final Point p,
			final InverseGeocodeData igo ) {
		this.p = p;
		this.igo = igo;
	}

	public InverseGeocodeData getInverseGeocodeObject(){
		return igo;
	}
	
	@NonNull
	public Point getPoint() {
		return p;
	}

	@Nullable
	private String toDirectionAndDistance() {
		return igo != null ? GISUtils.describeDirectionAndDistance(	new Point(igo.getPoint().x, igo.getPoint().y),
								this.getPoint(),10,GISUtils.DistanceUnit.EN,"") : null;
	}

	@Nullable
	private String toName() {
		return igo != null ? igo.getName() : null;
	}

	/**
	 * The name part becomes "" when blank or whitespace-only, so a direction/distance text is
	 * still returned, with nothing before it.
	 */
	@Nullable
	private String toNameWithNearby() {
		if (igo != null) {
			final String temp = toName();
			return (StringUtil.isEmptyWithTrim(temp) ? "" : temp) + toDirectionAndDistance();
		}
		return null;
	}

	/**
	 * Prefers the explicit address; otherwise builds city plus road name, with a blank city
	 * treated as "". Returns null when there is no data or neither address nor road name is set.
	 */
	@Nullable
	private String toAddress() {
		if (igo != null) {
			if (!StringUtil.isNull(igo.getAddress()))
				return igo.getAddress();
			else if (!StringUtil.isNull(igo.getRoadName())) {
				String temp = igo.getCity();
				return (StringUtil.isEmptyWithTrim(temp) ? "" : temp) + igo.getRoadName();
			}
		}
		return null;
	}

	@Nullable
	private String toLocationDescription() {
		// When the geocoded address is missing, falls back to the region name WorldManager
		// computes for the queried point.
		String result = toAddress();// 先使用逆地理的地址信息
		if (StringUtil.isNull(result)) {
		    result = WorldManager.getInstance().getCompleteRegionName(this.getPoint(), 1);
		}
		if (Log.isLoggable(LogTag.INVERSE, Log.INFO)) {
			Log.i(LogTag.INVERSE, " -->> , result = " + result);
		}
		return result;
	}

	@Nullable
	private String toCity() {
		String result;
		// With data present its city is returned as-is, even if null; WorldManager is consulted
		// only when there is no data at all.
		if (igo != null) {
			result = igo.getCity();
		} else {
			result = WorldManager.getInstance().getRegionNameByPosition(this.getPoint(), 1);
		}
		if (Log.isLoggable(LogTag.INVERSE, Log.INFO)) {
			Log.i(LogTag.INVERSE, " -->> , result = " + result);
		}
		return result;
	}

	@Nullable
	private Point toPoint() {
		return igo != null ? igo.getPoint() : null;
	}

	@Nullable
	private Point toNaviPoint() {
		return igo != null ? igo.getNavPoint() : null;
	}

	/** 转化为Poi */
	public Poi toPOI() {
		return toPOI(null);
	}

		/**
		 * Fills a caller-supplied Poi without overwriting its existing address or city; a null
		 * argument gets a fresh Poi carrying the queried point.
		 */
		public Poi toPOI( Poi poi ) {
		
			if (poi == null) {
				poi = new Poi();
				poi.setPoint(getPoint());
			}
			
			// The name is replaced only when Poi.isMapCenter reports true for this Poi; otherwise
			// the caller's name is kept.
			boolean hasName = Poi.isMapCenter(poi);

			if(hasName) {
				poi.setName(toNameWithNearby());
			}
			
			if( StringUtil.isEmpty(poi.getAddress() ) )
				poi.setAddress(toLocationDescription());
			
			if(StringUtil.isEmpty(poi.getCity()))
				poi.setCity(toCity());
			
			return poi;
			
		}

	
	/**
	 * Unlike toPOI, it always overwrites point, name, address and city, even on a Poi passed in by
	 * the caller.
	 */
	public Poi toPOI2( Poi poi ){
		
		if( poi == null ) poi = new Poi();
				
		poi.setPoint( getPoint() );			
		poi.setName( toNameWithNearby() );
		poi.setAddress( toLocationDescription() );
		poi.setCity(toCity());
		
		return poi;		
	}

}
