/*
 * Maps flat list positions onto a sequence of pages, each made of head, content and foot items,
 * optionally preceded by a run of items before the first page. Pages form a doubly linked chain
 * that starts at a sentinel TopLoadingPageInfo. Each page lazily caches its first position, last
 * position and item count, all derived from its predecessor. Changing a count calls resetNext,
 * which clears the caches of all following pages so they are recomputed on the next query. The
 * helper's own total mirrors the sum of page totals and is adjusted by each add, remove or count
 * change.
 */
package com.ellaza.android.mapbarmap.view;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import java.util.ArrayList;

/**
 * 分页处理类：用于处理某一项（position）属于哪一页（page）
 */
public class PageNumHelper {

	/**
	 * Pages in list order; the index in this list is the page index that getPageIndex returns.
	 */
	private ArrayList<PageInfo> pageInfos = new ArrayList<PageInfo>();
	/**
	 * Sentinel before the first page; null until the first addPage and again after clear. Its last
	 * position decides where the first page starts.
	 */
	private TopLoadingPageInfo startOffsetPage;
	/**
	 * Sum of getTotal() over all pages, not counting the start offset.
	 */
	private int total = 0;

	/**
	 * Returned when a position lies in no page; PageInfo also uses it to mark a cached value as
	 * not yet computed.
	 */
	public final static int NO_POSITION = -1;

	/**
	 * 设置开始位置（第一页之前的项数）
	 * 
	 * @param startOffset
	 */
	public void setStartOffset(int startOffset) {
		// 设置第一页之前的信息
		startOffsetPage.lastPosition = startOffset - 1;
		// Only valid after the first addPage, since the sentinel does not exist before it. Setting
		// the last position to startOffset - 1 makes the first page begin at startOffset, and
		// resetNext then drops every cached position downstream. For example, startOffset 2 with
		// pages of 3 and 4 items gives the ranges 2–4 and 5–8.
		startOffsetPage.resetNext();
	}

	/**
	 * 清理所有
	 */
	public void clear() {
		pageInfos.clear();
		// Dropping the sentinel means the next addPage creates a fresh one, which puts the start
		// offset back to zero.
		startOffsetPage = null;
		total = 0;
	}

	/**
	 * 添加一个页信息
	 * 
	 * @param contentCount
	 * @param headCount
	 * @param footCount
	 * @return
	 */
	public PageInfo addPage(int contentCount, int headCount, int footCount) {
		PageInfo item = new PageInfo(contentCount, headCount, footCount);
		// Each new page is appended after the current last page. The first page instead links to a
		// newly created sentinel whose last position is -1, so that page starts at position 0.
		if (pageInfos.size() > 0) {
			item.setPrev(pageInfos.get(pageInfos.size() - 1));
		} else {
			startOffsetPage = new TopLoadingPageInfo();
			item.setPrev(startOffsetPage);
		}
		pageInfos.add(item);
		// The page's total is already final once its constructor has run, so it can be added here.
		total += item.getTotal();
		return item;
	}

	/**
	 * 移除一个页信息
	 * 
	 * @param pageIndex
	 *            移除第几页（从0开始）
	 */
	private void removePage(int pageIndex) {
		PageInfo removeItem = pageInfos.get(pageIndex);
		// Unlinks the page by attaching its successor to its predecessor; this also sets the
		// predecessor's next link.
		removeItem.getNext().setPrev(removeItem.getPrev());
		pageInfos.remove(pageIndex);
		total -= removeItem.getTotal();
	}

	/**
	 * 设置开始项
	 * 
	 * @param pageIndex
	 * @param num
	 */
	private void setHeadCount(int pageIndex, int num) {
		PageInfo removeItem = pageInfos.get(pageIndex);
		// The old count is read from the page, so the total is adjusted by the difference before
		// the new value is stored.
		total += num - removeItem.getHeadCount();
		removeItem.setHeadCount(num);
	}

