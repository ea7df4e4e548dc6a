/*
 * Wraps one map mark, of whichever kind a subclass binds in createMark, around a target object
 * that decides the wrapper's equality. Each bind method stores the mark in the generic field and
 * in its typed field, and the is-checks test which typed field is set. The setters cache icon,
 * position, orientation and z-level values and skip the map call when a value is unchanged. Icon
 * choice follows the mark's selected state.
 */
package com.ellaza.android.manager.overlay;

import android.graphics.Point;
import android.util.DisplayMetrics;

import com.ellaza.android.intermediate.map.MapController2;
import com.ellaza.android.listener.AnimationEvent;
import com.ellaza.android.listener.MapAnimationEventType;
import com.ellaza.android.listener.MapListenerEvent;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.map.Annotation;
import com.ellaza.map.ArrowOverlay;
import com.ellaza.map.CircleOverlay;
import com.ellaza.map.IconOverlay;
import com.ellaza.map.Mark;
import com.ellaza.map.ModelOverlay;
import com.ellaza.map.Overlay;
import com.ellaza.map.PolygonOverlay;
import com.ellaza.map.PolylineOverlay;
import com.ellaza.map.RouteOverlay;
import com.ellaza.map.Vector2DF;
import com.ellaza.mapdal.NdsPoint;

@SuppressWarnings({ "rawtypes", "unchecked" })
abstract public class MarkWrapper<T> {
	public static final Vector2DF BOTTOM_CENTER = new Vector2DF(0.5f, 1.0f);
	public static final Vector2DF CENTER = new Vector2DF(0.5f, 0.5f);
	public static final Vector2DF BOTTOM_RIGHT = new Vector2DF(1.0f, 1.0f);
	public static final Vector2DF BOTTOM_LEFT = new Vector2DF(0.0f, 1.0f);
	// Shared by all instances and starts at 2; within this class only updateDensity changes it.
	public static float density=2;
	private Listener.GenericListener<MapListenerEvent> listener;
	private T target;
	private Overlay overlay;
	private IconOverlay iconOverlay;
	private ModelOverlay modelOverlay;
	private Annotation annotation;
	private Mark mark;
	private CircleOverlay circleOverlay;
	private RouteOverlay routeOverlay;
	private ArrowOverlay arrowOverlay;
	private PolylineOverlay polylineOverlay;
	private PolygonOverlay polygonOverlay;
	private int iconId =0;
	private int selectedIconId =0;
	private Vector2DF iconOffset =null;
	private Vector2DF selectedIconOffset =null;
	private String iconPath =null;
	private String selectedIconPath =null;
	private Point position =new Point();
	private NdsPoint positionNds =new NdsPoint();
	private float orientation;
	private int zLevel=0;
	private boolean enabled =true;
	
	// Calls the subclass's createMark before the subclass's field initialisers and constructor
	// body have run. createMark can therefore rely only on the target, and it must call one bind
	// method or this constructor throws.
	public MarkWrapper(T t) {
		this.target = t;
		if (mark == null) {
			createMark();
			if (mark == null) {
				throw new RuntimeException("must use setXxx method to set mark type");
			}
		}
	}
	// Picks a scale from the shorter screen side: up to 240 gives 0.5, and 241 to 320 gives
	// 0.6667. Larger sides use the display density, or 1.5 when that is not positive. Example:
	// 480x800 has a shorter side of 480, so the display density is used.
	public static void updateDensity(int width,int height){
		int dens = Math.min(width, height);
		if(dens<=320){
			if(dens>240){
				density = 0.6667f;
			}else{
				density=0.5f;
			}
		}else{
        DisplayMetrics metrics = GlobalUtil.getResources().getDisplayMetrics();
        if (metrics.density > 0.0f) {
        	density = metrics.density;
        } else {
        	density= 1.5f;
        }
		}
		
	}
	// Treats a missing offset as bottom-centre anchoring, so both offset getters never return
	// null.
	private static Vector2DF defaultIfNull(Vector2DF offset) {
		if (offset != null) {
			return offset;
		} else {
			return BOTTOM_CENTER;
		}
	}

