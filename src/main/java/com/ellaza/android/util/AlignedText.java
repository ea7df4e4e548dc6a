/*
 * Lays out spannable text in a StaticLayout of fixed outer width, fits it to a line limit, and
 * draws it offset so that a chosen corner, edge midpoint or centre sits on a reference point.
 * TextBuilder collects the text, spans and options. The AlignedText constructor copies the builder
 * and runs layout(), which repeatedly halves the size range of each variable-size span until the
 * text fits maxLineCount, then ellipsizes the last allowed line if the text still overflows.
 * alignTo uses getWidth and getHeight to compute the drawing offset, and it must run before draw,
 * because draw throws while no anchor is set.
 */
package com.ellaza.android.util;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.Layout.Alignment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils.TruncateAt;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 一个可以对齐参考坐标点的文本的对象。
 */
public class AlignedText {

	/**
	 * Values 1 to 3 keep the reference point on the left edge, 4 to 6 on the horizontal centre and
	 * 7 to 9 on the right edge; within each group the point moves from top to centre to bottom.
	 */
	public static final int ALIGN_TOP_LEFT = 1;
	public static final int ALIGN_CENTER_LEFT = 2;
	public static final int ALIGN_BOTTOM_LEFT = 3;

	public static final int ALIGN_TOP_CENTER = 4;
	public static final int ALIGN_CENTER = 5;
	public static final int ALIGN_BOTTOM_CENTER = 6;

	public static final int ALIGN_TOP_RIGHT = 7;
	public static final int ALIGN_CENTER_RIGHT = 8;
	public static final int ALIGN_BOTTOM_RIGHT = 9;

	/**
	 * Private copy of the builder; layout() rewrites its spans and may insert a character into its
	 * text, and none of this reaches the caller's builder.
	 */
	private TextBuilder setting;
	private StaticLayout layout;
	/**
	 * -1 means not read yet; getWidth and getHeight fill these once from the layout and return the
	 * cached value afterwards.
	 */
	private int cachedWidth = -1;
	private int cachedHeight = -1;
	/**
	 * Top-left corner of the layout in canvas coordinates, set by alignTo and null until then.
	 */
	private Point anchorPoint;

	/**
	 * 构造通过构造。<span style="color:red">注意，textPaint的textAlign必须为Align.LEFT</span>。
	 * 
	 * @param setting
	 *            设置对象的内容、样式，以及其他行为
	 * @see Paint.Align
	 */
	public AlignedText(TextBuilder setting) {
		// Copying first lets layout() narrow the variable entries and replace spans without
		// altering the caller's builder, so the same builder can be passed to further AlignedText
		// constructors.
		this.setting = new TextBuilder(setting);
		if (Log.isLoggable(LogTag.DRAW, Log.INFO)) {
			Log.i(LogTag.DRAW, " -->> " + ",this=" + this + ",setting.textPaint.getColor()="
					+ setting.textPaint.getColor() + ",setting.textPaint.getTextSize()="
					+ setting.textPaint.getTextSize() + ",setting.align=" + setting.align
					+ ",setting.maxLineCount=" + setting.maxLineCount + ",setting.outerWidth="
					+ setting.outerWidth + ",setting.spacingmult=" + setting.spacingMult
					+ ",setting.ssb.toString()=" + setting.text.toString());
		}
		// The layout is complete when the constructor returns, so the size getters always find a
		// non-null layout.
		layout();
	}

	/**
	 * 必须已经设置文字的位置（对齐一个基准点）后才可调用。
	 */
	@SuppressLint("WrongCall")
	public void draw(Canvas canvas) {
		if (Log.isLoggable(LogTag.DRAW, Log.INFO)) {
			Log.i(LogTag.DRAW, " -->> " + ", this = " + this + ", point = " + anchorPoint);
		}
		// The anchor comes only from alignTo; drawing without it fails here instead of drawing at
		// an arbitrary position.
		if (anchorPoint == null) {
			throw new RuntimeException("need alignReferencePoint");
		}
		// Restoring to the returned save count undoes the translate, so the caller's canvas
		// transform is unchanged after drawing.
		int saveCount = canvas.save();
		canvas.translate(anchorPoint.x, anchorPoint.y);
		layout.draw(canvas);
		canvas.restoreToCount(saveCount);
	}

