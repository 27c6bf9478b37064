/*
 * Cursor adapter for the ImageListActivity grid that fills each image_item cell with a micro
 * thumbnail. Bitmaps are cached in activity.imageMap by file path through soft references. A
 * cached bitmap that is still live is reused. One whose reference was cleared is fetched again
 * from MediaStore and cached again.
 */
package com.belvonex;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Thumbnails;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

import java.lang.ref.SoftReference;

/**
 * 扩展SimpleCursorAdapter的缩略图适配器类
 * 
 */
final class ThumbnailCursorAdapter extends SimpleCursorAdapter {
	final ImageListActivity	activity;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            使用本适配器的Activity
	 */
	public ThumbnailCursorAdapter( ImageListActivity activity , Context context , Cursor c , String[] from ,
			int[] to ) {
		super( context , R.layout.image_item , c , from , to );
		this.activity = activity;
	}

	/**
	 * 绑定并显示缩略图
	 */
	@Override
	public final void bindView( View view , Context context , Cursor cursor ) {
		activity.imageGrid.invalidate();
		if( view != null ) {
			ImageView img = ( ImageView ) view.findViewById( R.id.image );
			String path = cursor.getString( cursor.getColumnIndex( MediaStore.Images.Media.DATA ) );

			// The image is cleared first, so a reused cell never shows the previous row's bitmap
			// while this row is looked up.
			try {
				// 先将图片置空防止重复
				img.setImageBitmap( null );
				// 尝试从缓存中查找图像，如果缓存的图像已被回收则重新加载
				if( activity.imageMap != null && activity.imageMap.containsKey( path )
						&& activity.imageMap.get( path ).get() != null
						&& !activity.imageMap.get( path ).get().isRecycled() ) {
					img.setImageBitmap( activity.imageMap.get( path ).get() );
				} else if( activity.imageMap != null && activity.imageMap.containsKey( path )
						&& activity.imageMap.get( path ).get() == null ) {
					// Requests the MICRO_KIND thumbnail of the row whose _ID column is read, and
					// it is cached under the path.
					activity.previewBitmap = Thumbnails
							.getThumbnail( activity.getContentResolver() ,
									cursor.getInt( cursor.getColumnIndex( "_ID" ) ) ,
									Thumbnails.MICRO_KIND , null );
					activity.imageMap.put( path , new SoftReference< Bitmap >( activity.previewBitmap ) );
					img.setImageBitmap( activity.previewBitmap );
				}
			} catch( Exception e ) {
				e.printStackTrace();
			}
		} else {
			// A null view falls back to SimpleCursorAdapter's default binding.
			super.bindView( view , context , cursor );
		}
	}
}