	public Vector2DF getIconOffset() {
		return defaultIfNull(iconOffset);
	}

	public Vector2DF getSelectedIconOffset() {
		return defaultIfNull(selectedIconOffset);
	}
	public int getIconId() {
		return iconId;
	}

	public int getSelectedIconId() {
			return selectedIconId;
	}
	public String getIconPath() {
		return iconPath;
	}
	public String getSelectedIconPath() {
			return selectedIconPath;
	}
	// Works on annotations only. An unchanged id returns early even when the offset differs, so a
	// new offset alone is ignored. The icon goes to the map only while the mark is unselected;
	// otherwise it is kept as the fallback that applyIcon uses.
	public void setIcon(int id, Vector2DF offset) {
		checkAnnotation();
		if (this.iconId == id) {
			return;
		}
		this.iconId = id;
		this.iconOffset = offset;
		if (!isSelected()) {
			applyIcon();
		}
	}

	public void setSelectedIcon(int id, Vector2DF offset) {
		checkAnnotation();
		if (this.selectedIconId == id) {
			return;
		}
		this.selectedIconId = id;
		this.selectedIconOffset = offset;
		if (isSelected()) {
			applyIcon();
		}
	}
	
	// Allowed on icon and model overlays but applied only to icon overlays, and only while
	// unselected. The path must be non-null because equals is called on it.
	public void setIconPath(String path) {
		checkIconOverlay();
		if (path.equals(this.iconPath)) {
			return;
		}
		this.iconPath = path;
		if (!isSelected()) {
			if(isIcon()){
				applyIconPath();
			}
		}
	}

	public void setSelectedIconPath(String path) {
		checkIconOverlay();
		if (path.equals(this.selectedIconPath)) {
			return;
		}
		this.selectedIconPath = path;
		if (isSelected()) {
			if(isIcon()){
				applyIconPath();
			}
		}
	}

	// Re-applies the image only for visible marks whose normal and selected looks differ. Offsets
	// are compared by reference, so two distinct vectors with equal values count as different.
	void refresh() {
		if (!isVisible()) {
			return;
		}
		if(isAnnotation()){
		if (getIconId() != getSelectedIconId() ||
				getIconOffset() != getSelectedIconOffset()) {
			applyIcon();
		}
		}else{
			if(isIcon() && !StringUtil.isEquals(getIconPath(), getSelectedIconPath())){
				applyIconPath();
			}
		}
	}

	// When selected, uses the selected id and falls back to the normal id if that is 0. Throws
	// when the chosen id is still 0.
	private void applyIcon() {
		Annotation mark = (Annotation) getMark();
		boolean isSelect = isSelected();
		int id;
		Vector2DF offset;
		if (isSelect) {
			id = getSelectedIconId();
			offset = getSelectedIconOffset();
			if (id == 0) {
				id = getIconId();
			}
			if (offset == null) {
				offset = getIconOffset();
			}
		} else {
			id = getIconId();
			offset = getIconOffset();
		}
		if (id == 0) {
			throw new RuntimeException(isSelect ? "select " : "icon id is empty");
		}
		mark.setIcon(id, offset);
	}
	
	// Makes the same choice for image paths: an empty selected path falls back to the normal one,
	// and an empty result throws.
	private void applyIconPath() {
		IconOverlay mark = (IconOverlay) getMark();
		boolean select = isSelected();
		String str;
		if (select) {
			str = getSelectedIconPath();
			if(StringUtil.isEmpty(str)){
				str = getIconPath();
			} 
		} else {
			str = getIconPath();
		}
		
		if (StringUtil.isEmpty(str)) {
			throw new RuntimeException(select ? "select " : "icon path is empty");
		}
		mark.setImage(str);
	}

