/*
 * Keeps views that are direct children of a FrameLayout placed next to, aligned with or centred on
 * a reference rectangle, by rewriting their FrameLayout gravity and margins from global screen
 * coordinates. Callers build an Alignment with one horizontal and one vertical Align, register it
 * on the singleton with a priority, and call checkAndInit once with the root MyFrameLayout. After
 * a layout event, the pre-draw hook walks registered alignments and listeners in TreeMap key
 * order. It applies each alignment and stores the adjusted view's predicted rect in a per-pass
 * cache, so later entries that refer to that view see its new place. Rects and sizes are cached
 * per pass and rotated into "previous" maps at the end, which is what isChange compares against.
 */
package com.ellaza.android.mapbarmap.core.util;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.WeakPriorityElement;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.Listener.GenericListener;
import com.ellaza.android.mapbarmap.util.listener.Listener.SimpleListener;
import com.ellaza.android.mapbarmap.util.listener.WeakGenericListeners;
import com.ellaza.android.mapbarmap.view.LayoutEvent;
import com.ellaza.android.mapbarmap.view.MyFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * 给{@link View}提供"紧挨"、"居中对齐"某view{@link RectProvider 位置(Rect)}设置。
 * <p>
 * 注: {@code adjust}必须是{@link FrameLayout}的直接子View。
 */
public class ViewAlignmentShifter {
	/**
	 * Indices into the two-element width/height arrays kept per adjusted view; correctRect also
	 * uses them to pick which extent to add to an edge.
	 */
	public static final int WIDTH = 0, HEIGHT = 1;
	
	/**
	 * 单例
	 */
	private final static class InstanceHolder {
		/**
		 * Holder idiom: the instance is created when getInstance first touches InstanceHolder, and
		 * JVM class initialization makes that happen once.
		 */
		private final static ViewAlignmentShifter INSTANCE = new ViewAlignmentShifter();
	}
	
	/**
	 * 模式:相对、居中对齐
	 */
	public enum Mode {
		/**
		 * 位于指定View的左边
		 */
		ToLeftOf,
		/**
		 * 位于指定View的上边
		 */
		Above,
		/**
		 * 位于指定View的右边
		 */
		ToRightOf,
		/**
		 * 位于指定View的下边
		 */
		Below,
		/**
		 * 与指定View的左边对齐
		 */
		AlginLeft,
		/**
		 * 与指定View的顶部对齐
		 */
		AlginTop,
		/**
		 * 与指定View的右边对齐
		 */
		AlginRight,
		/**
		 * 与指定View的下边对齐
		 */
		AlginBottom,
		/**
		 * 水平方向和指定View对齐居中
		 */
		CenterHorizontal,
		/**
		 * 垂直方向和指定View对齐居中
		 */
		CenterVertical;
	}
	
	/**
	 * {@link Rect}的提供类
	 */
	public static interface RectProvider {
		/**
		 * Global screen rect of the reference; may be null, in which case side() leaves that axis
		 * untouched.
		 */
		Rect getRect();
	}
	
	/**
	 * 让{@link View}"紧挨"、"居中对齐"某view{@link RectProvider 位置(Rect)}的提供类
	 */
	public static class Align {
		/**
		 * Shared, not copied, by the private copy constructor, so both Align objects read the same
		 * reference.
		 */
		private RectProvider referProvider;
		/**
		 * 可对 {@link #referProvider}进行设置{@link Mode}模式
		 * 
		 * @see ViewAlignmentShifter.Mode
		 */
		private Mode mode;
		/**
		 * 单位:px
		 */
		private int offset;
		
		/**
		 * 
		 * @param referView
		 *            参照的View
		 * @param mode
		 *            可对 referView的左上右下进行设置{@link Mode}模式
		 * @param offset
		 *            单位:px
		 * 
		 * @see ViewAlignmentShifter.Mode
		 */
		public Align(View referView, Mode mode, int offset) {
			// The view is wrapped in a RectProviderForView, which holds it weakly and reads its
			// rect anew on each call.
			this.referProvider = new RectProviderForView(referView);
			this.mode = mode;
			// Signed gap in px: executeLayoutParams adds it for AlginLeft, AlginTop, ToRightOf,
			// Below and both centre modes, and subtracts it for ToLeftOf, Above, AlginRight and
			// AlginBottom. A positive value therefore moves away from the reference in the "next
			// to" modes and inward in the edge alignments.
			this.offset = offset;
		}
		
		/**
		 * @param referProvider
		 *            参照的固定位置
		 * @param mode
		 *            可对 {@link #referProvider}进行设置{@link Mode}模式
		 * @param offset
		 *            单位:px
		 * 
		 * @see ViewAlignmentShifter.Mode
		 */
		public Align(RectProvider referProvider, Mode mode, int offset) {
			// A null provider is accepted here but rejected by setAlign through check().
			this.referProvider = referProvider;
			this.mode = mode;
			this.offset = offset;
		}
		
