/*
 * Implements a vertically paging list on top of RecyclerView. The adapter's PageNumHelper groups
 * items into pages, and when a drag or fling ends the view snaps so that a page edge lines up with
 * the viewport top or bottom. Scroll callbacks reach onScrolled and onScrollStateChange, which
 * clear per-gesture caches, track the direction, compute a snap distance in computeScrollOffset
 * and run it with smoothScrollBy at idle. During a passed-through fling the adapter exposes only a
 * window of items, so the fling cannot run past the current pages, and joint later restores the
 * full list.
 */
package com.ellaza.android.mapbarmap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.InteractionUtils;

/**
 * [分页列表]
 */
public class PageRecyclerView extends RecyclerView {

	/**
	 * Set only through setAdapter(PageRecyclerViewAdapter). Every geometry helper reads its
	 * PageNumHelper and its real/fake position mapping, so the adapter must be set before any
	 * scroll or draw reaches these methods.
	 */
	private PageRecyclerViewAdapter adapter;
	/**
	 * Kept from setLayoutManager. Visible-position and view lookups all go through it, which is
	 * why only a LinearLayoutManager or a subclass can be used.
	 */
	private LinearLayoutManager layoutManager;
	/**
	 * No-op default, so computeScrollOffset and addPage can notify it without null checks.
	 */
	private PageChangeListener pageChangeListener = new PageChangeListener() {

		@Override
		public void onPrePageLoad(int pageNum) {
		}

		@Override
		public void onNextPageLoad(int pageNum) {
		}
	};

	/**
	 * Extra gap, keyed by real position, added under the last item of a page so that the page
	 * fills the viewport height. getPlaceholderHeightImpl stores only positive values, and only
	 * the adapter's clearInner empties it, so entries outlive single gestures.
	 */
	private SparseIntArray cachePlaceholderHeight = new SparseIntArray();
	/**
	 * Per-gesture cache of laid-out views keyed by adapter (fake) position. resetCache clears it,
	 * because views move and are recycled between gestures.
	 */
	private SparseArray<View> cacheItemView = new SparseArray<>();

	/**
	 * Set by fling when it lets RecyclerView fling normally. split reads it on the following
	 * SETTLING state to narrow the adapter window, and reset clears it.
	 */
	private boolean split = false;
	/**
	 * Scroll direction, true when moving toward later items; reset restores true.
	 */
	private boolean down = true;
	/**
	 * Cached result of isHalf for the current gesture. Once true it stays true until resetCache.
	 */
	private boolean half = false;
	/**
	 * Fake position of a page-end item lying near the viewport bottom, or NO_POSITION.
	 * isNearBottom fills it lazily and resetCache clears it.
	 */
	private int nearBottomFakePosition = NO_POSITION;
	/**
	 * Fake position of the item right after a page end that sits near the viewport top, or
	 * NO_POSITION. isNearTop fills it lazily.
	 */
	private int nearTopFakePosition = NO_POSITION;
	/**
	 * These four values are filled lazily from the layout manager and the page helper, and stay
	 * valid until resetCache sets them back to NO_POSITION.
	 */
	private int firstVisibleItemPageIndex = NO_POSITION;
	private int lastVisibleItemPageIndex = NO_POSITION;
	private int firstVisibleItemPosition = NO_POSITION;
	private int lastVisibleItemPosition = NO_POSITION;
	/**
	 * Pending snap distance in pixels for smoothScrollBy; zero means there is none.
	 * computeScrollOffset leaves a non-zero value untouched, so a distance computed in fling
	 * survives until autoScroll applies it at idle.
	 */
	private int scrollOffset = 0;
	private Drawable itemDecorationDrawable;
	/**
	 * Default item divider height in pixels. It applies only to ITEM places that isNormalPoi
	 * accepts.
	 */
	private int itemDecorationHeight = 10;
	private Drawable pageDecorationDrawable;
	/**
	 * Default page divider height. scrollNextPage scales it and loadedAutoScroll adds it, so
	 * changing it also changes those scroll distances.
	 */
	private int pageDecorationHeight = 200;
	private CustomItemDecoration decor = new CustomItemDecoration();
	/**
	 * Set after scrollOffset starts a smooth scroll. The IDLE state that ends that animation then
	 * only clears the flag instead of snapping again, which would otherwise repeat without end.
	 */
	private boolean smoothScroll;
	/**
	 * True only between a DRAGGING state and the next state; onDraw paints the page mask only
	 * while it is set.
	 */
	private boolean isScroll = false;
	private Drawable pageMaskDrawable;
	/**
	 * Once the mask falls back to covering the whole view, it stays full-screen until the next
	 * IDLE or SETTLING state clears this flag.
	 */
	private boolean showAllScreen = false;
	/**
	 * Set by onDraw when a page divider overlaps the viewport vertically; cleared on IDLE.
	 */
	private boolean isShowPageDivider = false;
	/**
	 * Sum of the dy values received since the last scroll state change. Its sign decides the
	 * direction.
	 */
	private int countY = 0;
	/**
	 * True once any scroll callback has arrived since reset. fling then trusts the tracked
	 * direction rather than the sign of the velocity.
	 */
	private boolean isScorll = false;
	/**
	 * Cleared only while scrollOnCurrentPage runs, so joint does not restore the full adapter
	 * during that call.
	 */
	private boolean canChangePage = true;

	/**
	 * Last state seen by onScrollStateChange. The public scroll helpers do nothing unless it is
	 * IDLE.
	 */
	private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
	/**
	 * Default treats every position as a normal entry, so every ITEM place gets an item divider.
	 */
	private IsNormalPoi isNormalPoi = new IsNormalPoi() {

		@Override
		public boolean isNormalPoi(int position) {
			return true;
		}
	};

	/**
	 * 获取分页监听
	 * 
	 * @return
	 */
	public PageChangeListener getPageChangeListener() {
		return pageChangeListener;
	}

	/**
	 * 设置分页监听
	 * 
	 * @param pageChangeListener
	 */
	public void setPageChangeListener(PageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	/**
	 * 设置分页蒙板
	 * 
	 * @param pageMaskDrawable
	 */
	public void setPageMaskDrawable(Drawable pageMaskDrawable) {
		this.pageMaskDrawable = pageMaskDrawable;
	}

	/**
	 * The other constructors delegate here, so init runs exactly once per instance.
	 */
	public PageRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PageRecyclerView(Context context) {
		this(context, null);
	}

	public PageRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init() {
		// Routes RecyclerView's scroll callbacks into onScrolled and onScrollStateChange, which
		// drive all snapping.
		addOnScrollListener(new CustomOnScrollListener());
		addItemDecoration(decor);
	}

	@Override
	public void setLayoutManager(LayoutManager layout) {
		// The cast throws ClassCastException for any manager that is not a LinearLayoutManager.
		layoutManager = (LinearLayoutManager) layout;
		super.setLayoutManager(layout);
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// Plain adapters are rejected because every method here needs the typed adapter's page
		// data and position mapping.
		throw new RuntimeException("must use setAdapter(PageRecyclerViewAdapter)");
	}

	/**
	 * 获取适配器
	 * 
	 * @return
	 */
	@Override
	public PageRecyclerViewAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 设置适配器
	 * 
	 * @param adapter
	 */
	public void setAdapter(PageRecyclerViewAdapter adapter) {
		// The back-reference is set before RecyclerView can create or bind holders. The adapter
		// uses this view for context, height and view lookups during that work.
		adapter.regiestPageRecyclerView(this);
		this.adapter = adapter;
		super.setAdapter(adapter);
	}

	/**
	 * 设置页分割线
	 * 
	 * @param drawable
	 * @param height
	 */
	public void setPageDecoration(Drawable drawable, int height) {
		pageDecorationDrawable = drawable;
		pageDecorationHeight = height;
	}

	/**
	 * 设置条目分割线
	 * 
	 * @param drawable
	 * @param height
	 */
	public void setItemDecoration(Drawable drawable, int height) {
		itemDecorationDrawable = drawable;
		itemDecorationHeight = height;
	}

	private int getItemDecorationHeight() {
		return itemDecorationHeight;
	}

	/**
	 * 获取页分割线高度
	 * 
	 * @return
	 */
	public int getPageDecorationHeight() {
		return pageDecorationHeight;
	}

	/**
	 * Height of the divider drawn under an item: the page divider height for the last item of a
	 * page, and the item divider height for other normal entries. The loading, first-item and
	 * last-item places get zero.
	 */
	private int getDecorationHeight(DecorationPlace decorationPlace, boolean isNormalPoi) {
		int decorationHeight = 0;
		switch (decorationPlace) {
		case PAGE:
			decorationHeight = getPageDecorationHeight();
			break;
		case ITEM:
			if (isNormalPoi) {
				decorationHeight = getItemDecorationHeight();
			}
			break;
		case BOTTOM_LOADING_AND_BOTTOM:
			break;
		case LAST_PAGE_ITEM_AND_BOTTOM_LOADING:
			break;
		case TOP_LOADING_AND_FIRST_PAGE_ITEM:
			break;
		}
		return decorationHeight;
	}

	/**
	 * Looks up the padding gap for a real position, finding the view in the layout when none is
	 * passed. It returns 0 when nothing is cached and the view is not laid out.
	 */
	private int getPlaceholderHeight(View itemView, int realPosition) {
		// SparseIntArray returns 0 for a missing key, so zero means not cached.
		int cacheHeight = cachePlaceholderHeight.get(realPosition);
		int result = 0;
		if (cacheHeight > 0) {
			result = cacheHeight;
		} else {
			if (itemView == null) {
				itemView = getViewByPosition(adapter.fakePosition(realPosition));
			}
			if (itemView != null) {
				DecorationPlace decorationPlace = DecorationPlace.toPlace(adapter.pageNumHelper, realPosition);
				result = getPlaceholderHeightImpl(decorationPlace, realPosition, itemView);
			}
		}

		if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
			String msgFormat = " -->> , result = %s";
			Object msgArg1 = result;
			String msg = String.format(msgFormat, msgArg1);
			Log.d(LogTag.PAGE_LIST, msg);
		}
		return result;
	}

