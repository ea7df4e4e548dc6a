package com.ellaza.android.mapbarmap.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class BitmapUtil {
	/**  
	 *             得到圆形Bitmap  
	 * @param bitmap      传入的  Bitmap  
	 * @param fringeSize  直径  
	 * @return 圆形的图片  
	 */ 
	public static Bitmap createCircleBitmap(Bitmap bitmap,int fringeSize){  
	      Paint paint = new Paint();  
	      paint.setAntiAlias(true);  
	      paint.setFilterBitmap(true);  
	      Bitmap bg = Bitmap.createBitmap(fringeSize,fringeSize,bitmap.getConfig());
	      Canvas canvas = new Canvas(bg);  
	      canvas.drawCircle(fringeSize/2,fringeSize/2,fringeSize/2,paint);  
	      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
	      canvas.setDrawFilter(new PaintFlagsDrawFilter(0,  Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));  
	      canvas.drawBitmap(bitmap,0,0,paint);  
	      return bg;  
	}  
	
	
	public static Bitmap createScaleBitmap(Bitmap bitmap, int scaleWidth, int scaleHeigth, boolean isEqualScale){
		Bitmap resizeBmp;
		try {
			resizeBmp = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeigth, isEqualScale);
		} catch (OutOfMemoryError e) {
			System.gc();
			resizeBmp = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeigth, isEqualScale);
		}
		return resizeBmp;
	}
	
	
	
}