		/**
		 * Used by Alignment's copy constructor.
		 */
		private Align(Align other) {
			this.referProvider = other.referProvider;
			this.mode = other.mode;
			this.offset = other.offset;
		}
		
		private RectProvider getReferProvider() {
			return referProvider;
		}
		
		private Mode getMode() {
			return mode;
		}
		
		private int getOffset() {
			return offset;
		}
		
		@Override
		public String toString() {
			return "Align{" +
					", referProvider=" + referProvider +
					", mode=" + mode +
					", offset=" + offset +
					'}';
		}
	}
	
	/**
	 * 一个需要调整位置的View及它需要对齐的两个{@link ViewAlignmentShifter.Align}:
	 * 水平方向一个{@code horizontal}，垂直方向一个{@code vertical}
	 */
	public static class Alignment {
		/**
		 * Weak, so a registered alignment does not keep the view alive; getAdjust returns null
		 * once it is collected.
		 */
		private WeakReference<View> adjustReference;
		private Align horizontal, vertical;
		/**
		 * Filled by RectProviderForAdjust on its first read, then moved in place by correctRect to
		 * where the new margins will put the view.
		 */
		private Rect adjustRect;
		private RectProviderForAdjust adjustProvider;
		/**
		 * Rebuilt by getParentProvider whenever the adjusted view's parent changes.
		 */
		private RectProviderForView parentProvider;
		
		/**
		 * {@link #adjust}是个必要的参数的构造函数
		 * 
		 * @param adjust
		 *            要对齐的View
		 */
		public Alignment(View adjust) {
			super();
			adjustReference = new WeakReference<View>(adjust);
		}
		
		/**
		 * addAlignment registers this copy, so later setAlign calls on the caller's object do not
		 * reach the registered one. The cached rect and providers start empty in the copy.
		 */
		private Alignment(Alignment other) {
			this.adjustReference = other.adjustReference;
			this.horizontal = new Align(other.horizontal);
			this.vertical = new Align(other.vertical);
		}
		
		/**
		 * Each axis may be set only once: a non-null currentSide throws, naming the axis by
		 * comparing it with horizontal. A null provider also throws. The Align(View) constructor
		 * never yields one, since it wraps even a null view.
		 */
		private void check(Align currentSide, Align side) {
			if (currentSide != null) {
				String sideText = currentSide == horizontal ? "horizontal" : "vertical";
				throw new RuntimeException("already set " + sideText);
			}
			if (side.referProvider == null) {
				throw new RuntimeException("refer or referProvider is null");
			}
		}
		
		/**
		 * 为{@link #adjust}对其{@link Align 边}
		 * 
		 * @param side
		 *            {@link #adjust}的水平方向或垂直方向上的边
		 */
		public void setAlign(Align side) {
			// The mode picks the axis. For example, setAlign with Below and then ToRightOf is
			// valid, but a second vertical mode such as AlginTop would throw.
			Mode mode = side.getMode();
			switch (mode) {
			case ToLeftOf:
			case ToRightOf:
			case AlginLeft:
			case AlginRight:
			case CenterHorizontal:
				check(horizontal, side);
				horizontal = side;
				break;
			case Above:
			case Below:
			case AlginTop:
			case AlginBottom:
			case CenterVertical:
				check(vertical, side);
				vertical = side;
				break;
			default:
				break;
			}
		}
		
		/**
		 * 获取需要调整位置的{@link View}，如果为{@code null}则已被回收
		 * 
		 * @return adjust
		 */
		private View getAdjust() {
			return adjustReference.get();
		}
		
		private Align getHorizontal() {
			return horizontal;
		}
		
		private Align getVertical() {
			return vertical;
		}
		
		/**
		 * Compares the cached provider's view with the current parent and replaces the provider
		 * when the view has moved. Once the adjusted view is collected, the last provider (or
		 * null) is returned unchanged. The cast relies on the parent being a View.
		 */
		private RectProviderForView getParentProvider() {
			View adjustReferView = getAdjust();
			if (adjustReferView != null) {
				if (parentProvider == null) {
					parentProvider = new RectProviderForView((View) adjustReferView.getParent());
				} else {
					View parentReferView = (View) adjustReferView.getParent();
					if (parentProvider.viewReference.get() != parentReferView) {
						parentProvider = new RectProviderForView((View) adjustReferView.getParent());
					}
				}
			}
			return parentProvider;
		}
		
		/**
		 * Created once per Alignment, so every pass uses the same provider and therefore the same
		 * cached adjustRect.
		 */
		private RectProviderForAdjust getAdjustProvider() {
			if (adjustProvider == null) {
				adjustProvider = new RectProviderForAdjust();
			}
			return adjustProvider;
		}
		
		@Override
		public String toString() {
			return "Alignment{" +
					"adjustReference.get()=" + adjustReference.get() +
					", horizontal=" + horizontal +
					", vertical=" + vertical +
					'}';
		}
		