	/**
	 * @return 整个文字图片的宽度
	 */
	public int getWidth() {
		// StaticLayout reports the outer width it was built with, not the widest line, so alignTo
		// positions the whole outerWidth box while the layout's own Alignment places each line
		// inside it.
		if (cachedWidth < 0) {
			if (layout != null) {
				cachedWidth = layout.getWidth();
			}
		}
		return cachedWidth;
	}

	/**
	 * @return 整个文字图片的高度
	 */
	public int getHeight() {
		// Height of all laid-out lines as the layout reports it; alignTo uses it for the vertical
		// offsets.
		if (cachedHeight < 0) {
			if (layout != null) {
				cachedHeight = layout.getHeight();
			}
		}
		return cachedHeight;
	}

	/**
	 * 将该文本对齐到一个坐标点
	 * 
	 * @param point
	 *            要对齐的坐标
	 */
	public void alignTo(Point point) {
		// Each branch copies the point and subtracts the part of the box that must lie above or to
		// the left of it; for example, with width 200, height 40 and ALIGN_CENTER, point (100, 50)
		// gives an anchor of (0, 30). An align value outside 1 to 9 leaves anchorPoint as it was,
		// which may still be null.
		if (setting.align == ALIGN_TOP_LEFT) {
			anchorPoint = new Point(point);
		} else if (setting.align == ALIGN_CENTER_LEFT) {
			anchorPoint = new Point(point);
			anchorPoint.y -= (getHeight() / 2);
		} else if (setting.align == ALIGN_BOTTOM_LEFT) {
			anchorPoint = new Point(point);
			anchorPoint.y -= getHeight();
		} else if (setting.align == ALIGN_TOP_CENTER) {
			anchorPoint = new Point(point);
			anchorPoint.x -= (getWidth() / 2);
		} else if (setting.align == ALIGN_CENTER) {
			anchorPoint = new Point(point);
			anchorPoint.x -= (getWidth() / 2);
			anchorPoint.y -= (getHeight() / 2);
		} else if (setting.align == ALIGN_BOTTOM_CENTER) {
			anchorPoint = new Point(point);
			anchorPoint.x -= (getWidth() / 2);
			anchorPoint.y -= getHeight();
		} else if (setting.align == ALIGN_TOP_RIGHT) {
			anchorPoint = new Point(point);
			anchorPoint.x -= getWidth();
		} else if (setting.align == ALIGN_CENTER_RIGHT) {
			anchorPoint = new Point(point);
			anchorPoint.x -= getWidth();
			anchorPoint.y -= (getHeight() / 2);
		} else if (setting.align == ALIGN_BOTTOM_RIGHT) {
			anchorPoint = new Point(point);
			anchorPoint.x -= getWidth();
			anchorPoint.y -= getHeight();
		}
	}

