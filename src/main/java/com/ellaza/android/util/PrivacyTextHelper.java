/*
 * Builds styled text for TextViews. One path makes given phrases of a text clickable and enables
 * link handling on the view; the other builds a location hint that colours the names of the
 * services still switched off.
 */
package com.ellaza.android.util;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.ellaza.android.mapbarmap.R;

public class PrivacyTextHelper {
	
	public static void setClickableLinks(
			String proviledText, String[] linkText,
			ClickableSpan[] clickableSpan, TextView textView) {
		SpannableString privacytext = new SpannableString(proviledText);
		// linkText and clickableSpan are parallel arrays: the span at each index is attached to
		// the phrase at the same index, so clickableSpan needs at least as many entries.
		for (int i = 0; i < linkText.length; i++) {
			setLinkSpan(proviledText, linkText[i], clickableSpan[i], privacytext);
		}
		// LinkMovementMethod lets a ClickableSpan receive taps, and the transparent highlight
		// hides the colour a tapped link would otherwise show.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setHighlightColor(Color.TRANSPARENT);
		textView.setText(privacytext);
	}

	public static void setLinkSpan(String proviledText, String link, ClickableSpan span,
			SpannableString spanString) {
		// Only the first occurrence of link in the text is marked.
		int clickPos = proviledText.indexOf(link);
		spanString.setSpan(span, clickPos, clickPos + link.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	
	/**
	 * Returns null when both GPS and WiFi are on. In the two-service text, 11 to 15 covers "WiFi"
	 * and 16 to 19 covers "GPS"; the prefix before them is 11 characters long, which is why the
	 * single-service texts use 11 to 15 and 11 to 14.
	 */
	public static SpannableString buildHintText(Resources res, boolean gpsOpen, boolean wifiOpen) {
		SpannableString tip = null;
		if (!gpsOpen && !wifiOpen) {
			tip = new SpannableString("提高定位精确度建议打开WiFi和GPS");
			tip.setSpan(new StyleSpan(Typeface.NORMAL), 0, tip.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tip.setSpan(new ForegroundColorSpan(res
					.getColor(R.color.fdnavi_navi_check_dialog_text_color)), 11, 15,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tip.setSpan(new ForegroundColorSpan(res
					.getColor(R.color.fdnavi_navi_check_dialog_text_color)), 16, 19,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (!wifiOpen) {
			/**
			 * gps开启，wifi关闭
			 */
			tip = new SpannableString("提高定位精确度建议打开WiFi");
			tip.setSpan(new StyleSpan(Typeface.NORMAL), 0, tip.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tip.setSpan(new ForegroundColorSpan(res
					.getColor(R.color.fdnavi_navi_check_dialog_text_color)), 11, 15,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (!gpsOpen) {
			tip = new SpannableString("提高定位精确度建议打开GPS");
			tip.setSpan(new StyleSpan(Typeface.NORMAL), 0, tip.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tip.setSpan(new ForegroundColorSpan(res
					.getColor(R.color.fdnavi_navi_check_dialog_text_color)), 11, 14,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return tip;
	}
}