		/**
		 * Equal to any RectProviderForView or RectProviderForAdjust on the same view, with the
		 * same hash. In the rect caches it therefore shares one entry with providers whose
		 * reference is the adjusted view.
		 */
		public class RectProviderForAdjust implements RectProvider {
			
			@Override
			public Rect getRect() {
				// Only the first call reads the screen; later calls return the same Rect object,
				// which executeLayoutParams moves to the predicted position. It is null while the
				// view is collected.
				if (adjustRect == null) {
					View view = getAdjust();
					if (view != null) {
						adjustRect = new Rect();
						view.getGlobalVisibleRect(adjustRect);
					}
				}
				return adjustRect;
			}
			
			public View getAdjust() {
				return Alignment.this.getAdjust();
			}
			
			/**
			 * Identity is the wrapped view, so two providers on one view are equal, and two whose
			 * views are both collected are equal too.
			 */
			@Override
			public boolean equals(Object object) {
				if (this == object) return true;
				if (object == null) return false;
				View adjust = getAdjust();
				View oAdjust = null;
				if (object instanceof RectProviderForView) {
					oAdjust = ((RectProviderForView) object).viewReference.get();
				} else if (object instanceof RectProviderForAdjust) {
					oAdjust = ((RectProviderForAdjust) object).getAdjust();
				} else {
					return false;
				}
				if (adjust == null) {
					return oAdjust == null;
				}
				return adjust.equals(oAdjust);
			}
			
			@Override
			public int hashCode() {
				// Hash of the wrapped view, matching equals; 0 once the view is collected.
				View adjust = getAdjust();
				return adjust != null ? adjust.hashCode() : 0;
			}
		}
		
	}
	
	/**
	 * Holds the view weakly and reads its global visible rect on every call, with no caching of
	 * its own.
	 */
	public static class RectProviderForView implements RectProvider {
		private WeakReference<View> viewReference;
		
		public RectProviderForView(View refer) {
			super();
			this.viewReference = new WeakReference<View>(refer);
		}
		
		@Override
		public Rect getRect() {
			Rect rectNow = null;
			boolean visible = false;
			boolean viewNull = false;
			View referView = viewReference.get();
			// A collected or GONE view yields null, which makes side() skip the axis. For other
			// views the filled rect is returned even when getGlobalVisibleRect reports the view as
			// not visible; that flag is only logged.
			if (referView == null || referView.getVisibility() == View.GONE) {
				viewNull = true;
			} else {
				rectNow = new Rect();
				visible = referView.getGlobalVisibleRect(rectNow);
			}
			if (Log.isLoggable(LogTag.UI_ALIGNMENT, Log.DEBUG)) {
				Log.d(LogTag.UI_ALIGNMENT, " -->> , globalVisibleRect = " + visible + ", viewNullOrHide = "
						+ viewNull + ", rect = " + rectNow);
			}
			return rectNow;
		}
		
		@Override
		public boolean equals(Object object) {
			if (this == object) return true;
			if (object == null) return false;
			View refer = viewReference.get();
			View oRefer = null;
			// Mirrors RectProviderForAdjust.equals, so a HashMap lookup matches whichever of the
			// two provider types was stored first.
			if (object instanceof RectProviderForView) {
				oRefer = ((RectProviderForView) object).viewReference.get();
			} else if (object instanceof Alignment.RectProviderForAdjust) {
				oRefer = ((Alignment.RectProviderForAdjust) object).getAdjust();
			} else {
				return false;
			}
			if (refer == null) {
				return oRefer == null;
			}
			return refer.equals(oRefer);
		}
		
		@Override
		public int hashCode() {
			View refer = viewReference.get();
			return refer != null ? refer.hashCode() : 0;
		}
		
		@Override
		public String toString() {
			return "RectProviderForView{" +
					"viewReference.get()=" + viewReference.get() +
					'}';
		}
	}
	
	/**
	 * Inner class handed to listeners. It reads and writes the shifter's live per-pass maps, so
	 * its values are those of the pass running when it is used.
	 */
	public class ShifterEventInfo extends BaseEventInfo {
		public int[] getPreviousWH(View view) {
			return previousWHs.get(view);
		}
		
		public int[] getCurrentWH(View view) {
			return currentWHs.get(view);
		}
		
		/**
		 * Returns the previous array for that view, as HashMap.put does.
		 */
		public int[] putCurrentWH(View view, int[] currentWH) {
			return currentWHs.put(view, currentWH);
		}
		
		private Rect getPreviousRect(RectProvider provider) {
			return previousRects.get(provider);
		}
		
		private Rect getCurrentRect(RectProvider provider) {
			return currentRects.get(provider);
		}
		
		/**
		 * Goes through the in-place update path: an existing cached Rect is overwritten rather
		 * than replaced.
		 */
		private void putCurrentRect(RectProvider provider, Rect currentRect) {
			ViewAlignmentShifter.this.putCurrentRect(provider, currentRect, false);
		}
	}
	