	/**
	 * Same lookup, used by the decoration on every layout and draw pass, where the caller already
	 * knows the place and has the view.
	 */
	private int getPlaceholderHeight(DecorationPlace decorationPlace, int realPosition, View itemView) {
		int cacheHeight = cachePlaceholderHeight.get(realPosition);
		int result;
		if (cacheHeight > 0) {
			result = cacheHeight;
		} else {
			result = getPlaceholderHeightImpl(decorationPlace, realPosition, itemView);
		}
		return result;
	}

	/**
	 * Only a page's last item gets a gap: the viewport height minus the page height, measured from
	 * the page's first item top to this item's bottom. Example: viewport 1000, first top 100, last
	 * bottom 700 gives page height 600 and a cached gap of 400. A page taller than the viewport
	 * yields a negative result, which is returned but not cached.
	 */
	private int getPlaceholderHeightImpl(DecorationPlace decorationPlace, int realPosition, View itemView) {
		int result = 0;
		if (decorationPlace == DecorationPlace.PAGE) {
			PageNumHelper.PageInfo pageInfo = adapter.pageNumHelper.getPageInfoByPosition(realPosition);
			int pageFirstItemPosition = pageInfo.getFirstItemPosition();
			View pageFirstItemView = getViewByPosition(adapter.fakePosition(pageFirstItemPosition));
			// If the page's first item is not laid out, its height cannot be measured. The method
			// then returns 0 without caching, and a later pass tries again.
			if (pageFirstItemView != null) {
				int pageFirstItemViewTop = pageFirstItemView.getTop();
				int bottom = itemView.getBottom();
				int pageHeight = bottom - pageFirstItemViewTop;
				result = getHeight() - pageHeight;
				if (result > 0) {
					cachePlaceholderHeight.put(realPosition, result);
				}
			}
		}

		if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
			String msgFormat = " -->> , decorationPlace = %s, realPosition = %s, view = %s, result = %s";
			Object msgArg1 = decorationPlace;
			Object msgArg2 = realPosition;
			Object msgArg3 = itemView;
			Object msgArg4 = result;
			String msg = String.format(msgFormat, msgArg1, msgArg2, msgArg3, msgArg4);
			Log.d(LogTag.PAGE_LIST, msg);
		}
		return result;
	}

	/**
	 * Asks the layout manager only once per gesture; resetCache sets the field back to
	 * NO_POSITION.
	 */
	private int getFirstVisibleItemPosition() {
		if (NO_POSITION == firstVisibleItemPosition) {
			firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
		}
		if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
			String msgFormat = " -->> , firstVisibleItemPosition = %s";
			Object msgArg1 = firstVisibleItemPosition;
			String msg = String.format(msgFormat, msgArg1);
			Log.d(LogTag.PAGE_LIST, msg);
		}
		return firstVisibleItemPosition;
	}

	private int getLastVisibleItemPosition() {
		if (NO_POSITION == lastVisibleItemPosition) {
			lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
		}
		if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
			String msgFormat = " -->> , lastVisibleItemPosition = %s";
			Object msgArg1 = lastVisibleItemPosition;
			String msg = String.format(msgFormat, msgArg1);
			Log.d(LogTag.PAGE_LIST, msg);
		}
		return lastVisibleItemPosition;
	}

	/**
	 * The adapter position is converted to a real position first, because a narrowed adapter
	 * shifts positions by fakePositionOffset.
	 */
	private int getFirstVisibleItemPageIndex() {
		if (NO_POSITION == firstVisibleItemPageIndex) {
			firstVisibleItemPageIndex = adapter.pageNumHelper.getPageIndex(adapter.realPosition(getFirstVisibleItemPosition()));
		}
		return firstVisibleItemPageIndex;
	}

	private int getLastVisibleItemPageIndex() {
		if (NO_POSITION == lastVisibleItemPageIndex) {
			lastVisibleItemPageIndex = adapter.pageNumHelper.getPageIndex(adapter.realPosition(getLastVisibleItemPosition()));
		}
		return lastVisibleItemPageIndex;
	}

	/**
	 * Views are looked up by adapter position. A null result is stored too, but it reads back as
	 * null, so it is searched again on the next call.
	 */
	private View getViewByPosition(int fakePosition) {
		View result = cacheItemView.get(fakePosition);
		if (result == null) {
			result = layoutManager.findViewByPosition(fakePosition);
			cacheItemView.put(fakePosition, result);
		}
		return result;
	}

	/**
	 * Returns the top of the laid-out view, or 0 when the view is not laid out. NO_POSITION is
	 * rejected with an exception.
	 */
	private int getItemTop(int fakePosition) {
		int result = 0;
		if (NO_POSITION == fakePosition) {
			throw new RuntimeException("is NO_POSITION");
		}

		if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
			String msgFormat = " -->> , fakePosition = %s";
			Object msgArg1 = fakePosition;
			String msg = String.format(msgFormat, msgArg1);
			Log.d(LogTag.PAGE_LIST, msg);
		}

		View itemView = getViewByPosition(fakePosition);
		if (itemView != null) {
			result = itemView.getTop();
			if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
				String msgFormat = " -->> , offset = %s";
				Object msgArg1 = result;
				String msg = String.format(msgFormat, msgArg1);
				Log.d(LogTag.PAGE_LIST, msg);
			}
		}
		return result;
	}

	// Top < bottom
	private int getItemBottom(int fakePosition) {
		if (NO_POSITION == fakePosition) {
			throw new RuntimeException("is NO_POSITION");
		}
		View findViewByPosition = getViewByPosition(fakePosition);
		return getItemBottom(findViewByPosition, fakePosition);
	}

	// Top < bottom
	private int getItemBottom(View itemView, int fakePosition) {
		int result;
		int realPosition = adapter.realPosition(fakePosition);
		result = itemView.getBottom() + getPlaceholderHeight(itemView, realPosition);
		if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
			String msgFormat = " -->> , fakePosition = %s, offset = %s";
			Object msgArg1 = fakePosition;
			Object msgArg2 = result;
			String msg = String.format(msgFormat, msgArg1, msgArg2);
			Log.d(LogTag.PAGE_LIST, msg);
		}
		return result;
	}

	// -(parent.height - child.bottom)
	// Top < bottom
	private int offsetToBottom(int offset) {
		int result = offset - getHeight();
		if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
			Log.d(LogTag.PAGE_LIST, String.format("offsetToBottom result = %s", result));
		}
		return result;
	}

	/**
	 * Runs only when scrolling toward earlier items. It checks whether the end of the first
	 * visible item's page has risen into the top fifth of the viewport; if so, it records the
	 * first item after that page.
	 */
	private boolean isNearTop() {
		boolean result = false;
		if (NO_POSITION == nearTopFakePosition && !isDown()) {
			do {
				PageNumHelper pageNumHelper = adapter.pageNumHelper;
				int firstVisibleItemPosition = getFirstVisibleItemPosition();
				int realPosition = adapter.realPosition(firstVisibleItemPosition);
				// The first visible item is already the footer, so the target becomes the first
				// item of page 0.
				if (pageNumHelper.isOuterBottom(realPosition)) {
					nearTopFakePosition = adapter.fakePosition(pageNumHelper.getPageInfo(0).getFirstItemPosition());
					break;
				}
				PageNumHelper.PageInfo pageInfoByPosition = pageNumHelper.getPageInfoByPosition(realPosition);
				int lastItemPosition = pageInfoByPosition.getLastItemPosition();
				int fakePosition = adapter.fakePosition(lastItemPosition);
				View findViewByPosition = getViewByPosition(fakePosition);
				if (findViewByPosition == null) {
					break;
				}

				View itemView = findViewByPosition;
				int itemBottom = getItemBottom(itemView, fakePosition);
				// Example: height 1000 gives a limit of 200, so a padded bottom of 150 marks the
				// following page as near the top.
				if (itemBottom < getHeight() / 5) {
					nearTopFakePosition = fakePosition + 1;
				}
			} while (false);
		}

		if (Log.isLoggable(LogTag.PAGE_LIST, Log.INFO)) {
			Log.i(LogTag.PAGE_LIST, String.format(" -->> , nearTopFakePosition = %s", nearTopFakePosition));
		}

		if (NO_POSITION != nearTopFakePosition) {
			result = true;
		}
		return result;
	}

	/**
	 * Runs only when scrolling toward later items. It looks for a page end lying in the bottom
	 * fifth of the viewport and records its fake position.
	 */
	private boolean isNearBottom() {
		boolean result = false;
		if (NO_POSITION == nearBottomFakePosition && isDown()) {
			do {
				PageNumHelper pageNumHelper = adapter.pageNumHelper;
				int lastVisibleItemPosition = getLastVisibleItemPosition();
				int realPosition = adapter.realPosition(lastVisibleItemPosition);
				int fakePosition;
				View findViewByPosition;
				// Footer visible: the candidate is the last item of the page before the last page,
				// and it is judged by its top rather than its padded bottom.
				if (pageNumHelper.isOuterBottom(realPosition)) {
					PageNumHelper.PageInfo pageInfo = pageNumHelper.getPageInfo(pageNumHelper.getPageCount() - 1);
					int firstItemPosition = pageInfo.getFirstItemPosition();
					fakePosition = adapter.fakePosition(firstItemPosition - 1);
					findViewByPosition = getViewByPosition(fakePosition);
					if (findViewByPosition == null) {
						break;
					}

					View itemView = findViewByPosition;
					int offset = itemView.getTop();
					int offsetToBottom = offsetToBottom(offset);
					int halfHeight = getHeight() / 5;
					// True when that top is at most a fifth of the height above the bottom edge,
					// or below it. Example: height 1000 and top 850 give -150, which is greater
					// than -200.
					if (offsetToBottom > -halfHeight) {
						nearBottomFakePosition = fakePosition;
					}
				} else {
					// If the last visible item itself ends a page, it is the candidate. Otherwise
					// the candidate is the last item of the page before the one it sits in.
					if (pageNumHelper.isLastItemInPage(realPosition)) {
						fakePosition = lastVisibleItemPosition;
					} else {
						PageNumHelper.PageInfo pageInfoByPosition = pageNumHelper.getPageInfoByPosition(realPosition);
						int firstItemPosition = pageInfoByPosition.getFirstItemPosition();
						fakePosition = adapter.fakePosition(firstItemPosition - 1);
					}
					findViewByPosition = getViewByPosition(fakePosition);
					if (findViewByPosition == null) {
						break;
					}

					View itemView = findViewByPosition;
					int itemBottom = getItemBottom(itemView, fakePosition);
					int offsetToBottom = offsetToBottom(itemBottom);
					int halfHeight = -(getHeight() / 5);
					// The padded bottom must lie above the bottom edge but within the bottom
					// fifth. With height 1000, bottoms from 801 to 999 qualify.
					if (offsetToBottom < 0 && offsetToBottom > halfHeight) {
						nearBottomFakePosition = fakePosition;
					}
				}
			} while (false);
		}

		if (Log.isLoggable(LogTag.PAGE_LIST, Log.INFO)) {
			Log.i(LogTag.PAGE_LIST, String.format(" -->> , nearBottomFakePosition = %s", nearBottomFakePosition));
		}

		if (NO_POSITION != nearBottomFakePosition) {
			result = true;
		}
		return result;
	}

	/**
	 * True when the first and last visible items belong to different pages, or when the footer is
	 * visible while the first visible item is not on the last page. The result is cached in half
	 * until resetCache.
	 */
	private boolean isHalf() {
		if (!half) {
			PageNumHelper pageNumHelper = adapter.pageNumHelper;

			int lastVisibleItemPosition = getLastVisibleItemPosition();
			int realPosition = adapter.realPosition(lastVisibleItemPosition);
			int firstVisibleItemPosition = getFirstVisibleItemPosition();
			int firstRealPosition = adapter.realPosition(firstVisibleItemPosition);
			int firstVisibleItemPageIndex = getFirstVisibleItemPageIndex();
			int lastVisibleItemPageIndex;
			if (pageNumHelper.isOuterBottom(realPosition)) {
				if (firstVisibleItemPageIndex != pageNumHelper.getPageCount() - 1) {
					half = true;
				}
			} else if (pageNumHelper.isOuterTop(firstRealPosition)) {
				// When the first visible item is at the outer top, the method only logs and half
				// stays false.
				if (Log.isLoggable(LogTag.PAGE_LIST, Log.ERROR)) {
					Log.e(LogTag.PAGE_LIST, " -->> ");
				}
			} else if (firstVisibleItemPageIndex != (lastVisibleItemPageIndex = getLastVisibleItemPageIndex())) {
				half = true;
			}
		}

		if (Log.isLoggable(LogTag.PAGE_LIST, Log.INFO)) {
			Log.i(LogTag.PAGE_LIST, String.format(" -->> , half = %s", half));
		}
		return half;
	}

	/**
	 * On each fling, decides whether to snap to a page or to let RecyclerView fling within the
	 * current pages.
	 */
	@Override
	public boolean fling(int velocityX, int velocityY) {
		// Positions cached during the drag are stale once the finger lifts.
		resetCache();
		if (adapter.isEmpty()) {
			return super.fling(velocityX, velocityY);
		}
		// Direction comes from the tracked drag sign when any scroll happened; otherwise a
		// positive velocity means moving toward later items.
		boolean down = isScorll ? isDown() : velocityY > 0 ? true : false;
		// reset restores the default direction, so the computed one is set again right after.
		reset();
		setDown(down);
		computeScrollOffset(velocityY);
		if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
			String msgFormat = "fling -->> scrollOffset = %s";
			Object msgArg1 = scrollOffset;
			String msg = String.format(msgFormat, msgArg1);
			Log.d(LogTag.PAGE_LIST, msg);
		}
		// No snap target: the fling runs normally, but split is marked so that the coming SETTLING
		// state first narrows the adapter window.
		if (scrollOffset == 0) {
			reset();
			setDown(down);
			// 字段为true,-->>onScrollStateChange reset
			split = true;
			return super.fling(velocityX, velocityY);
		} else {
			// A snap target exists, so no fling starts. autoScroll applies the pending
			// scrollOffset later, because computeScrollOffset keeps a non-zero value.
			return false;
		}
	}

	/**
	 * After a page is appended while the footer was visible, this scrolls forward so the new page
	 * starts at the top. It acts only while the list is idle.
	 */
	private void loadedAutoScroll() {
		if (getScrollState() == SCROLL_STATE_IDLE) {
			PageNumHelper pageNumHelper = adapter.pageNumHelper;
			// Page count minus 2 is the page before the one just added. Its last item's padded
			// bottom plus the page divider height marks where the new page begins.
			PageNumHelper.PageInfo pageInfo = pageNumHelper.getPageInfo(pageNumHelper.getPageCount() - 2);
			int lastItemPosition = pageInfo.getLastItemPosition();
			int lastItemBottom = getItemBottom(adapter.fakePosition(lastItemPosition));

			// from isOuterBottom -->> 缺少公用脚
			int common_foot = getPageDecorationHeight();
			// At least one viewport height is scrolled. Example: height 1000, bottom 900 and
			// divider 200 give 1100.
			int top = Math.max(lastItemBottom + common_foot, getHeight());

			scrollOffset = top;
			scrollOffset();
		}
	}

	/**
	 * Snap run when scrolling stops: compute the offset or keep a pending one, give the adapter
	 * its full item range back, then smooth scroll.
	 */
	private void autoScroll() {
		if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
			String msgFormat = "isDown() = %s";
			Object msgArg1 = isDown();
			String msg = String.format(msgFormat, msgArg1);
			Log.d(LogTag.PAGE_LIST, msg);
		}

		computeScrollOffset(0);
		joint();
		scrollOffset();
	}

	/**
	 * 方向:下
	 * 
	 * @return
	 */
	public boolean isDown() {
		if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
			String msgFormat = " -->> , down = %s";
			Object msgArg1 = down;
			String msg = String.format(msgFormat, msgArg1);
			Log.d(LogTag.PAGE_LIST, msg);
		}

		return down;
	}

	private void setDown(boolean down) {
		this.down = down;
	}

	/**
	 * Narrows the adapter so a fling cannot carry past the visible pages. Going down, it keeps
	 * items up to the end of the last visible page; going up, it drops everything before the first
	 * visible page. It acts only when fling set split.
	 */
	private void split() {
		if (!split) {
			return;
		}
		boolean down = isDown();
		int fakeCount;
		int offset;
		if (down) {
			int realPosition = adapter.realPosition(getLastVisibleItemPosition());
			// The footer is visible, so nothing lies beyond it to hide.
			if (adapter.pageNumHelper.isOuterBottom(realPosition)) {
				return;
			}

			offset = 0;
			int lastItemPosition = adapter.pageNumHelper.getPageInfo(getLastVisibleItemPageIndex()).getLastItemPosition();
			// Example: the last visible page ends at real position 29, so 30 items are kept with
			// offset 0.
			fakeCount = lastItemPosition + 1;
		} else {
			int firstVisibleItemPosition = adapter.realPosition(getFirstVisibleItemPosition());
			if (adapter.pageNumHelper.isOuterTop(firstVisibleItemPosition)) {
				return;
			}
			PageNumHelper.PageInfo pageInfo = adapter.pageNumHelper.getPageInfo(getFirstVisibleItemPageIndex());
			int firstItemPosition = pageInfo.getFirstItemPosition();
			offset = firstItemPosition;
			// Example: 41 real items including the footer, with the first visible page starting at
			// 10. This shows 31 items, and adapter position 0 maps to real position 10.
			fakeCount = adapter.getRealItemCount() - offset;
		}

		if (Log.isLoggable(LogTag.PAGE_LIST_TEMP, Log.DEBUG)) {
			String msgFormat = "split -->> down = %s,fakeCount = %s,positionOffset = %s";
			Object msgArg1 = down;
			Object msgArg2 = fakeCount;
			Object msgArg3 = offset;
			String msg = String.format(msgFormat, msgArg1, msgArg2, msgArg3);
			Log.d(LogTag.PAGE_LIST_TEMP, msg);
		}
		adapter.setFakeCount(down, fakeCount, offset);

	}

	/**
	 * Ends any narrowing by passing NO_FAKE; the adapter ignores this when it is not narrowed.
	 * scrollOnCurrentPage suppresses it through canChangePage.
	 */
	private void joint() {
		if (Log.isLoggable(LogTag.PAGE_LIST_TEMP, Log.DEBUG)) {
			String msgFormat = " -->> 接合,canChangePage = %s";
			Object msgArg1 = canChangePage;
			String msg = String.format(msgFormat, msgArg1);
			Log.ds(LogTag.PAGE_LIST_TEMP, msg);
		}

		if (!canChangePage) {
			return;
		}
		adapter.setFakeCount(false, -1, 0);
	}

	/**
	 * Chooses a snap distance for the current layout, trying in order: ask for the next page while
	 * the footer is pulled in, snap around a page end near the bottom, snap around one near the
	 * top, or snap when two pages share the screen. scrollY goes to
	 * InteractionUtils.isHighVelocity to choose between two targets.
	 */
	private void computeScrollOffset(int scrollY) {
		if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
			String msgFormat = " -->> 流程";
			String msg = String.format(msgFormat);
			Log.d(LogTag.PAGE_LIST, msg);
		}

		int pageIndex = adapter.pageNumHelper.getPageIndex(adapter.realPosition(getFirstVisibleItemPosition()));
		// One-based page number of the last visible item, used only for onPrePageLoad.
		int pageNum = adapter.pageNumHelper.getPageIndex(adapter.realPosition(getLastVisibleItemPosition())) + 1;

		if (Log.isLoggable(LogTag.PAGE_LIST, Log.INFO)) {
			String msgFormat = " -->> , scrollOffset = %s";
			Object msgArg1 = scrollOffset;
			String msg = String.format(msgFormat, msgArg1);
			Log.i(LogTag.PAGE_LIST, msg);
		}
		// A value already pending, such as one set in fling, is kept as is.
		if (scrollOffset != 0) {
			return;
		}

		// 正在加载过程中,滑动
		boolean slideWheyLoading = isDown() && !adapter.isFinishLoad() && adapter.pageNumHelper.isOuterBottom(
				adapter.realPosition(getLastVisibleItemPosition()));
		// Pulling the footer while more data may come requests the next page once. The loading
		// flag blocks repeat requests until addPage clears it, and no snap is done.
		if (slideWheyLoading) {
			if (adapter.isLoading()) {
				return;
			}
			adapter.setLoading(true);
			adapter.onLoadListener.onLoad();
			return;
		}

		if (isNearBottom()) {
			// Fast: scroll the item's decorated bottom, which includes the gap and the divider, up
			// to the viewport top so the next page fills the screen. Slow: scroll back so the
			// padded bottom meets the viewport bottom.
			if (InteractionUtils.isHighVelocity(scrollY)) {
				View bottomItemView = getViewByPosition(nearBottomFakePosition);
				scrollOffset = layoutManager.getDecoratedBottom(bottomItemView);
			} else {
				int mapBarTestCode = getItemBottom(nearBottomFakePosition);
				scrollOffset = offsetToBottom(mapBarTestCode);
			}
		} else if (isNearTop()) {
			// Fast: show the earlier page by bringing its padded end to the viewport bottom. Slow:
			// bring the later page's first item to the top.
			if (InteractionUtils.isHighVelocity(scrollY)) {
				int mapBarTestCode = getItemBottom(nearTopFakePosition - 1);
				scrollOffset = offsetToBottom(mapBarTestCode);
			} else {
				int mapBarTestCode = getItemTop(nearTopFakePosition);
				scrollOffset = mapBarTestCode;
			}
		} else if (isHalf()) {

			// A NO_POSITION page index falls back to the last page.
			int lastVisibleItemPageIndex = getLastVisibleItemPageIndex();
			if (lastVisibleItemPageIndex == NO_POSITION) {
				lastVisibleItemPageIndex = adapter.pageNumHelper.getPageCount() - 1;
			}
			PageNumHelper.PageInfo pageInfo = adapter.pageNumHelper.getPageInfo(lastVisibleItemPageIndex);
			int firstItemPosition = pageInfo.getFirstItemPosition();
			// Down: align the later page's first item with the top. Up: align the earlier page's
			// padded end with the bottom and report the page before the last visible one.
			if (isDown()) {
				int mapBarTestCode = getItemTop(adapter.fakePosition(firstItemPosition));
				scrollOffset = mapBarTestCode;
			} else {
				int mapBarTestCode = getItemBottom(adapter.fakePosition(firstItemPosition) - 1);
				scrollOffset = offsetToBottom(mapBarTestCode);
				pageChangeListener.onPrePageLoad(pageNum - 1);
			}
		}

		if (Log.isLoggable(LogTag.PAGE_LIST, Log.INFO)) {
			String msgFormat = " -->> , scrollOffset = %s";
			Object msgArg1 = scrollOffset;
			String msg = String.format(msgFormat, msgArg1);
			Log.i(LogTag.PAGE_LIST, msg);
		}
	}

	/**
	 * Applies the pending offset once, then zeroes it. It also sets smoothScroll, so the IDLE that
	 * ends this animation does not trigger another snap.
	 */
	private void scrollOffset() {
		if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
			String msgFormat = " -->> 流程";
			String msg = String.format(msgFormat);
			Log.d(LogTag.PAGE_LIST, msg);
		}
		if (scrollOffset == 0) {
			return;
		}

		if (Log.isLoggable(LogTag.PAGE_LIST, Log.INFO)) {
			String msgFormat = " -->> , scrollOffset = %s";
			Object msgArg1 = scrollOffset;
			String msg = String.format(msgFormat, msgArg1);
			Log.i(LogTag.PAGE_LIST, msg);
		}
		smoothScrollBy(0, scrollOffset);
		scrollOffset = 0;
		smoothScroll = true;
	}

	// top <---- ---->bottom
	private void down(int dy) {
		boolean down = dy > 0;
		setDown(down);
	}

	/**
	 * Drops all per-gesture lookups; this must run before a new snap is computed because views and
	 * positions change between gestures. cachePlaceholderHeight is deliberately kept.
	 */
	private void resetCache() {
		cacheItemView.clear();
		half = false;
		nearBottomFakePosition = NO_POSITION;
		nearTopFakePosition = NO_POSITION;
		firstVisibleItemPageIndex = NO_POSITION;
		lastVisibleItemPageIndex = NO_POSITION;
		firstVisibleItemPosition = NO_POSITION;
		lastVisibleItemPosition = NO_POSITION;

		if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
			String msgFormat = " -->> ";
			String msg = String.format(msgFormat);
			Log.d(LogTag.PAGE_LIST, msg);
		}
	}

	/**
	 * Clears the gesture flags and any pending offset and restores the default direction. It
	 * leaves the lookup caches alone.
	 */
	private void reset() {
		split = false;
		isScorll = false;
		setDown(true);
		scrollOffset = 0;
		if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
			Log.d(LogTag.PAGE_LIST, "reset");
		}
	}

	public void showTop() {
		scrollToPosition(0);
	}

	/**
	 * Direction follows the dy accumulated since the last state change, so a short reversal within
	 * one drag flips it only once it outweighs the earlier movement.
	 */
	private void onScrolled(int dy) {
		countY += dy;
		down(countY);
		isScorll = true;
	}

	/**
	 * Central state machine. IDLE snaps unless it ends this view's own smooth scroll; DRAGGING
	 * clears everything and restores the full adapter; SETTLING narrows the adapter if fling asked
	 * for it.
	 */
	private void onScrollStateChange(int newState) {
		if (Log.isLoggable(LogTag.PAGE_LIST_TEMP, Log.DEBUG)) {
			String msgFormat = " -->> newState = %s";
			Object msgArg1 = newState;
			String msg = String.format(msgFormat, msgArg1);
			Log.d(LogTag.PAGE_LIST_TEMP, msg);
		}

		scrollState = newState;
		// With no data the state is still recorded, but no snapping happens.
		if (adapter.isEmpty()) {
			return;
		}
		switch (newState) {
		case RecyclerView.SCROLL_STATE_IDLE:
			// 自动滑动
			isScroll = false;
			showAllScreen = false;
			isShowPageDivider = false;
			if (!smoothScroll) {
				// Order matters: caches are cleared first so autoScroll measures the current
				// layout, and reset runs last so autoScroll still sees the gesture's direction.
				resetCache();
				autoScroll();
				reset();
			} else {
				smoothScroll = false;
			}
			break;
		case RecyclerView.SCROLL_STATE_DRAGGING:
			// 拖拽
			isScroll = true;
			smoothScroll = false;
			resetCache();
			reset();
			joint();
			break;
		case RecyclerView.SCROLL_STATE_SETTLING:
			// 惯性滑动
			isScroll = false;
			showAllScreen = false;
			// split must run before reset, because reset clears the split flag that fling set.
			split();
			reset();
			break;
		default:
			break;
		}
		// Each state starts a new dy sum.
		countY = 0;
	}

	@Override
	public void scrollBy(int x, int y) {
		super.scrollBy(x, y);
	}

	private class CustomOnScrollListener extends RecyclerView.OnScrollListener {

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
				String msgFormat = " -->> 系统调用onScrollStateChange";
				String msg = String.format(msgFormat);
				Log.d(LogTag.PAGE_LIST, msg);
			}
			onScrollStateChange(newState);
		}

		// top <---- ---->bottom
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			PageRecyclerView.this.onScrolled(dy);
		}

	}

	/**
	 * 滑动当前页面
	 * 
	 */
	public void scrollOnCurrentPage(int offset) {
		if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
			return;
		}
		if (Log.isLoggable(LogTag.PAGE_LIST_TEMP, Log.DEBUG)) {
			String msgFormat = " -->> ";
			String msg = String.format(msgFormat);
			Log.d(LogTag.PAGE_LIST_TEMP, msg);
		}

		canChangePage = false;
		onScrollStateChange(RecyclerView.SCROLL_STATE_DRAGGING);
		fling(0, offset);
		// smooth scroll
		smoothScrollBy(0, offset);
		canChangePage = true;
	}

	/**
	 * 滑动到下一页
	 * 
	 */
	public void scrollNextPage(boolean isForward) {
		if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
			return;
		}
		if (Log.isLoggable(LogTag.PAGE_LIST_TEMP, Log.DEBUG)) {
			String msgFormat = " -->> ";
			String msg = String.format(msgFormat);
			Log.d(LogTag.PAGE_LIST_TEMP, msg);
		}
		onScrollStateChange(RecyclerView.SCROLL_STATE_DRAGGING);
		int scrollByHeight = getPageDecorationHeight();
		int offset = isForward ? scrollByHeight : -1 * scrollByHeight;
		int multiple = 4;
		offset *= multiple;
		int dx = 0;
		int dy = offset;
		scrollBy(dx, dy);
		// The local onScrolled records the direction that autoScroll reads during the simulated
		// IDLE.
		onScrolled(dy);
		onScrollStateChange(RecyclerView.SCROLL_STATE_IDLE);
	}

	/**
	 * @param isNormalPoi
	 *            -- 判断是否是正常数据
	 */
	public void setIsNormalPoi(IsNormalPoi isNormalPoi) {
		this.isNormalPoi = isNormalPoi;
	}

	/**
	 * Reserves space under each item in getItemOffsets and paints dividers, padding and the page
	 * mask in onDraw.
	 */
	private class CustomItemDecoration extends RecyclerView.ItemDecoration {

		private TextPaint textPaint = new TextPaint();
		private Paint paint = new Paint();
		/**
		 * Divider rectangle and page label from the current frame; onDraw resets both at the end
		 * of each pass.
		 */
		private Rect cacheRect = null;
		private int cachePageNum = -1;

		{
			// Default paints are used only when no divider drawable is set.
			paint.setColor(Color.parseColor("red"));
			textPaint.setColor(Color.parseColor("blue"));
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setTextSize(100);
		}

		private CustomItemDecoration() {
		}

		/**
		 * @param position
		 *            -- 当前条目索引
		 * @return
		 */
		public boolean isNormalPoi(int position) {
			return isNormalPoi.isNormalPoi(position);
		}

		@Override
		public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
			// left and right span the content area inside the horizontal padding.
			int left = parent.getPaddingLeft();
			int right = parent.getWidth() - parent.getPaddingRight();
			PageNumHelper pageNumHelper = adapter.pageNumHelper;
			int childCount = parent.getChildCount();

			for (int i = 0; i < childCount; i++) {
				View child = parent.getChildAt(i);
				// Child positions are converted to real positions so page lookups stay correct
				// while the adapter is narrowed.
				int childAdapterPosition = adapter.realPosition(parent.getChildAdapterPosition(child));
				DecorationPlace decorationPlace = DecorationPlace.toPlace(pageNumHelper, childAdapterPosition);
				int placeholderHeight = getPlaceholderHeight(decorationPlace, childAdapterPosition, child);

				// The divider starts below the child plus its padding gap, matching the bottom
				// inset reserved in getItemOffsets.
				int top = child.getBottom() + placeholderHeight;

				int bottom = top
						+ getDecorationHeight(decorationPlace,
								isNormalPoi(childAdapterPosition));

				Rect rect = new Rect(left, top, right, bottom);
				switch (decorationPlace) {
				case PAGE:
					// The divider counts as shown when it overlaps the viewport vertically.
					if (top < PageRecyclerView.this.getHeight() &&
							bottom > 0) {
						isShowPageDivider = true;
					}
					cacheRect = rect;
					int pageNum = pageNumHelper.getPageIndex(childAdapterPosition);

					if (isDown()) {
						pageNum += 2;// item view 消失时 mask 提前更新 ,在第0页的bottom 显示第2页
					} else {
						pageNum += 1;// item view 消失时 mask 提前更新 ,在第1页的bottom 显示第1页
					}

					cachePageNum = pageNum;
					// Without a page drawable, a red rectangle is drawn with a direction glyph and
					// the page number.
					if (pageDecorationDrawable != null) {
						pageDecorationDrawable.setBounds(rect);
						if (pageDecorationDrawable instanceof PageDrawable) {
							((PageDrawable) pageDecorationDrawable).setPageNum(pageNum, isDown());
						}
						pageDecorationDrawable.draw(c);
					} else {
						c.drawRect(rect, paint);
						c.drawText((isDown() ? "\u25BD" : "\u25B3") + pageNum + "", rect.centerX(),
								rect.centerY(), textPaint);
					}
					break;
				case ITEM:
					// Non-normal entries get no item divider; their decoration height is 0 as
					// well.
					if (!isNormalPoi(childAdapterPosition)) {
						continue;
					}
					if (itemDecorationDrawable != null) {
						itemDecorationDrawable.setBounds(rect);
						itemDecorationDrawable.draw(c);
					} else {
						c.drawRect(rect, paint);
					}
					break;
				case BOTTOM_LOADING_AND_BOTTOM:
					break;
				case LAST_PAGE_ITEM_AND_BOTTOM_LOADING:
					break;
				case TOP_LOADING_AND_FIRST_PAGE_ITEM:
					break;
				}
			}

			// The mask is drawn only while dragging, and only when a page divider is on screen or
			// full-screen mode was already entered.
			if (isScroll && (isShowPageDivider || showAllScreen)) {
				if (pageMaskDrawable != null) {
					// With a divider in this frame, the mask covers the side being pulled in:
					// above the divider when moving up, below it when moving down.
					if (cacheRect != null && !showAllScreen) {
						if (!isDown()) {
							pageMaskDrawable.setBounds(0, 0, PageRecyclerView.this.getWidth(), cacheRect.top);
						} else {
							pageMaskDrawable.setBounds(0, cacheRect.bottom, PageRecyclerView
									.this.getWidth(), PageRecyclerView.this.getHeight());
						}
					} else {// 全屏显示
						// With no divider in this frame, or once full-screen, the mask covers the
						// whole view and stays full-screen until the state changes.
						pageMaskDrawable.setBounds(0, 0,
								PageRecyclerView.this.getWidth(), PageRecyclerView.this.getHeight());
						showAllScreen = true;
					}

					// The mask label is the one-based page of the last visible item when moving
					// down, or of the first when moving up. A value of zero or less falls back to
					// this frame's divider label, which is -1 when no divider was drawn.
					if (pageMaskDrawable instanceof PageDrawable) {
						int _pageNum;
						if (!isDown()) {
							_pageNum = adapter.pageNumHelper.getPageIndex(adapter.realPosition(
									layoutManager.findFirstVisibleItemPosition()))
									+ 1;
						} else {
							_pageNum = adapter.pageNumHelper.getPageIndex(adapter.realPosition(
									layoutManager.findLastVisibleItemPosition()))
									+ 1;
						}
						if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
							String msgFormat = " -->> pageNum = %s";
							Object msgArg1 = _pageNum;
							String msg = String.format(msgFormat, msgArg1);
							Log.d(LogTag.PAGE_LIST, msg);
						}
						((PageDrawable) pageMaskDrawable).setPageNum(_pageNum <= 0 ? cachePageNum : _pageNum, isDown());
					}
					pageMaskDrawable.draw(c);
				}
			}
			// Per-frame values are dropped so the next frame starts without a stale divider.
			cacheRect = null;
			cachePageNum = -1;

			super.onDraw(c, parent, state);
		}

		/**
		 * Reserves the padding gap plus the divider height below each item, so layout leaves room
		 * for what onDraw paints there.
		 */
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
				RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			int parentAdapterPosition = parent.getChildAdapterPosition(view);
			int childAdapterPosition = adapter.realPosition(parentAdapterPosition);
			if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
				String msgFormat = " -->> , childAdapterPosition = %s";
				Object msgArg1 = childAdapterPosition;
				String msg = String.format(msgFormat, msgArg1);
				Log.d(LogTag.PAGE_LIST, msg);
			}
			PageNumHelper pageNumHelper = adapter.pageNumHelper;
			DecorationPlace decorationPlace = DecorationPlace.toPlace(pageNumHelper, childAdapterPosition);
			int placeholderHeight = getPlaceholderHeight(decorationPlace, childAdapterPosition, view);
			outRect.set(0, 0, 0, placeholderHeight
					+ getDecorationHeight(decorationPlace, isNormalPoi(childAdapterPosition)));
		}
	}

	/**
	 * Kind of spot below an item, chosen by toPlace.
	 */
	public static enum DecorationPlace {
		PAGE,
		ITEM,
		BOTTOM_LOADING_AND_BOTTOM,
		LAST_PAGE_ITEM_AND_BOTTOM_LOADING,
		TOP_LOADING_AND_FIRST_PAGE_ITEM;

		/**
		 * Checks run in this order, so the last item of the whole list gets
		 * LAST_PAGE_ITEM_AND_BOTTOM_LOADING rather than PAGE, with no gap or divider. Only the
		 * other page ends get PAGE.
		 */
		private static DecorationPlace toPlace(PageNumHelper pageNumHelper, int position) {

			if (pageNumHelper.isOuterTop(position)) {
				return TOP_LOADING_AND_FIRST_PAGE_ITEM;
			}

			if (pageNumHelper.isOuterBottom(position)) {
				return BOTTOM_LOADING_AND_BOTTOM;
			}

			if (pageNumHelper.isLastItem(position)) {
				return LAST_PAGE_ITEM_AND_BOTTOM_LOADING;
			}

			if (pageNumHelper.isLastItemInPage(position)) {
				return PAGE;
			}

			return ITEM;
		}
	}

	/**
	 * 页分割线
	 */
	public static abstract class PageDrawable extends SimpleDrawable {

		/**
		 * Receives the page number to show and the current direction before each draw.
		 */
		public abstract void setPageNum(int pageNum, boolean isDownUp);
	}

	/**
	 * 是否是正常的条目
	 */
	public interface IsNormalPoi {

		/**
		 * @param position
		 *            -- 当前条目索引
		 * @return
		 */
		boolean isNormalPoi(int position);
	}

	/**
	 * [Page Change Listener]
	 */
	public static interface PageChangeListener {

		/**
		 * 上一页
		 */
		void onPrePageLoad(int pageNum);

		/**
		 * 下一页
		 */
		void onNextPageLoad(int pageNum);
	}

	public static interface OnLoadListener {

		/**
		 * [加载下一页数据]
		 */
		void onLoad();
	}

	/**
	 * Maps adapter positions to real positions through an optional narrowed window (fakeCount and
	 * fakePositionOffset), and adds one footer item after the data. Ordinary items are delegated
	 * to the subclass's ForSub methods using real positions.
	 */
	public static abstract class PageRecyclerViewAdapter extends Adapter {

		/**
		 * Set by PageRecyclerView.setAdapter. Footer creation and binding and addPage need it.
		 */
		private PageRecyclerView pageRecyclerView;
		/**
		 * Which end the narrowing cut: true for the tail, false for the head. Restoring uses it to
		 * reinsert the items at the same place.
		 */
		private boolean splitBottom;
		/** 无假条目 */
		private static final int NO_FAKE = -1;
		private OnLoadListener onLoadListener = new OnLoadListener() {

			@Override
			public void onLoad() {
			}
		};
		/**
		 * Set by finishLoad and clear, and reset by addPage. It decides whether the footer shows
		 * the loaded or the loading type.
		 */
		private boolean finishLoad = false;
		/**
		 * NO_FAKE means the full list is shown; any other value is the number of items currently
		 * exposed to RecyclerView.
		 */
		private int fakeCount = NO_FAKE;
		/**
		 * Added to each adapter position to get a real position. It is non-zero only while the
		 * head is cut.
		 */
		private int fakePositionOffset = 0;
		private Drawable loadedDrawable;
		private Drawable loadingDrawable;

		private PageNumHelper pageNumHelper = new PageNumHelper();

		// 加载中
		private boolean loading = false;

		/**
		 * [设置 Load Listener]
		 * 
		 * @param onLoadListener
		 */
		public void setOnLoadListener(OnLoadListener onLoadListener) {
			this.onLoadListener = onLoadListener;
		}

		/**
		 * 完成加载
		 */
		public void finishLoad() {
			finishLoad = true;
			if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
				String msgFormat = " -->> finishLoad() = true";
				String msg = String.format(msgFormat);
				Log.d(LogTag.PAGE_LIST, msg);
			}
		}

		public boolean isFinishLoad() {
			return finishLoad;
		}

		/**
		 * @return the pageNumHelper
		 */
		protected PageNumHelper getPageNumHelper() {
			return pageNumHelper;
		}

		/**
		 * Positions here go to the helper without offset conversion, so callers must pass real
		 * positions.
		 */
		public boolean isPageTop(int position) {
			return pageNumHelper.isFirstItemInPage(position);
		}

		public boolean isPageBottom(int position) {
			return pageNumHelper.isLastItemInPage(position);
		}

		private void regiestPageRecyclerView(PageRecyclerView pageRecyclerView) {
			this.pageRecyclerView = pageRecyclerView;
		}

		/**
		 * Reserved footer view types; getItemViewType throws if a subclass type equals either one.
		 */
		public static final int ITEM_VIEW_TYPE_LOADING = -1;
		public static final int ITEM_VIEW_TYPE_LOADED = -2;

		@Override
		public final CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// The footer gets a BaseView with an initial height of 100 px, which onBindViewHolder
			// resizes.
			if (viewType == ITEM_VIEW_TYPE_LOADED
					|| viewType == ITEM_VIEW_TYPE_LOADING) {
				BaseView bottomView = new BaseView(pageRecyclerView.getContext());
				bottomView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
				return new CustomViewHolder(bottomView);
			}
			return onCreateViewHolderForSub(parent, viewType);
		}

		/**
		 * Called when RecyclerView needs a new {@link ViewHolder} of the given type to represent
		 * an item that is not the bottom loading item.
		 *
		 * @param parent
		 *            The ViewGroup into which the new View will be added after it is bound to
		 *            an adapter position.
		 * @param viewType
		 *            The view type of the new View.
		 *
		 * @return A new ViewHolder that holds a View of the given view type.
		 * @see #getItemViewType(int)
		 * @see #onBindViewHolder(ViewHolder, int)
		 */
		public abstract CustomViewHolder onCreateViewHolderForSub(ViewGroup parent, int viewType);

		/**
		 * Binds the bottom loading item itself and passes every other item to
		 * {@link #onBindViewHolderForSub(ViewHolder, int)} with its real position.
		 *
		 * @param holder
		 *            The ViewHolder which should be updated to represent the contents of the
		 *            item at the given position in the data set.
		 * @param position
		 *            The position of the item within the adapter's data set.
		 */
		@Override
		public final void onBindViewHolder(ViewHolder holder, int position) {
			// Footer items are sized and possibly trigger a load here; every other item goes to
			// the subclass.
			int itemViewType = getItemViewType(position);
			if (itemViewType == ITEM_VIEW_TYPE_LOADED
					|| itemViewType == ITEM_VIEW_TYPE_LOADING) {

				if (pageRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && Log.isLoggable(LogTag.PAGE_LIST, Log.VERBOSE)) {
					String msgFormat = " -->> , this = %s";
					Object msgArg1 = "ITEM_VIEW_TYPE_LOADING and SCROLL_STATE_IDLE";
					String msg = String.format(msgFormat, msgArg1);
					Log.v(LogTag.PAGE_LIST, msg);
				}

				View contentView = ((CustomViewHolder) holder).getContentView();
				Drawable drawable = itemViewType == ITEM_VIEW_TYPE_LOADED ? loadedDrawable : loadingDrawable;
				if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
					String msgFormat = " -->> itemViewType = %s";
					Object msgArg1 = itemViewType;
					String msg = String.format(msgFormat, msgArg1);
					Log.d(LogTag.QUERY, msg);
				}
				// The footer's minimum height is the drawable's minimum height, or else 35 dp
				// rounded to the nearest pixel. Example: density 2 gives 70.
				int limitHeight = drawable != null ? drawable.getMinimumHeight() : 0;
				contentView.setBackgroundDrawable(drawable);

				if (limitHeight <= 0) {
					limitHeight = (int) (35 * pageRecyclerView.getResources().getDisplayMetrics().density + 0.5f);
				}

				PageNumHelper pageNumHelper = this.pageNumHelper;
				// Measures the last page from its first item top to its last item bottom, when its
				// first item is laid out.
				PageNumHelper.PageInfo pageInfo = pageNumHelper.getPageInfo(pageNumHelper.getPageCount() - 1);
				int pageFirstItemPosition = pageInfo.getFirstItemPosition();
				View findViewByPosition = pageRecyclerView.getViewByPosition(fakePosition(pageFirstItemPosition));
				int placeholderHeight = limitHeight;
				if (findViewByPosition != null) {
					int pageFirstItemTop = findViewByPosition.getTop();
					int pageLastItemBottom = pageRecyclerView.getViewByPosition(fakePosition(pageInfo.getLastItemPosition())).getBottom();
					int pageHeight = pageLastItemBottom - pageFirstItemTop;
					// The footer fills whatever the last page leaves of the viewport. Above the
					// minimum, the last page is shorter than the screen, so a loading footer
					// requests the next page right away; otherwise the minimum is used. Example:
					// viewport 1000 and page 600 give 400 px and a load.
					placeholderHeight = pageRecyclerView.getHeight() - pageHeight;
					if (placeholderHeight > limitHeight) {
						if (itemViewType == ITEM_VIEW_TYPE_LOADING && !isLoading()) {
							setLoading(true);
							onLoadListener.onLoad();
						}
					} else {
						placeholderHeight = limitHeight;
					}
				}

				ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
				// Layout params are set only when the height changes, since setting them requests
				// a new layout.
				if (placeholderHeight != layoutParams.height) {
					layoutParams.height = placeholderHeight;
					contentView.setLayoutParams(layoutParams);
				}
				return;
			}
			// The subclass always receives real positions.
			onBindViewHolderForSub(holder, realPosition(position));
		}

		/**
		 * Called to display the data of an item that is not the bottom loading item.
		 *
		 * @param viewHolder
		 *            The ViewHolder which should be updated to represent the contents of the
		 *            item at the given position in the data set.
		 * @param realPosition
		 *            The real position of the item within the adapter's data set.
		 */
		public abstract void onBindViewHolderForSub(ViewHolder viewHolder, int realPosition);

		/**
		 * 底部加载条目(next page)展示,设置在条目开始绘制之前(其他条目视图是在绘制过程中设置 相对于onBindViewHolder)
		 * 
		 * @param loadedDrawable
		 */
		public void setLoadedDrawable(Drawable loadedDrawable) {
			this.loadedDrawable = loadedDrawable;
		}

		/**
		 * @param loadingDrawable
		 *            the loadingDrawable to set
		 */
		public void setLoadingDrawable(Drawable loadingDrawable) {
			this.loadingDrawable = loadingDrawable;
		}

		/**
		 * Return the view type of the item at <code>position</code> for the purposes
		 * of view recycling.
		 *
		 * @param position
		 *            position to query
		 * @return integer value identifying the type of the view needed to represent the item at
		 *         <code>position</code>. Type codes need not be contiguous.
		 * @see #ITEM_VIEW_TYPE_LOADED
		 * @see #ITEM_VIEW_TYPE_LOADING
		 */
		@Override
		public final int getItemViewType(int position) {
			if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
				String msgFormat = " -->> getItemViewType = %s";
				Object msgArg1 = position;
				String msg = String.format(msgFormat, msgArg1);
				Log.d(LogTag.PAGE_LIST, msg);
			}
			// Only the footer slot gets the reserved types; it shows as loaded once finishLoad was
			// called.
			if (!pageNumHelper.isOuterBottom(realPosition(position))) {
				int itemViewTypeForSub = getItemViewTypeForSub(realPosition(position));
				if (itemViewTypeForSub == ITEM_VIEW_TYPE_LOADING ||
						itemViewTypeForSub == ITEM_VIEW_TYPE_LOADED) {
					throw new RuntimeException("can't use ITEM_VIEW_TYPE_LOADING and ITEM_VIEW_TYPE_LOADED");
				}
				return itemViewTypeForSub;
			}
			return isFinishLoad() ? ITEM_VIEW_TYPE_LOADED : ITEM_VIEW_TYPE_LOADING;
		}

		/**
		 * Return the view type of the item at <code>position</code> for the purposes
		 * of view recycling. Must not return {@link #ITEM_VIEW_TYPE_LOADING} or
		 * {@link #ITEM_VIEW_TYPE_LOADED}.
		 * 
		 * @param position
		 *            position to query
		 * @return integer value identifying the type of the view needed to represent the item at
		 *         <code>position</code>. Type codes need not be contiguous.
		 */
		public abstract int getItemViewTypeForSub(int position);

		/**
		 * Reports a count change as one insert or removal: at the tail, starting from the smaller
		 * count, when splitBottom is set, otherwise at position 0. Example: going from 31 to 21
		 * with the head cut removes 10 items at 0.
		 */
		private void notifyItemRange(boolean splitBottom, int oldCount, int newCount) {
			boolean b = newCount < oldCount;
			int positionStart = b ? splitBottom ? newCount : 0 : splitBottom ? oldCount : 0;
			if (b) {
				notifyItemRangeRemoved(positionStart, oldCount - newCount);
			} else {
				notifyItemRangeInserted(positionStart, newCount - oldCount);
			}
		}

		/**
		 * 判断是否正在加载过程中。
		 * 
		 * @return
		 */
		public boolean isLoading() {
			if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
				String msgFormat = " -->> , this = %s, loading = %s";
				Object msgArg1 = this;
				Object msgArg2 = loading;
				String msg = String.format(msgFormat, msgArg1, msgArg2);
				Log.d(LogTag.PAGE_LIST, msg);
			}
			return loading;
		}

		public void setLoading(boolean loading) {
			if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
				String msgFormat = " -->> , loading = %s";
				Object msgArg1 = loading;
				String msg = String.format(msgFormat, msgArg1);
				Log.d(LogTag.PAGE_LIST, msg);
			}
			this.loading = loading;
		}

		private boolean isFake() {
			boolean result = isFake(fakeCount);
			if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
				String msgFormat = " -->> , result = %s";
				Object msgArg1 = result;
				String msg = String.format(msgFormat, msgArg1);
				Log.d(LogTag.PAGE_LIST, msg);
			}
			return result;
		}

		private boolean isFake(int fakeCount) {
			return fakeCount != NO_FAKE;
		}

		/**
		 * Switches between full and narrowed views. A call that does not change the mode is
		 * ignored, so a second split or a joint while not narrowed does nothing. A narrowing that
		 * would keep every item is also ignored.
		 */
		public void setFakeCount(boolean splitBottom, int newFakeCount, int positionOffset) {
			boolean isFake = isFake(newFakeCount);
			if (isFake() == isFake) {
				return;
			}
			if (getRealItemCount() == newFakeCount) {
				return;
			}
			int oldCount = getItemCount();
			if (Log.isLoggable(LogTag.PAGE_LIST, Log.INFO)) {
				String msgFormat = " -->> , fakeCount = %s, fakePositionOffset = %s, oldCount = %s, splitBottom = %s";
				Object msgArg1 = newFakeCount;
				Object msgArg2 = positionOffset;
				Object msgArg3 = oldCount;
				Object msgArg4 = splitBottom;
				String msg = String.format(msgFormat, msgArg1, msgArg2, msgArg3, msgArg4);
				Log.i(LogTag.PAGE_LIST, msg);
			}
			this.fakeCount = newFakeCount;
			if (isFake) {
				setSplitBottom(splitBottom);
				this.fakePositionOffset = positionOffset;
			} else {
				// Restoring uses the side stored at narrowing time, so items come back where they
				// were removed.
				splitBottom = isSplitBottom();
				this.fakePositionOffset = 0;
			}
			int newCount = getItemCount();
			notifyItemRange(splitBottom, oldCount, newCount);
		}

		private boolean isSplitBottom() {
			return splitBottom;
		}

		private void setSplitBottom(boolean splitBottom) {
			this.splitBottom = splitBottom;
		}

		/**
		 * [适配器位置 ->> 实际位置]
		 * 
		 * @param adapterPosition
		 * @return
		 */
		public int realPosition(int adapterPosition) {
			// Example: offset 10 and adapter position 3 give real position 13; fakePosition is the
			// inverse.
			return fakePositionOffset + adapterPosition;
		}

		/**
		 * [实际位置 ->> 适配器位置]
		 * 
		 * @param realPosition
		 * @return
		 */
		public int fakePosition(int realPosition) {
			return realPosition - fakePositionOffset;
		}

		private boolean isEmpty() {
			boolean result = getRealItemCount() == 0;
			if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
				String msgFormat = " -->> , result = %s";
				Object msgArg1 = result;
				String msg = String.format(msgFormat, msgArg1);
				Log.d(LogTag.PAGE_LIST, msg);
			}
			return result;
		}

		// 非空时多出一个底部加载条目
		private int getRealItemCount() {
			int total = pageNumHelper.getTotal();

			// The extra item is the footer. Example: 30 data items give 31, and an empty helper
			// gives 0 with no footer.
			int result = total == 0 ? 0 : total + 1;
			if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
				String msgFormat = " -->> , result = %s";
				Object msgArg1 = result;
				String msg = String.format(msgFormat, msgArg1);
				Log.d(LogTag.PAGE_LIST, msg);
			}
			return result;
		}

		@Override
		public final int getItemCount() {
			// While narrowed, RecyclerView sees only fakeCount items.
			int result = isFake() ? fakeCount : getRealItemCount();
			if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
				String msgFormat = " -->> , result = %s";
				Object msgArg1 = result;
				String msg = String.format(msgFormat, msgArg1);
				Log.d(LogTag.PAGE_LIST, msg);
			}
			return result;
		}

		/**
		 * [清空数据]
		 */
		public void clear() {
			// Marks loading finished, then, on the main thread only, clears page data, cached gaps
			// and any narrowing and rebinds everything. This happens only when a load is pending
			// or the list is already empty.
			finishLoad();

			if (Looper.myLooper() != Looper.getMainLooper()) {
				throw new RuntimeException("must call in ui thread");
			}

			if (!loading && !isEmpty()) {
				return;
			}
			clearInner();

			notifyDataSetChanged();

			loading = false;
		}

		private void clearInner() {
			if (Log.isLoggable(LogTag.PAGE_LIST, Log.VERBOSE)) {
				String msgFormat = " -->> ";
				String msg = String.format(msgFormat);
				Log.v(LogTag.PAGE_LIST, msg);
			}

			pageNumHelper.clear();
			if (pageRecyclerView != null) {
				pageRecyclerView.cachePlaceholderHeight.clear();
			}
			fakeCount = NO_FAKE;
			fakePositionOffset = 0;
		}

		/**
		 * 加载成功-页数(添加前端公脚视图)
		 */
		public void addPage(int frontCount, int contentCount, int postCount, boolean clear) {
			// Appends a page through PageNumHelper.addPage with the three counts. It runs on the
			// main thread only, and only while a load is pending or the list is empty; clear=true
			// empties the list first, so that case always proceeds.
			if (clear) {
				clearInner();
			}
			finishLoad = false;

			if (Log.isLoggable(LogTag.PAGE_LIST, Log.INFO)) {
				String msgFormat = " -->> , clear = %s, frontCount = %s, contentCount = %s, postCount = %s";
				Object msgArg1 = clear;
				Object msgArg2 = frontCount;
				Object msgArg3 = contentCount;
				Object msgArg4 = postCount;
				String msg = String.format(msgFormat, msgArg1, msgArg2, msgArg3, msgArg4);
				Log.i(LogTag.PAGE_LIST, msg);
			}

			if (Looper.myLooper() != Looper.getMainLooper()) {
				throw new RuntimeException("must call in ui thread");
			}

			if (!loading && !isEmpty()) {
				return;
			}

			boolean finishLoad = isFinishLoad();
			if (finishLoad) {
				return;
			}

			int oldCount = getItemCount();
			// With clear, everything is rebound. For the first page, the inserted items are
			// reported at the tail. Otherwise the notification depends on the narrowing and on
			// whether the footer was visible.
			if (clear) {
				pageNumHelper.addPage(contentCount, frontCount, postCount);
				notifyDataSetChanged();
			} else if (isEmpty()) {
				PageNumHelper.PageInfo pageInfo = pageNumHelper.addPage(contentCount, frontCount, postCount);
				int newCount = pageInfo.getTotal();
				notifyItemRange(true, oldCount, newCount);
			} else {

				// These values are read before the page is added, so they describe the list as it
				// was laid out.
				boolean fake = isFake();
				boolean splitBottom = isSplitBottom();
				int realPosition = realPosition(pageRecyclerView.getLastVisibleItemPosition());
				boolean outerBottom = pageNumHelper.isOuterBottom(realPosition);

				PageNumHelper.PageInfo pageInfo = pageNumHelper.addPage(contentCount, frontCount, postCount);

				// A head-cut window runs to the end of the list, so it grows by the new page's
				// total. A tail-cut window keeps its size.
				if (fake && !splitBottom) {
					fakeCount += pageInfo.getTotal();
				}

				// The footer was visible: items from the previous page's last item are rebound and
				// the new page is scrolled into view.
				if (outerBottom) {
					notifyItemRangeChanged(
							fakePosition(((PageNumHelper.PageInfo) pageInfo.getPrev()).getLastItemPosition()),
							fakePosition(realPosition));
					pageRecyclerView.loadedAutoScroll();
				} else if (!fake || !splitBottom) {
					notifyItemRange(true, oldCount,
							getItemCount());
				}

				pageRecyclerView.reset();
			}

			loading = false;
			// onNextPageLoad receives the page count after adding; it is skipped for the first
			// page.
			if (pageNumHelper.getPageCount() > 1) {
				pageRecyclerView.pageChangeListener.onNextPageLoad(pageNumHelper.getPageCount());
			}
		}

		/**
		 * Holder whose content view is the footer's BaseView or a subclass item view; footer
		 * binding casts to it.
		 */
		public static class CustomViewHolder extends ViewHolder {

			private View contentView;

			public CustomViewHolder(View contentView) {
				super(contentView);
				this.contentView = contentView;
			}

			/**
			 * @return the contentView
			 */
			public View getContentView() {
				return contentView;
			}

		}
	}
}
