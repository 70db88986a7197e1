package com.pelmedor.discovery.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.util.DensityUtil;

public class ImageUtils {
	/**
	 * Shows the item's icon file at width x height dip. A null item, or an icon that can't be
	 * read, leaves the view as it is.
	 */
	public static void setImageIcon(JHMenuItem item, ImageView imageView, int width, int height) {
		if (item == null || item.getIcon() == null) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(item.getIcon());
		if (bitmap != null) {
			imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, DensityUtil.dip2px(imageView.getContext(), width),
					DensityUtil.dip2px(imageView.getContext(), height), true));
		}
	}
}