	/**
	 * The current rect is computed at most once per pass and cached; a null rect is not cached, so
	 * it is recomputed on each call. With no previous rect, as on the first pass, the result is
	 * true. A null current rect against a non-null previous one also counts as a change, because
	 * Rect.equals(null) is false.
	 */
	public static boolean isChange(RectProvider provider, ShifterEventInfo info) {
		Rect currentRect = info.getCurrentRect(provider);
		if (currentRect == null) {
			currentRect = provider.getRect();
			info.putCurrentRect(provider, currentRect);
		}
		
		Rect previousRect = info.getPreviousRect(provider);
		return previousRect == null || !previousRect.equals(currentRect);
	}
	
	///////////////////////////////////////////////////////////////////////
	
	private final TreeMap<WeakPriorityElement<?>, Alignment> alignmentList;
	/**
	 * alignmentList (above) maps a view's element to its Alignment and a listener's element to
	 * null, and is walked on every layout-changed pre-draw. This map holds only listeners, each
	 * run once, on the first such pre-draw with no layout pending.
	 */
	private final TreeMap<WeakPriorityElement<?>, Alignment> alignmentOnceList;
	/**
	 * 是否已被初始化
	 */
	private boolean inited;
	/**
	 * Set by the layout listener on LayoutEvent.ON and cleared by the pre-draw hook; while false,
	 * the hook does no work.
	 */
	private boolean layoutChange;
	
	/**
	 * Adjusted view sizes: the current map is filled lazily during a pass and moved to the
	 * previous map by clear().
	 */
	private final HashMap<View, int[]> previousWHs;
	private final HashMap<View, int[]> currentWHs;
	
	/**
	 * Keyed by provider; because provider equality is by wrapped view, one entry serves all
	 * providers of a view.
	 */
	private final HashMap<RectProvider, Rect> previousRects;
	private final HashMap<RectProvider, Rect> currentRects;
	
	/**
	 * The alignment and view in progress, set by applyAlignment and read by side, getCurrentWH and
	 * executeLayoutParams; they must be set before those methods run.
	 */
	private Alignment alignment;
	private View adjust;
	private Listener.SimpleListener<LayoutEvent> layoutListener;
	private final WeakGenericListeners<ShifterEventInfo> listeners = new WeakGenericListeners<ShifterEventInfo>();
	
	public static ViewAlignmentShifter getInstance() {
		return InstanceHolder.INSTANCE;
	}
	
	private ViewAlignmentShifter() {
		super();
		inited = false;
		layoutChange = false;
		alignmentList = new TreeMap<WeakPriorityElement<?>, Alignment>();
		alignmentOnceList = new TreeMap<WeakPriorityElement<?>, Alignment>();
		previousWHs = new HashMap<View, int[]>();
		currentWHs = new HashMap<View, int[]>();
		previousRects = new HashMap<RectProvider, Rect>();
		currentRects = new HashMap<RectProvider, Rect>();
	}
	
	private static void measureView(View child) {
		//@formatter:off
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 is UNSPECIFIED with size 0, so a fixed lp.width is measured exactly
		// and MATCH_PARENT or WRAP_CONTENT get an UNSPECIFIED width spec.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		int lpHeight = lp.height;
		int childHeightSpec;
		// Only a positive height is exact; 0, MATCH_PARENT and WRAP_CONTENT are measured
		// unconstrained.
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		
		child.measure(childWidthSpec, childHeightSpec);
		//@formatter:on
	}
	
	/**
	 * 按adjust当前的宽高，把rect移到给定的某一条边(非{@code Integer.MIN_VALUE}的那个)
	 */
	private void correctRect(Rect rect, int left, int top, int right, int bottom, int[] currentWH) {
		// The other edges are passed as Integer.MIN_VALUE; if both horizontal edges are unset the
		// height is used, otherwise the width. Only the first set edge is written, with its
		// opposite edge derived from it. Example: left=100 with size {40,20} gives left 100, right
		// 140; bottom=300 gives top 280, bottom 300.
		int side = (left == Integer.MIN_VALUE && right == Integer.MIN_VALUE) ? HEIGHT : WIDTH;
		if (left != Integer.MIN_VALUE) {
			rect.left = left;
			rect.right = rect.left + currentWH[side];
		} else if (top != Integer.MIN_VALUE) {
			rect.top = top;
			rect.bottom = rect.top + currentWH[side];
		} else if (right != Integer.MIN_VALUE) {
			rect.right = right;
			rect.left = rect.right - currentWH[side];
		} else if (bottom != Integer.MIN_VALUE) {
			rect.bottom = bottom;
			rect.top = rect.bottom - currentWH[side];
		}
	}
	