	public void setIconText(String text) {
			checkAnnotation();
		getAnnotation().setIconText(text, -1, -1, new Vector2DF(0.5f, 0.4f));
	}

	private void checkIconOverlay() {
		if (!this.isIcon() && !this.isModel()) {
			throw new RuntimeException("only icon overlay can use this method");
		}
	}

	private void checkAnnotation() {
		if (!isAnnotation()) {
			throw new RuntimeException("only annotation can use this method");
		}
	}

	public T getTarget() {
		return target;
	}

	public T getData() {
		return target;
	}

	abstract public void createMark();

	// Hash and equality follow the target, so two wrappers of the same class around equal targets
	// act as one key in sets and maps. equals needs a non-null argument because it calls getClass
	// on it.
	@Override
	public int hashCode() {
		return getTarget().hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (getClass() != o.getClass()) {
			return false;
		}
		@SuppressWarnings("unchecked")
		MarkWrapper<T> other = (MarkWrapper<T>) o;
		return getTarget().equals(other.getTarget());
	}

	public boolean hasOverlay() {
		return getOverlay() != null;
	}

	public boolean isAnnotation() {
		return getAnnotation() != null;
	}

	public boolean isIcon() {
		return getIconOverlay() != null;
	}

	public boolean isModel() {
		return getModelOverlay() != null;
	}

	public boolean isCircle() {
		return getCircleOverlay() != null;
	}

	public Mark getMark() {
		return mark;
	}

	// Annotations do not fill the overlay field, so hasOverlay stays false for them.
	protected void bindAnnotation(Annotation annotation) {
		this.mark = annotation;
		this.annotation = annotation;
		this.position = annotation.getPosition();
		this.positionNds = annotation.getPositionNds();
	}

	// Copies the overlay's current position and angle into the cache, so the setters' change
	// checks start from the map's values.
	protected void bindIconOverlay(IconOverlay icon) {
		this.mark = icon;
		this.overlay = icon;
		this.iconOverlay = icon;
		this.position = icon.getPosition();
		this.positionNds = icon.getPositionNds();
		this.orientation = icon.getOrientAngle();
	}

	protected void bindModelOverlay(ModelOverlay model) {
		this.mark = model;
		this.overlay = model;
		this.modelOverlay = model;
		this.position = model.getPosition();
		this.positionNds = model.getPositionNds();
		this.orientation = model.getHeading();
	}

	protected void bindCircleOverlay(CircleOverlay circle) {
		this.mark = circle;
		this.overlay = circle;
		this.circleOverlay = circle;
		this.position = circle.getCenter();
		this.positionNds = circle.getPositionNds();
	}

	// Polygon, arrow, route and polyline binds leave the cached position and orientation at their
	// defaults.
	protected void bindPolygonOverlay(PolygonOverlay polygon) {
		this.mark = polygon;
		this.overlay = polygon;
		this.polygonOverlay = polygon;
	}

	protected void bindArrowOverlay(ArrowOverlay arrow) {
		this.mark = arrow;
		this.overlay = arrow;
		this.arrowOverlay = arrow;
	}

	protected void bindRouteOverlay(RouteOverlay route) {
		this.mark = route;
		this.overlay = route;
		this.routeOverlay = route;
	}

	protected void bindPolylineOverlay(PolylineOverlay polyline) {
		this.mark = polyline;
		this.overlay = polyline;
		this.polylineOverlay = polyline;
	}

	public Annotation getAnnotation() {
		return annotation;
	}

	public Overlay getOverlay() {
		return overlay;
	}

	public IconOverlay getIconOverlay() {
		return iconOverlay;
	}

	public ModelOverlay getModelOverlay() {
		return modelOverlay;
	}

	public CircleOverlay getCircleOverlay() {
		return circleOverlay;
	}

	public ArrowOverlay getArrowOverlay() {
		return arrowOverlay;
	}

	public RouteOverlay getRouteOverlay() {
		return routeOverlay;
	}