	/**
	 * 设置内容项
	 * 
	 * @param pageIndex
	 * @param num
	 */
	private void setContentCount(int pageIndex, int num) {
		PageInfo removeItem = pageInfos.get(pageIndex);
		total += num - removeItem.getContentCount();
		removeItem.setContentCount(num);
	}

	/**
	 * 设置结尾项
	 * 
	 * @param pageIndex
	 * @param num
	 */
	private void setFootCount(int pageIndex, int num) {
		PageInfo removeItem = pageInfos.get(pageIndex);
		total += num - removeItem.getFootCount();
		removeItem.setFootCount(num);
	}

	/**
	 * 获取页数
	 * 
	 * @return 页数
	 */
	public int getPageCount() {
		int result = pageInfos.size();
		if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
			Log.d(LogTag.PAGE_LIST, " -->> " + ", result = " + result);
		}
		return result;
	}

	/**
	 * 获取所有项数目
	 * 
	 * @return 所有项数目
	 */
	public int getTotal() {
		int result = this.total;
		if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
			Log.d(LogTag.PAGE_LIST, " -->> " + ", this = " + this
					+ ", result = " + result);
		}
		return result;
	}

	/**
	 * 获取第几页的信息
	 * 
	 * @param pageIndex
	 *            第几页（从0开始）
	 * @return
	 */
	public PageInfo getPageInfo(int pageIndex) {
		return pageInfos.get(pageIndex);
	}

	/**
	 * 获取某一项（position）属于哪一页（page）
	 * 
	 * @param position
	 *            第几项（从0开始）
	 * @return 某一项属于哪一页（page）
	 */
	public int getPageIndex(int position) {
		// Walks the pages in order, counting those that end before position. Take offset 2 and
		// pages covering 2–4 and 5–8. Position 6 passes page 0 and lands in page 1. Position 1
		// stops at page 0 but is below its start, so it gives NO_POSITION. Position 9 passes both
		// pages and falls through to NO_POSITION.
		int pageIndex = 0;
		for (PageInfo pageInfo : pageInfos) {
			if (position > pageInfo.getLastItemPosition()) {
				pageIndex++;
			} else {
				if (position < pageInfo.getFirstItemPosition()) {
					return NO_POSITION;
				}
				return pageIndex;
			}
		}
		return NO_POSITION;
	}

	/**
	 * 获取某一项（position）属于哪一页（page）的页信息
	 * 
	 * @param position
	 * @return 页信息
	 */
	public PageInfo getPageInfoByPosition(int position) {
		// A position outside every page yields NO_POSITION, and ArrayList.get(-1) then throws
		// IndexOutOfBoundsException.
		return getPageInfo(getPageIndex(position));
	}

	/**
	 * 判断是否是开始项
	 * 
	 * @param position
	 * @return
	 */
	public boolean isFirstItem(int position) {
		// Requires at least one page. Compares against the start of page 0, which equals the start
		// offset.
		return pageInfos.get(0).getFirstItemPosition() == position;
	}

	/**
	 * 判断是否是结尾项
	 * 
	 * @param position
	 * @return
	 */
	public boolean isLastItem(int position) {
		// Requires at least one page.
		return pageInfos.get(getPageCount() - 1).getLastItemPosition() == position;
	}

	/**
	 * 判断某项（position）是否是某一页的第一项
	 * 
	 * @param position
	 * @return 
	 */
	public boolean isFirstItemInPage(int position) {
		int curFirstPosition;
		// Pages are in ascending position order, so once position is below a page's first item no
		// later page can match, and the loop stops.
		for (PageInfo pageInfo : pageInfos) {
			curFirstPosition = pageInfo.getFirstItemPosition();
			if (position == curFirstPosition) {
				return true;
			} else if (position < curFirstPosition) {
				break;
			}
		}
		return false;
	}

	/**
	 * 判断某项（position）是否是某一页的最后一项
	 * 
	 * @param position
	 * @return
	 */
	public boolean isLastItemInPage(int position) {
		int curLastPosition;
		for (PageInfo pageInfo : pageInfos) {
			curLastPosition = pageInfo.getLastItemPosition();
			if (position == curLastPosition) {
				return true;
			} else if (position < curLastPosition) {
				break;
			}
		}
		return false;
	}

	/**
	 * 判断某项（position）是否超出上界限
	 * 
	 * @param position
	 * @return
	 */
	public boolean isOuterTop(int position) {
		// Requires a sentinel, that is, at least one addPage since the last clear. True for
		// positions inside the start offset; for example, offset 2 makes positions 0 and 1 outer.
		boolean result = position <= startOffsetPage.getLastItemPosition();
		if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
			Log.d(LogTag.PAGE_LIST, " -->> " + ", result = " + result);
		}
		return result;
	}

	/**
	 * 判断某项（position）是否超出下界限
	 * 
	 * @param position
	 * @return
	 */
	public boolean isOuterBottom(int position) {
		// The first position past the last page is offset plus total; for example, offset 2 and
		// total 7 give 9. With no sentinel the offset counts as 0.
		boolean result = position >= (startOffsetPage == null ? 0
				: startOffsetPage.getLastItemPosition() + 1) + getTotal();
		if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
			Log.d(LogTag.PAGE_LIST, " -->> " + ", result = " + result);
		}
		return result;
	}

	/**
	 * One page in the chain. Its positions are absolute across the whole list and are derived from
	 * its predecessor's last position.
	 */
	public static class PageInfo extends PrevPageInfo {
		public enum PAGE_ITEM_TYPE {
			CONTENT, HEAD, FOOT;
		}

		private PrevPageInfo prev = null;

		private int contentCount = 0;
		private int headCount = 0;
		private int footCount = 0;

		/**
		 * firstPosition, lastPosition and total are lazy caches. NO_POSITION marks them stale, and
		 * resetNext on the predecessor sets them back to it.
		 */
		private int firstPosition = PageNumHelper.NO_POSITION;
		private int lastPosition = PageNumHelper.NO_POSITION;
		private int total = PageNumHelper.NO_POSITION;

		/**
		 * 创建一页的信息
		 * <dl>
		 * <dt>关系：</dt>
		 * <dd>headCount + contentCount + footCount = total</dd>
		 * </dl>
		 * 
		 * @param contentCount
		 *            - 内容长度
		 * @param headCount
		 *            - 头文件长度
		 * @param footCount
		 *            - 尾文件长度
		 */
		public PageInfo(int contentCount, int headCount, int footCount) {
			// Each setter calls resetNext, but next is still null here, so nothing downstream is
			// touched.
			setContentCount(contentCount);
			setHeadCount(headCount);
			setFootCount(footCount);
		}

		public PrevPageInfo getPrev() {
			return prev;
		}

		private void setPrev(PrevPageInfo prev) {
			// Links in both directions. The predecessor's next becomes this page, so later count
			// changes on the predecessor reach this page through resetNext.
			prev.setNext(this);
			this.prev = prev;
		}

		public PageInfo getNext() {
			return next;
		}

		/**
		 * 返回页内容长度
		 * 
		 * @return
		 */
		public int getContentCount() {
			return contentCount;
		}

		/**
		 * 设置页内容长度
		 * 
		 * @param contentCount
		 */
		private void setContentCount(int contentCount) {
			// A negative count throws RuntimeException before anything is stored.
			checkNum(contentCount);
			this.contentCount = contentCount;
			resetNext();
		}

		/**
		 * 返回开始项
		 * 
		 * @return
		 */
		public int getHeadCount() {
			return headCount;
		}

		/**
		 * 设置开始项
		 * 
		 * @param headCount
		 */
		private void setHeadCount(int headCount) {
			checkNum(headCount);
			this.headCount = headCount;
			resetNext();
		}

		/**
		 * 返回结尾项
		 * 
		 * @return
		 */
		public int getFootCount() {
			return footCount;
		}

		/**
		 * 设置结尾项
		 * 
		 * @param footCount
		 */
		private void setFootCount(int footCount) {
			checkNum(footCount);
			this.footCount = footCount;
			resetNext();
		}

		/**
		 * 返回第一项的Item position
		 * 
		 * @return
		 */
		public int getFirstItemPosition() {
			if (firstPosition == NO_POSITION) {
				// A page starts right after its predecessor. This recurses back through the chain
				// until it reaches a page with a cached value or the sentinel.
				firstPosition = prev.getLastItemPosition() + 1;
			}
			return firstPosition;
		}

		/**
		 * 返回最后一项Item position
		 * 
		 * @return
		 */
		@Override
		public int getLastItemPosition() {
			if (lastPosition == NO_POSITION) {
				// An empty page ends one before it starts, so the following page begins at the
				// same position.
				lastPosition = getFirstItemPosition() + getTotal() - 1;
			}
			return lastPosition;
		}

		/**
		 * 获取一页的项数目（包括头和尾以及内容）
		 * 
		 * @return 一页的项数目（包括头和尾以及内容）
		 */
		public int getTotal() {
			if (total == NO_POSITION) {
				total = contentCount + headCount + footCount;
			}
			return total;
		}

		/**
		 * 校验
		 * 
		 * @param num
		 * @throws RuntimeException
		 */
		private void checkNum(int num) {
			if (num < 0) {
				throw new RuntimeException("num must >= 0");
			}
		}

		/**
		 * 获取某一项item的页内类型
		 * 
		 * @param itemPosition
		 *            在整个列表中的位置，包括PageNumHelper 前面已加载的所有页
		 * @return 某一项item的页内类型
		 * @throws RuntimeException
		 */
		public PAGE_ITEM_TYPE getPageItemType(int itemPosition) {
			// Example: first position 5 with 1 head, 2 content and 1 foot item covers 5–8.
			// Position 5 is HEAD, 6 and 7 are CONTENT, 8 is FOOT, and 4 or 9 throw.
			if (itemPosition < getFirstItemPosition()
					|| itemPosition > getLastItemPosition()) {
				throw new RuntimeException("position out of bounds");
			}
			if (itemPosition < getFirstItemPosition() + headCount) {
				return PAGE_ITEM_TYPE.HEAD;
			} else if (itemPosition < getFirstItemPosition() + headCount + contentCount) {
				return PAGE_ITEM_TYPE.CONTENT;
			} else {
				return PAGE_ITEM_TYPE.FOOT;
			}
		}
	}

	/**
	 * Sentinel before the first page. Its last position, set by setStartOffset, is the last item
	 * that precedes all pages.
	 */
	private class TopLoadingPageInfo extends PrevPageInfo {

		private int lastPosition = -1;

		private TopLoadingPageInfo() {
			super();
		}

		@Override
		protected int getLastItemPosition() {
			return lastPosition;
		}
	}

	/**
	 * Common base of the sentinel and real pages. It holds the forward link and the cache
	 * invalidation, so either kind can precede a page.
	 */
	abstract static class PrevPageInfo {
		protected PageInfo next = null;

		private PrevPageInfo() {
		}

		protected void setNext(PageInfo next) {
			this.next = next;
		}

		protected abstract int getLastItemPosition();

		/**
		 * 重置后续页缓存的位置和数目
		 */
		protected void resetNext() {
			// Invalidates each following page in turn, since a page's positions depend on all
			// earlier pages. The recursion stops at the last page, whose next is null.
			if (next != null) {
				next.firstPosition = NO_POSITION;
				next.lastPosition = NO_POSITION;
				next.total = NO_POSITION;
				next.resetNext();
			}
		}

	}

}