	private boolean executeLayoutParams(Mode sideMode, int offset, int[] currentWH, Rect currentReferRect,
			Rect currentParentRect, FrameLayout.LayoutParams params) {
		// This is the cached Rect inside the Alignment, so correctRect below updates what later
		// cache reads of the adjusted view return.
		Rect adjustRect = this.alignment.getAdjustProvider().getRect();
		int deltaLeft, wholeLeft;
		int deltaTop, wholeTop;
		int deltaRight, wholeRight;
		int deltaBottom, wholeBottom;
		int leftMargin;
		int topMargin;
		int rightMargin;
		int bottomMargin;
		int gravity;
		
		// Starts from the current values, so margins and gravity bits of the other axis survive
		// this call.
		leftMargin = params.leftMargin;
		topMargin = params.topMargin;
		rightMargin = params.rightMargin;
		bottomMargin = params.bottomMargin;
		gravity = params.gravity;
		
		switch (sideMode) {
		case AlginLeft:
			// & binds tighter than |, so only this axis's gravity bits are cleared before LEFT is
			// set.
			gravity = gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK | Gravity.LEFT;
			deltaLeft = currentReferRect.left + offset;
			wholeLeft = currentParentRect.left;
			// Global coordinates become a parent-relative margin. Example: reference left 200,
			// offset 10, parent left 50 gives leftMargin 160.
			leftMargin = deltaLeft - wholeLeft;
			correctRect(adjustRect, deltaLeft, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, currentWH);
			break;
		case ToLeftOf:
			gravity = gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK | Gravity.RIGHT;
			deltaRight = currentReferRect.left - offset;
			wholeRight = currentParentRect.right;
			// The view's right edge goes offset px left of the reference. Example: reference left
			// 200, offset 10, parent right 1080 gives rightMargin 890. With RIGHT gravity,
			// FrameLayout places the child from rightMargin, so a leftMargin left over from a LEFT
			// mode does not affect its place.
			rightMargin = wholeRight - deltaRight;
			correctRect(adjustRect, Integer.MIN_VALUE, Integer.MIN_VALUE, deltaRight, Integer.MIN_VALUE, currentWH);
			break;
		case AlginTop:
			gravity = gravity & ~Gravity.VERTICAL_GRAVITY_MASK | Gravity.TOP;
			deltaTop = currentReferRect.top + offset;
			wholeTop = currentParentRect.top;
			topMargin = deltaTop - wholeTop;
			correctRect(adjustRect, Integer.MIN_VALUE, deltaTop, Integer.MIN_VALUE, Integer.MIN_VALUE, currentWH);
			break;
		case Above:
			gravity = gravity & ~Gravity.VERTICAL_GRAVITY_MASK | Gravity.BOTTOM;
			deltaBottom = currentReferRect.top - offset;
			wholeBottom = currentParentRect.bottom;
			bottomMargin = wholeBottom - deltaBottom;
			correctRect(adjustRect, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, deltaBottom, currentWH);
			break;
		case AlginRight:
			gravity = gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK | Gravity.RIGHT;
			deltaRight = currentReferRect.right - offset;
			wholeRight = currentParentRect.right;
			rightMargin = wholeRight - deltaRight;
			correctRect(adjustRect, Integer.MIN_VALUE, Integer.MIN_VALUE, deltaRight, Integer.MIN_VALUE, currentWH);
			break;
		case ToRightOf:
			gravity = gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK | Gravity.LEFT;
			deltaLeft = currentReferRect.right + offset;
			wholeLeft = currentParentRect.left;
			leftMargin = deltaLeft - wholeLeft;
			correctRect(adjustRect, deltaLeft, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, currentWH);
			break;
		case AlginBottom:
			gravity = gravity & ~Gravity.VERTICAL_GRAVITY_MASK | Gravity.BOTTOM;
			deltaBottom = currentReferRect.bottom - offset;
			wholeBottom = currentParentRect.bottom;
			bottomMargin = wholeBottom - deltaBottom;
			correctRect(adjustRect, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, deltaBottom, currentWH);
			break;
		case Below:
			gravity = gravity & ~Gravity.VERTICAL_GRAVITY_MASK | Gravity.TOP;
			deltaTop = currentReferRect.bottom + offset;
			wholeTop = currentParentRect.top;
			topMargin = deltaTop - wholeTop;
			correctRect(adjustRect, Integer.MIN_VALUE, deltaTop, Integer.MIN_VALUE, Integer.MIN_VALUE, currentWH);
			break;
		case CenterHorizontal:
			gravity = gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK | Gravity.LEFT;
			// Example: reference 100..300, view width 80, offset 0 gives (200-80)/2+100 = 160.
			// Integer division truncates an odd slack, and the result falls left of the reference
			// when the view is wider.
			deltaLeft = (currentReferRect.right - currentReferRect.left - currentWH[WIDTH]) / 2 + currentReferRect.left
					+ offset;
			wholeLeft = currentParentRect.left;
			leftMargin = deltaLeft - wholeLeft;
			correctRect(adjustRect, deltaLeft, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, currentWH);
			break;
		case CenterVertical:
			gravity = gravity & ~Gravity.VERTICAL_GRAVITY_MASK | Gravity.TOP;
			deltaTop = (currentReferRect.bottom - currentReferRect.top - currentWH[HEIGHT]) / 2 + currentReferRect.top
					+ offset;
			wholeTop = currentParentRect.top;
			topMargin = deltaTop - wholeTop;
			correctRect(adjustRect, Integer.MIN_VALUE, deltaTop, Integer.MIN_VALUE, Integer.MIN_VALUE, currentWH);
			break;
		default:
			break;
		}
		
		// Unchanged values return false, so applyAlignment skips setLayoutParams and requests no
		// new layout.
		if (params.leftMargin == leftMargin && params.topMargin == topMargin && params.rightMargin == rightMargin
				&& params.bottomMargin == bottomMargin && params.gravity == gravity) {
			return false;
		}
		params.leftMargin = leftMargin;
		params.topMargin = topMargin;
		params.rightMargin = rightMargin;
		params.bottomMargin = bottomMargin;
		params.gravity = gravity;
		if (Log.isLoggable(LogTag.UI_ALIGNMENT, Log.DEBUG)) {
			Log.d(LogTag.UI_ALIGNMENT,
					" -->> "
							+ ", params.gravity = " + params.gravity
							+ ", params.leftMargin = " + params.leftMargin
							+ ", params.topMargin = " + params.topMargin
							+ ", params.rightMargin = " + params.rightMargin
							+ ", params.bottomMargin = " + params.bottomMargin
							+ ", adjustRect = " + adjustRect
					);
		}
		return true;
	}
	