	public PolylineOverlay getPolylineOverlay() {
		return polylineOverlay;
	}

	public Point getPosition() {
		return position;
	}

	// Compares against the cached point, then zeroes the cached NDS point so that only the
	// coordinate form set last is non-zero. Circles move their centre, and every other kind moves
	// the mark.
	public void setPosition(Point position) {
		if (!this.position.equals(position)) {
			this.positionNds.set(0, 0);
			this.position.set(position.x, position.y);
				if (isCircle()) {
					getCircleOverlay().setCenter(position);
				} else {
					getMark().setPosition(position);
				}
		}
	}

	public void setPositionNds(NdsPoint position) {
		if (!this.positionNds.equals(position)) {
			this.position.set(0, 0);
			this.positionNds.set(position.x, position.y);
			if (isCircle()) {
				getCircleOverlay().setCenterNds(position);
			} else {
				getMark().setPositionNds(position);
			}
		}
	}

	public NdsPoint getPositionNds() {
		return positionNds;
	}

	public float getOrientation() {
		return orientation;
	}

	// Caches orientation as given but sends 360 minus it to the map. A model's heading is cut to
	// an int, so 45.5 becomes 314. For other kinds only the cached value changes.
	public void setOrientation(float orientation) {
		if (this.orientation != orientation) {
			if (isModel()) {
				getModelOverlay().setHeading((int) (360 - orientation));
			} else if (isIcon()) {
				getIconOverlay().setOrientAngle(360 - orientation);
			}
			this.orientation = orientation;
		}
	}

	public int getZLevel() {
		return zLevel;
	}

	// The new level is always cached, but it is pushed to the map only for a visible annotation.
	public void setZLevel(int level) {
		if (zLevel == level) {
			return;
		}
		this.zLevel = level;
		if (isVisible() && isAnnotation()) {
			getAnnotation().setZLevel(level);
		}
	}

	public void onReady() {
	}

	// Registers an animation listener with the map controller. When an animation starts, the
	// listener centres the world on the mark's current position.
	public void bindMapAnimation() {
		final MapController2 controller = MapController2.getInstance();
		controller.animate(new Listener.GenericListener() {
			@Override
			public void onEvent(BaseEventInfo eventInfo) {
				onAnimationEvent((AnimationEvent) eventInfo);
			}

			public void onAnimationEvent(AnimationEvent event) {
				if (event.getEvent() == MapAnimationEventType.START) {
					controller.setWorldCenter(getMark().getPosition());
				}
			}
		});
	}

	public void showCallout(boolean show) {
		getMark().showCallout(show);
	}

	public void setTitle(String title) {
			getMark().setTitle(title);
	}

	public void setSubtitle(String subTitle) {
		getMark().setSubtitle(subTitle);
	}

	public boolean isClickable() {
		return getMark().isClickable();
	}

	public void setClickable(boolean clickable) {
		getMark().setClickable(clickable);
	}
	
	public boolean isEnabled() {
		return enabled;
	}

	// Only stored here; nothing in this class reads it besides isEnabled.
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isVisible() {
		return !isHidden();
	}

	public boolean isHidden() {
		return getMark().isHidden();
	}

	public void setHidden(boolean hidden) {
		getMark().setHidden(hidden);
	}

	public boolean isSelected() {
		return getMark().isSelected();
	}

	// Sends the flag to the annotation, or else to the overlay. It does not swap the image itself;
	// applyIcon and applyIconPath read the selection state when they next run.
	public void setSelected(boolean selected) {
		if (isSelected() == selected) {
			return;
		}
		if (isAnnotation()) {
			getAnnotation().setSelected(selected);
		} else {
			getOverlay().setSelected(selected);
		}
	}

	public void setListener(Listener.GenericListener<MapListenerEvent> listener) {
		this.listener = listener;
	}

	Listener.GenericListener<MapListenerEvent> getListener() {
		return listener;
	}
}