	/**
	 * Recursive: each call builds a layout, adjusts only the first remaining variable entry and
	 * calls itself again, so every size change is tested against a fresh line count; once no
	 * variable entries remain, it applies the truncation step instead.
	 */
	private void layout() {
		// Left constants and any unknown align value use ALIGN_NORMAL, centre ones ALIGN_CENTER
		// and right ones ALIGN_OPPOSITE, which place each line within the outer width.
		Alignment layoutAlignment = Alignment.ALIGN_NORMAL;
		if (setting.align == ALIGN_TOP_LEFT || setting.align == ALIGN_CENTER_LEFT
				|| setting.align == ALIGN_BOTTOM_LEFT) {
			layoutAlignment = Alignment.ALIGN_NORMAL;
		} else if (setting.align == ALIGN_TOP_CENTER || setting.align == ALIGN_CENTER
				|| setting.align == ALIGN_BOTTOM_CENTER) {
			layoutAlignment = Alignment.ALIGN_CENTER;
		} else if (setting.align == ALIGN_TOP_RIGHT || setting.align == ALIGN_CENTER_RIGHT
				|| setting.align == ALIGN_BOTTOM_RIGHT) {
			layoutAlignment = Alignment.ALIGN_OPPOSITE;
		}
		// Lays out the whole text at outerWidth; the resulting line count is what the size search
		// and the truncation step compare with maxLineCount.
		layout = new StaticLayout(setting.text, 0, setting.text.length(), setting.textPaint,
				setting.outerWidth, layoutAlignment, setting.spacingMult, 0.0f, true,
				TruncateAt.END, setting.outerWidth);

		// 总行数
		int lineCount = layout.getLineCount();
		if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
			int size = setting.variableDataList.size();
			Log.d(LogTag.DRAW, " -->> " + ",setting.variableDataList.size()=" + size);
		}
		// Only the first entry is handled per call, because the loop body ends with a recursive
		// layout() and return. An entry is removed once its range is narrower than 2 pixels, which
		// lets the next call search the following entry.
		for (Iterator<VariableData> iterator = setting.variableDataList.iterator(); iterator
				.hasNext();) {
			VariableData vsd = iterator.next();
			if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
				Log.d(LogTag.DRAW, " -->> " + ",variableData=" + vsd);
			}
			if (vsd instanceof ProportionVariable) {
				ProportionVariable pvsd = (ProportionVariable) vsd;
				// 根据是否超出行数收窄取值范围
				if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
					Log.d(LogTag.DRAW, " -->> " + ",setting.maxLineCount >= lineCount="
							+ (setting.maxLineCount >= lineCount));
				}
				// Binary search step: if the current size fits maxLineCount it becomes the lower
				// bound, otherwise the upper bound. The upper bound starts at the requested value,
				// so text that already fits on the first pass is never enlarged: the minimum
				// becomes equal to the maximum, the difference is 0, and the entry is removed at
				// that size.
				if (setting.maxLineCount >= lineCount) {
					pvsd.minProportion = pvsd.proportion;
					if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
						Log.d(LogTag.DRAW, " -->> " + ",vsd.minProportion=" + pvsd.minProportion);
					}
				} else {
					pvsd.maxProportion = pvsd.proportion;
					if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
						Log.d(LogTag.DRAW, " -->> " + ",vsd.maxProportion=" + pvsd.maxProportion);
					}
				}

				// 检测此文字是否没放大空间
				int maxSize = (int) (pvsd.maxProportion * setting.textPaint.getTextSize());
				// Bounds are converted to whole pixels of the paint's base text size, dropping
				// fractions, so the search works in pixel steps. Example: base 20, minimum 0.5,
				// requested 1.5 with too many lines gives maxSize 30, minSize 10, size 20 and
				// proportion 1.0; if that fits, the next pass gives 25 and 1.25.
				int minSize = (int) (pvsd.minProportion * setting.textPaint.getTextSize());
				int diffSize = maxSize - minSize;
				if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
					Log.d(LogTag.DRAW, " -->> " + ",maxSize=" + maxSize + ",minSize=" + minSize
							+ ",diff=" + diffSize);
				}
				float size;
				// A gap under 2 pixels cannot be halved further, so the entry settles on the lower
				// bound, which is the largest tried size that fit or the preset minimum if none
				// did, and leaves the list.
				if (diffSize >= 2) {
					size = minSize + diffSize / 2;
				} else {
					size = minSize;
					iterator.remove();
				}
				if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
					Log.d(LogTag.DRAW, " -->> " + ",size=" + size);
				}
				// Converts the chosen pixel size back to a ratio of the base text size for the
				// RelativeSizeSpan.
				pvsd.proportion = size / setting.textPaint.getTextSize();
				if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
					Log.d(LogTag.DRAW, " -->> " + ",vsd.currentProportion=" + pvsd.proportion);
				}
				// The previous span is removed before the new one is set; otherwise both sizes
				// would apply to the same range.
				setting.text.removeSpan(pvsd.span);
				pvsd.span = new RelativeSizeSpan(pvsd.proportion);
				setting.text.setSpan(pvsd.span, pvsd.range.start, pvsd.range.end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (vsd instanceof AbsoluteSizeVariable) {
				AbsoluteSizeVariable asvsd = (AbsoluteSizeVariable) vsd;
				// 根据是否超出行数收窄取值范围
				if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
					Log.d(LogTag.DRAW, " -->> " + ",setting.maxLineCount >= lineCount="
							+ (setting.maxLineCount >= lineCount));
				}
				// Same search as the proportion branch but directly in pixels; for example,
				// minimum 12 and requested 30 that overflows gives 21, then 25 if that fits or 16
				// if it still overflows.
				if (setting.maxLineCount >= lineCount) {
					asvsd.minSize = asvsd.size;
					if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
						Log.d(LogTag.DRAW, " -->> " + ",vsd.minSize=" + asvsd.minSize);
					}
				} else {
					asvsd.maxSize = asvsd.size;
					if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
						Log.d(LogTag.DRAW, " -->> " + ",vsd.maxSize=" + asvsd.maxSize);
					}
				}

				int size;
				int diffSize = asvsd.maxSize - asvsd.minSize;
				if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
					Log.d(LogTag.DRAW, " -->> " + ",diff=" + diffSize);
				}
				// Below a 2-pixel gap the entry keeps minSize, the largest fitting size tried or
				// the preset minimum, and is removed from the list.
				if (diffSize >= 2) {
					size = asvsd.minSize + diffSize / 2;
				} else {
					size = asvsd.minSize;
					iterator.remove();
				}
				if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
					Log.d(LogTag.DRAW, " -->> " + ",size=" + size);
				}
				asvsd.size = size;
				setting.text.removeSpan(asvsd.span);
				asvsd.span = new AbsoluteSizeSpan(size);
				setting.text.setSpan(asvsd.span, asvsd.range.start, asvsd.range.end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// The recursive call lays out again with the new span and continues the search; this
			// call must return at once so that its outdated layout and line count are not used
			// further.
			layout();
			return;
		}
		if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
			Log.d(LogTag.DRAW, " -->> " + ",setting.maxLineCount=" + setting.maxLineCount
					+ ",lineCount=" + lineCount);
		}
		// Reached only when no variable entries remain; if the text still has more lines than
		// allowed, the layout is rebuilt with END truncation from a cut of the text that ends on
		// the last allowed line.
		if (setting.maxLineCount < lineCount) {
			// 自动实现显示的字体在size范围内，自动调用省略语句
			int ellipsizedLineNumber = setting.maxLineCount - 1;
			// Index maxLineCount - 1 is the last line to keep; its visible end is where the cut
			// starts and its line width is the width already used.
			int ellipsizedLength = layout.getLineVisibleEnd(ellipsizedLineNumber);
			if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
				Log.d(LogTag.DRAW, " -->> " + ",ellipsizedLength=" + ellipsizedLength
						+ ",setting.ssb.length()=" + setting.text.length());
			}
			int ellipsizedWidth = (int) layout.getLineMax(ellipsizedLineNumber);
			// 遇到换行符时在该位置插入一个占位字符
			boolean canAddPlace = true;
			// Extends the cut one character at a time while the measured total stays below
			// outerWidth. There are three exits: a CR or LF that fits stops the scan with
			// canAddPlace true; a character that does not fit leaves i on it with canAddPlace
			// false; reaching the end of the text resets i to the original cut with canAddPlace
			// false.
			int i = ellipsizedLength;
			while (true) {
				if (i < setting.text.length()) {
					CharSequence measureText = setting.text.subSequence(i, i + 1);
					if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
						Log.d(LogTag.DRAW, " -->> " + ",i=" + i + ",measureText=" + measureText);
					}
					int measureTextWidth = (int) StaticLayout.getDesiredWidth(setting.text, i, i + 1,
							setting.textPaint);
					int newLineWidth = ellipsizedWidth + measureTextWidth;
					if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
						Log.d(LogTag.DRAW, " -->> " + ",charWidth=" + measureTextWidth
								+ ",newLineWidth=" + newLineWidth);
					}
					if (newLineWidth < setting.outerWidth) {
						// A line break is not taken into the cut; the scan stops before it, and
						// the placeholder inserted below stands in its place.
						if (!measureText.toString().equals("\r")
								&& !measureText.toString().equals("\n")) {
							i++;
							ellipsizedWidth = newLineWidth;
							continue;
						}
						break;
					}
				} else {
					// 已到文本末尾，退回原来的截断位置
					i = ellipsizedLength;
				}
				canAddPlace = false;
				break;
			}
			int layoutEnd;
			if (canAddPlace) {
				// Inserts one placeholder character at the line-break position and includes it in
				// the cut, adding its measured width to the line width.
				setting.text.insert(i, "\u4E00");
				layoutEnd = i + 1;
				ellipsizedWidth = (int) (ellipsizedWidth
						+ StaticLayout.getDesiredWidth(setting.text, i, layoutEnd, setting.textPaint));
			} else {
				layoutEnd = i;
			}
			// 这里强行缩小一个像素
			ellipsizedWidth--;
			if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
				Log.d(LogTag.DRAW, " -->> " + ",ellipsizedLength=" + layoutEnd
						+ ",ellipsizedWidth=" + ellipsizedWidth);
			}
			// Lays out only text from 0 to layoutEnd. The ellipsize width is one pixel below the
			// measured width of the kept line plus any characters added to it, so that content
			// measures wider than the limit given to TruncateAt.END.
			layout = new StaticLayout(setting.text, 0, layoutEnd, setting.textPaint,
					setting.outerWidth, layoutAlignment, setting.spacingMult, 0.0f, true,
					TruncateAt.END, ellipsizedWidth);
			if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
				float lineMax = layout.getLineMax(0);
				float lineWidth = layout.getLineWidth(0);
				Log.d(LogTag.DRAW, " -->> " + ",staticLayout.getLineMax(0)=" + lineMax
						+ ",staticLayout.getLineWidth(0)=" + lineWidth);
			}
			return;
		}
	}

	/**
	 * Base entry for a span whose size layout() may change: range gives the characters, and span
	 * is the span currently set on them, which layout() removes and replaces on each pass.
	 */
	public static class VariableData {

		public TextRange range;
		public MetricAffectingSpan span;

		public VariableData(TextRange range, MetricAffectingSpan span) {
			this.range = range;
			this.span = span;
		}
	}

	/**
	 * maxProportion 当前的调整上限，minProportion 预设的调整下限
	 */
	public static class ProportionVariable extends VariableData {

		/**
		 * proportion is the ratio currently applied; the constructor also uses it as the upper
		 * bound, so the search only shrinks from the requested ratio toward minProportion.
		 */
		public float proportion;
		public float minProportion;
		public float maxProportion;

		public ProportionVariable(TextRange range, float minProportion, float proportion,
				MetricAffectingSpan span) {
			super(range, span);
			this.proportion = proportion;
			this.minProportion = minProportion;
			this.maxProportion = proportion;
		}
	}

	/**
	 * Pixel-size counterpart of ProportionVariable: size starts at the requested value, which is
	 * also the initial maxSize, and layout() moves it between minSize and maxSize.
	 */
	public static class AbsoluteSizeVariable extends VariableData {

		public int size;
		public int minSize;
		public int maxSize;

		public AbsoluteSizeVariable(TextRange range, int minSize, int size, MetricAffectingSpan span) {
			super(range, span);
			this.size = size;
			this.minSize = minSize;
			this.maxSize = size;
		}

	}

	/**
	 * 指定一个位置信息，可用来修改文字的样式
	 */
	static public class TextRange {

		/**
		 * Half-open range: start is inclusive and end exclusive, as setSpan takes them.
		 */
		public int start;
		public int end;

		public TextRange(int start, int end) {
			this.start = start;
			this.end = end;
		}

	}

	/**
	 * Mutable description of the text: appends build the text, span methods style ranges, and the
	 * variable methods also record entries for the size search. AlignedText reads it only through
	 * the private copy it makes.
	 */
	public static class TextBuilder {

		private SpannableStringBuilder text = new SpannableStringBuilder();
		private ArrayList<VariableData> variableDataList = new ArrayList<VariableData>();
		private TextPaint textPaint;
		private int align = ALIGN_TOP_LEFT;
		/**
		 * Integer.MAX_VALUE means no line limit, so neither the size search nor the truncation
		 * step ever finds too many lines.
		 */
		private int maxLineCount = Integer.MAX_VALUE;
		private float spacingMult = 1.0f;
		/**
		 * Default 0 until set; it is the wrap width, the truncation limit and the width that
		 * alignTo offsets by.
		 */
		private int outerWidth = 0;

		/**
		 * 复制构造
		 * @param setting 被复制的设置
		 */
		private TextBuilder(@NonNull TextBuilder setting) {
			this(setting.textPaint, setting.align, setting.maxLineCount, setting.spacingMult,
					setting.outerWidth);
			// Text and variable entries are copied so that layout() can change them; ranges are
			// shared because layout() only reads them, and the copied entries keep the same span
			// objects as the copied text, which lets removeSpan find them.
			text = new SpannableStringBuilder(setting.text);
			variableDataList = new ArrayList<VariableData>();
			for (VariableData data : setting.variableDataList) {
				variableDataList.add(copyVariable(data));
			}
		}

		/**
		 * Copies every search field, including maxProportion or maxSize, which the constructors
		 * would otherwise reset to the current value, so a copy resumes the same range. Entries of
		 * any other type become plain VariableData.
		 */
		private static VariableData copyVariable(VariableData data) {
			if (data instanceof ProportionVariable) {
				ProportionVariable p = (ProportionVariable) data;
				ProportionVariable copy = new ProportionVariable(p.range, p.minProportion,
						p.proportion, p.span);
				copy.maxProportion = p.maxProportion;
				return copy;
			} else if (data instanceof AbsoluteSizeVariable) {
				AbsoluteSizeVariable a = (AbsoluteSizeVariable) data;
				AbsoluteSizeVariable copy = new AbsoluteSizeVariable(a.range, a.minSize, a.size,
						a.span);
				copy.maxSize = a.maxSize;
				return copy;
			}
			return new VariableData(data.range, data.span);
		}

		/**
		 * Horizontal placement comes from the Layout.Alignment chosen in layout(), so every
		 * constructor and setTextPaint reject a paint whose text alignment is not LEFT.
		 */
		private void checkAlignLeft(@NonNull TextPaint textPaint) {
			if (textPaint.getTextAlign() != Paint.Align.LEFT) {
				throw new RuntimeException("text must align left");
			}
		}

		public TextBuilder(@NonNull TextPaint textPaint) {
			checkAlignLeft(textPaint);
			// Stored as a copy, so later changes to the caller's paint do not alter this builder.
			this.textPaint = new TextPaint(textPaint);
		}

		/**
		 * 构造
		 * 
		 * @param textPaint
		 *            文字画笔
		 * @see AlignedText#ALIGN_TOP_LEFT
		 * @see AlignedText#ALIGN_TOP_CENTER
		 * @see AlignedText#ALIGN_CENTER_LEFT
		 * @see AlignedText#ALIGN_CENTER
		 * @see AlignedText#ALIGN_TOP_RIGHT
		 * @see AlignedText#ALIGN_BOTTOM_CENTER
		 * @see AlignedText#ALIGN_CENTER_RIGHT
		 * @see AlignedText#ALIGN_BOTTOM_RIGHT
		 * @see AlignedText#ALIGN_BOTTOM_LEFT
		 */
		public TextBuilder(@NonNull TextPaint textPaint, int align, int maxLineCount,
				float spacingMult, int outerWidth) {
			checkAlignLeft(textPaint);
			this.textPaint = new TextPaint(textPaint);
			this.align = align;
			this.maxLineCount = maxLineCount;
			this.spacingMult = spacingMult;
			this.outerWidth = outerWidth;
		}

		/**
		 * 在末尾追加一段字符
		 * @return 一个字符修饰器
		 */
		public RangeStyler appendText(String str) {
			// Returns a styler for exactly the appended characters; for example, appending "cde"
			// to "ab" gives the range 2 to 5.
			int start = text.length();
			text.append(str);
			int end = text.length();
			return new RangeStyler(start, end);
		}

		/**
		 * 在末尾追加一段字符，可选加粗
		 * @param str 追加的字符
		 * @param italics 是否加粗
		 * @return 一个字符修饰器
		 */
		public RangeStyler appendStyledText(String str, boolean italics) {
			RangeStyler range = appendText(str);
			if (italics) {
				StyleSpan span = new StyleSpan(Typeface.BOLD);
				text.setSpan(span, range.start, range.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			return range;
		}

		/**
		 * 文字的修饰器
		 */
		public class RangeStyler extends TextRange {

			/**
			 * Each styler is tied to the builder that created it and forwards to that builder's
			 * methods, returning itself so that calls can be chained.
			 */
			public RangeStyler(int start, int end) {
				super(start, end);
			}

			/**
			 * @param textColor
			 *            文字颜色
			 * @return this 修饰器本身
			 */
			public RangeStyler setColor(int textColor) {
				TextBuilder.this.setTextColor(this, textColor);
				return this;
			}

			/**
			 * @param proportion 
			 * 调整文字的固定放大倍数
			 * @return this
			 */
			public RangeStyler setScale(float proportion) {
				TextBuilder.this.setTextScale(this, proportion);
				return this;
			}

			/**
			 * 调整文字的文字的变量放大倍数
			 * @return this
			 */
			public RangeStyler setVariableScale(float minProportion, float proportion) {
				TextBuilder.this.addVariableScale(this, minProportion, proportion);
				return this;
			}

			/**
			 * 设置文字的大小
			 * @param size 文字大小
			 * @return this
			 */
			public RangeStyler setSize(int size) {
				TextBuilder.this.setTextSize(this, size);
				return this;
			}

			/**
			 * 设置文字的可变大小
			 * @param minSize 至少调到此大小
			 * @param size 缩放时目标大小
			 * @return this
			 */
			public RangeStyler setVariableSize(int minSize, int size) {
				TextBuilder.this.addVariableSize(this, minSize, size);
				return this;
			}

		}

		/**
		 * 设置一段字符的色彩
		 * 
		 * @param range
		 *            位置
		 * @param color
		 *            色彩
		 */
		public void setTextColor(TextRange range, int color) {
			ForegroundColorSpan span = new ForegroundColorSpan(color);
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later right after the range from taking
			// on this style.
			text.setSpan(span, range.start, range.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		/**
		 * 设置一段字符的放大比率
		 * 
		 * @param range
		 *            位置
		 * @param proportion
		 *            放大倍数
		 */
		public void setTextScale(TextRange range, float proportion) {
			// A fixed ratio is not recorded in variableDataList, so layout() never changes it.
			RelativeSizeSpan span = new RelativeSizeSpan(proportion);
			text.setSpan(span, range.start, range.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		/**
		 * 设置一段字符的放大比率，并且设定最小值，超过行数时调小，不超行数时调大。<br>
		 * 
		 * @param range
		 *            位置
		 * @param minProportion
		 *            预设的最小放大倍数
		 * @param proportion
		 *            预设的最大放大倍数
		 */
		public void addVariableScale(TextRange range, float minProportion, float proportion) {
			// The span starts at the requested maximum ratio and is recorded with the same span
			// object, so layout() can remove exactly this span when it narrows the size.
			RelativeSizeSpan span = new RelativeSizeSpan(proportion);
			text.setSpan(span, range.start, range.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			variableDataList.add(new ProportionVariable(range, minProportion, proportion, span));
		}

		/**
		 * 设置一段字符的大小
		 * 
		 * @param range
		 *            位置
		 * @param textSize
		 *            文字大小
		 */
		public TextRange setTextSize(TextRange range, int textSize) {
			// Returns the range it received, so the caller can keep styling it.
			AbsoluteSizeSpan span = new AbsoluteSizeSpan(textSize);
			text.setSpan(span, range.start, range.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return range;
		}

		/**
		 * 设置一段字符的大小，并且设定最小值，超过行数时调小，不超行数时调大。<br>
		 * 
		 * @param range
		 *            位置
		 * @param minTextSize
		 *            允许的调节的最小字体大小
		 * @param textSize
		 *            期望放大到此大小
		 */
		public void addVariableSize(TextRange range, int minTextSize, int textSize) {
			// Pixel counterpart of addVariableScale: textSize is both the starting size and the
			// ceiling of the search.
			AbsoluteSizeSpan span = new AbsoluteSizeSpan(textSize);
			text.setSpan(span, range.start, range.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			variableDataList.add(new AbsoluteSizeVariable(range, minTextSize, textSize, span));
		}

		/**
		 * 清空现在已有文字内容。
		 */
		public void clear() {
			// Only the text and variable entries are reset; paint, alignment, line limit, spacing
			// and width keep their values.
			text.clear();
			variableDataList.clear();
		}

		public void setAlign(int align) {
			this.align = align;
		}

		public void setSpacingMult(float spacingMult) {
			this.spacingMult = spacingMult;
		}

		public int getOuterWidth() {
			return this.outerWidth;
		}

		public void setOuterWidth(int outerWidth) {
			this.outerWidth = outerWidth >= 0 ? outerWidth : 0;
		}

		/**
		 * @param textPaint
		 *            字体画笔
		 */
		public void setTextPaint(@NonNull TextPaint textPaint) {
			checkAlignLeft(textPaint);
			this.textPaint = new TextPaint(textPaint);
		}

		/**
		 * @return 最大允许行数
		 */
		public int getMaxLineCount() {
			return this.maxLineCount;
		}

		public void setMaxLineCount(int maxLineCount) {
			this.maxLineCount = maxLineCount;
		}
	}

}