	/**
	 * 只初始化一次: 布局变化后，在下次绘制前应用所有对齐并通知监听
	 */
	public void checkAndInit(MyFrameLayout frameLayout) {
		// Guards against registering the layout and pre-draw listeners more than once; later
		// calls, even with another layout, do nothing.
		if (!inited) {
			inited = true;
			if (layoutListener == null) {
				layoutListener = new SimpleListener<LayoutEvent>() {
					
					@Override
					public void onEvent(LayoutEvent event) {
						// Only the ON event marks a change; other events leave the flag as is.
						if (event == LayoutEvent.ON) {
							setLayoutChange(true);
						}
					}
				};
				frameLayout.addLayoutListener(layoutListener);
			}
			ViewTreeObserver observer = frameLayout.getViewTreeObserver();
			observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				
				@Override
				public boolean onPreDraw() {
					// Without a layout change, drawing proceeds untouched.
					if (!isLayoutChange()) {
						return true;
					}
					// Cleared before the work, so a layout event raised during or after this pass
					// marks the next pre-draw for work.
					setLayoutChange(false);
					
					if (Log.isLoggable(LogTag.UI_ALIGNMENT, Log.DEBUG)) {
						Log.d(LogTag.UI_ALIGNMENT, " -->> , alignmentList = " + alignmentList);
					}
					
					boolean ret = true;
					Alignment alignment;
					List<WeakPriorityElement<?>> elementList = new ArrayList<WeakPriorityElement<?>>();
					
					ShifterEventInfo info = new ShifterEventInfo();
					boolean pass;
					// Listeners and alignments run interleaved in key order, so a listener sees
					// the rects of alignments applied before it in this pass.
					for (WeakPriorityElement<?> element : alignmentList.keySet()) {
						Object obj = element.getElement();
						// Stale entries are only collected here and removed after the loop, since
						// removing from the map during iteration of its keySet would throw
						// ConcurrentModificationException.
						if (obj == null) {
							elementList.add(element);
						} else {
							if (obj instanceof GenericListener) {
								// 非立即强制
								((GenericListener<ShifterEventInfo>) obj).onEvent(info);
							} else {
								alignment = alignmentList.get(element);
								if (alignment != null) {
									//先不管无效的，直接强制生效
									applyAlignment(alignment);
								}
							}
						}
					}
					
					// If any applied alignment requested a layout, the once-listeners wait for a
					// later pass.
					pass = !frameLayout.isLayoutRequested();
					if (Log.isLoggable(LogTag.UI_ALIGNMENT, Log.DEBUG)) {
						Log.d(LogTag.UI_ALIGNMENT, " -->> " +
								", layoutRequested = " + !pass +
								", pass = " + ret
						);
					}
					if (pass) {
						for (Iterator<WeakPriorityElement<?>> iterator = alignmentOnceList.keySet().iterator(); iterator
								.hasNext();) {
							WeakPriorityElement<?> element = iterator.next();
							Object obj = element.getElement();
							if (obj instanceof GenericListener) {
								// 非立即强制
								((GenericListener<ShifterEventInfo>) obj).onEvent(info);
							}
							// Removed whether or not it ran, so entries whose listener is gone are
							// dropped too.
							iterator.remove();
						}
					}
					for (WeakPriorityElement<?> element : elementList) {
						alignmentList.remove(element);
					}
					
					// Must follow all work of this pass so listeners still read the current maps;
					// afterwards they become the previous ones.
					clear();
					if (Log.isLoggable(LogTag.UI_ALIGNMENT, Log.DEBUG)) {
						Log.d(LogTag.UI_ALIGNMENT, " -->>"
								+ " , pass = " + pass
						);
					}
					
					ret = pass;
					
					// Returning false cancels this frame under the OnPreDrawListener contract, so
					// drawing waits for the pending layout.
					return ret;
				}
			});
		}
	}
	
	/**
	 * Rotates the caches: this pass's sizes and rects become the baseline for the next pass, and
	 * the current maps start empty.
	 */
	private void clear() {
		previousWHs.clear();
		previousWHs.putAll(currentWHs);
		currentWHs.clear();
		
		previousRects.clear();
		previousRects.putAll(currentRects);
		currentRects.clear();
	}
	
	/**
	 * 等同于{@code addListener(listener, Integer.MAX_VALUE);}
	 */
	public void addListener(GenericListener<ShifterEventInfo> listener) {
		// Integer.MAX_VALUE is the default priority.
		addListener(listener, Integer.MAX_VALUE);
	}
	
	/**
	 * 下次刷新时监听
	 */
	public void addListenerToPassTime(@NonNull GenericListener<ShifterEventInfo> listener) {
		addListenerToPassTime(listener, Integer.MAX_VALUE);
	}
	
	/**
	 * 下次刷新时监听
	 */
	public void addListenerToPassTime(@NonNull GenericListener<ShifterEventInfo> listener, int priority) {
		// Weakly ordered like alignments and stored with a null value; it runs at most once.
		WeakPriorityElement<GenericListener<ShifterEventInfo>> weakPriorityElement = new WeakPriorityElement<GenericListener<ShifterEventInfo>>(
				listener,
				priority);
		// Entries here are removed in the pre-draw loop once they have run.
		alignmentOnceList.put(weakPriorityElement, null);
	}
	
	/**
	 * 每次刷新时监听
	 */
	public void addListener(GenericListener<ShifterEventInfo> listener, int priority) {
		// Runs on every layout-changed pre-draw, interleaved with alignments by key order.
		WeakPriorityElement<GenericListener<ShifterEventInfo>> weakPriorityElement = new WeakPriorityElement<GenericListener<ShifterEventInfo>>(
				listener,
				priority);
		alignmentList.put(weakPriorityElement, null);
	}
	
	/**
	 * 等同于{@code addAlignment(alignment, Integer.MAX_VALUE);}
	 */
	public void addAlignment(Alignment alignment) {
		addAlignment(alignment, Integer.MAX_VALUE);
	}
	
	/**
	 * 处理{@link FrameLayout}的布局,并不对其它ViewGroup有效。
	 * <p>
	 * <b>线程安全?</b><br>
	 * 调用此方法必须为ui线程调用
	 * 
	 * @param alignment
	 *            {@link ViewAlignmentShifter.Alignment }
	 * @param priority
	 *            优先级
	 */
	public void addAlignment(Alignment alignment, int priority) {
		if (Log.isLoggable(LogTag.UI_ALIGNMENT, Log.DEBUG)) {
			Log.ds(LogTag.UI_ALIGNMENT, " -->> "
					+ ", alignment = " + alignment
					+ ", priority = " + priority);
		}
		
		// The view is read before the checks; checkIllegal throws if it is already collected.
		View adjust = alignment.getAdjust();
		checkThread();
		checkIllegal(alignment);
		
		// An earlier entry for the same view is cleared, and the pre-draw loop then drops it as
		// stale, so only the new alignment stays in effect.
		for (WeakPriorityElement<?> element : alignmentList.keySet()) {
			if (element.getElement() == adjust && adjust != null) {
				element.clear();
				// TODO:并提醒错误添加
			}
		}
		
		// Keyed by the view with a copy of the alignment.
		alignmentList.put(new WeakPriorityElement<Object>(adjust, priority), new Alignment(alignment));
	}
	
	/**
	 * 检查是否在ui线程调用
	 */
	private void checkThread() {
		if (GlobalUtil.isNotUIThread()) {
			throw new RuntimeException("not ui thread");
		}
	}
	
	/**
	 * 检查是否允许生效
	 */
	private void checkIllegal(Alignment alignment) {
		// Throws unless the view is still reachable and both a horizontal and a vertical Align are
		// set.
		if (alignment.getAdjust() == null) {
			throw new RuntimeException("need adjustReference");
		}
		Align horizontal = alignment.getHorizontal();
		Align vertical = alignment.getVertical();
		if (horizontal == null) {
			throw new RuntimeException("need horizontal align");
		}
		if (vertical == null) {
			throw new RuntimeException("need vertical align");
		}
	}
	
	/**
	 * Returns whether layout params changed. Collected, GONE or detached views are skipped with
	 * false; a parent other than FrameLayout throws.
	 */
	private boolean applyAlignment(Alignment alignment) {
		if (Log.isLoggable(LogTag.UI_ALIGNMENT, Log.DEBUG)) {
			Log.d(LogTag.UI_ALIGNMENT, " -->> " +
					", alignment = " + alignment
			);
		}
		boolean changed = false;
		// Stored in the shared field read by getCurrentWH, before side() runs.
		adjust = alignment.getAdjust();
		if (adjust == null || adjust.getVisibility() == View.GONE) {
			return false;
		}
		ViewParent parent = adjust.getParent();
		if (parent == null) {
			return false;
		}
		this.alignment = alignment;
		
		
		if (!(parent instanceof FrameLayout)) {
			throw new RuntimeException("parent must FrameLayout. adjust:" + adjust + ",parent:" + parent);
		}
		
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adjust.getLayoutParams();
		Align horizontal = alignment.getHorizontal();
		changed = side(horizontal, params);
		Align vertical = alignment.getVertical();
		// Called outside the condition so the vertical side is applied even when the horizontal
		// one already changed.
		if (side(vertical, params)) {
			changed = true;
		}
		
		Alignment.RectProviderForAdjust adjustProvider = alignment.getAdjustProvider();
		Rect adjustRect = adjustProvider.getRect();
		// Caches the predicted rect under the adjust provider, so alignments later in this pass
		// that refer to this view see its new place.
		putCurrentRect(adjustProvider, adjustRect, false);
		
		if (changed) {
			adjust.setLayoutParams(params);
		}
		return changed;
	}
	
	/**
	 * 具体某一边的处理:上下或左右边
	 */
	private boolean side(Align side, FrameLayout.LayoutParams params) {
		// The sizes come from the last layout, so a view not yet laid out reports 0 by 0.
		int[] currentWH = getCurrentWH();
		RectProvider provider = side.getReferProvider();
		Rect currentReferRect = getCurrentRect(provider);
		
		RectProviderForView parentProvider = alignment.getParentProvider();
		Rect currentParentRect = getCurrentRect(parentProvider);
		if (Log.isLoggable(LogTag.UI_ALIGNMENT, Log.INFO)) {
			Log.i(LogTag.UI_ALIGNMENT,
					" -->> "
							+ ", side = " + (alignment.getHorizontal() == side ? "horizontal" : "vertical")
							+ ", currentWH = " + Arrays.toString(currentWH)
							+ ", referProvider = " + provider
							+ ", currentReferRect = " + currentReferRect
							+ ", parentRectProvider = " + parentProvider
							+ ", currentParentRect = " + currentParentRect
			
			);
		}
		// A missing reference rect (collected or GONE) or parent rect leaves this axis unchanged.
		if (currentReferRect != null && currentParentRect != null) {
			return executeLayoutParams(side.getMode(), side.getOffset(), currentWH, currentReferRect,
					currentParentRect, params);
		}
		return false;
	}
	
	/**
	 * Per-pass cache: each provider's rect is computed once per pass. On the first call the
	 * provider's own Rect is returned while a copy is cached.
	 */
	private Rect getCurrentRect(RectProvider provider) {
		Rect rect = currentRects.get(provider);
		if (rect == null) {
			rect = provider.getRect();
			putCurrentRect(provider, rect, true);
		}
		return rect;
	}
	
	/**
	 * 保存rect的副本；{@code newInstance}为false时，已有的rect会被原地更新
	 */
	private void putCurrentRect(RectProvider provider, Rect rect, boolean newInstance) {
		if (Log.isLoggable(LogTag.UI_ALIGNMENT, Log.DEBUG)) {
			Log.d(LogTag.UI_ALIGNMENT, " -->> " +
					", provider = " + provider +
					", rect = " + rect);
		}
		// Null rects are never cached. With newInstance false an existing cached Rect is
		// overwritten in place; otherwise a copy is stored, so later changes to the provider's
		// Rect do not leak into the cache.
		if (rect != null) {
			if (!newInstance) {
				Rect current = currentRects.get(provider);
				if (current != null) {
					current.set(rect);
					return;
				}
			}
			currentRects.put(provider, new Rect(rect));
		}
	}
	
	/**
	 * adjust的width height
	 */
	private int[] getCurrentWH() {
		// Read once per pass per view from its laid-out width and height, then served from the
		// cache.
		int[] currentWH = currentWHs.get(adjust);
		if (currentWH == null) {
			currentWH = new int[] {
					//调用应该在adjust insert之后
					adjust.getWidth(),
					adjust.getHeight(),
			};
			int[] put = currentWHs.put(adjust, currentWH);
			if (Log.isLoggable(LogTag.UI_ALIGNMENT, Log.DEBUG)) {
				Log.d(LogTag.UI_ALIGNMENT, " -->> "
						+ ", put = " + String.valueOf(put)
				);
			}
		}
		return currentWH;
	}
	
	private boolean isLayoutChange() {
		return layoutChange;
	}
	
	private void setLayoutChange(boolean layoutChange) {
		this.layoutChange = layoutChange;
	}
}
