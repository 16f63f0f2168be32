/*
 * Gives the target size for a header image: the full screen width, and a height scaled by the same
 * factor.
 */
package uk.prilavel.vibelock.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Sizes a header image to the screen's width, keeping its aspect ratio.
 */
public class ImageUtil {

	public static int getDestWidth(Context context, Bitmap bitmap) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDestHeight(Context context, Bitmap bitmap) {
		// Multiplies in long before dividing so large sizes cannot overflow int. For example, a
		// 720x300 bitmap on a 1080-pixel screen gives 300*1080/720 = 450, with the division
		// truncating.
		return (int) ((long) bitmap.getHeight() * getDestWidth(context, bitmap) / bitmap.getWidth());
	}
}
