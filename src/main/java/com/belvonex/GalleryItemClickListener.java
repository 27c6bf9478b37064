/*
 * Handles taps on the gallery grid of ImageListActivity. When that activity's from is "camera",
 * the tapped image's file path goes to CropImage with a 1:1, 640x640 request and the list closes.
 * Otherwise, while fewer than nine images are selected, the image is decoded at reduced size and
 * stored with a small copy through dbHelper. A thumbnail row with a delete button is then appended
 * to the selected strip, whose layout is enlarged. The shared cursor must be moved to the tapped
 * row before each column read.
 */
package com.belvonex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belvonex.cropImage.CropImage;
import com.belvonex.util.ScreenMetrics;

import java.io.File;

/**
 * 缩略图在点击之前，使用的事件监听器类
 * 
 */
final class GalleryItemClickListener implements OnItemClickListener {
	final ImageListActivity	activity;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            需要添加本事件监听器的Activity
	 */
	GalleryItemClickListener( ImageListActivity activity ) {
		this.activity = activity;
	}

	/**
	 * 当用户需要添加一个缩略图到选中的图片里面时，将产生的事件
	 */
	@Override
	public final void onItemClick( AdapterView< ? > parent , View view , int position , long id ) {
		// 来源是相机时
		if( activity.from != null && activity.from.equals( "camera" ) ) {
			// 得到SD卡的状态值
			String storageStatus = Environment.getExternalStorageState();
			// 没有SD卡或SD卡错误时，提示错误信息
			if( Environment.MEDIA_MOUNTED.equals( storageStatus ) ) {
				// Positions the shared cursor on the tapped row so the DATA column read below
				// belongs to it.
				activity.cursor.moveToPosition( position );
				Intent intent = new Intent( activity , CropImage.class );
				// Wraps the file in a Uri and takes its path back, so image-path carries a plain
				// file path.
				intent.putExtra( "image-path" , Uri.fromFile( new File( activity.cursor.getString( activity.cursor
						.getColumnIndex( MediaStore.MediaColumns.DATA ) ) ) ).getPath() );
				intent.putExtra( "scale" , true );
				intent.putExtra( "aspectX" , 1 );
				intent.putExtra( "aspectY" , 1 );
				intent.putExtra( "outputX" , 640 );
				intent.putExtra( "outputY" , 640 );
				intent.putExtra( "source" , "image" );
				activity.startActivity( intent );
				activity.finish();
			} else {
				Toast.makeText( activity , activity.getString( R.string.sd_error ) , Toast.LENGTH_SHORT ).show();
			}
		}// 非相机时执行的操作
		else if( ImageListActivity.selectedImages.size() < 9 ) {
			// 单张小图的添加操作，附带尺寸压缩操作
			try {
				LayoutInflater inflater = activity.getLayoutInflater();
				// Inflated without a parent, so the size is set by hand; with scale 1.5 the row is
				// 195x165 with a right margin of 10.
				final View selectedView = inflater.inflate( R.layout.selected_imageview , null );
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( ( int ) ( 130 * activity.scale ) ,
						( int ) ( 110 * activity.scale ) );
				params.setMargins( 0 , 0 , ( int ) ( 7 * activity.scale ) , 0 );
				selectedView.setLayoutParams( params );
				ImageView selectView = ( ImageView ) selectedView.findViewById( R.id.selectImageView );
				ImageView deleteView = ( ImageView ) selectedView.findViewById( R.id.deleteImageView );
				activity.options = new BitmapFactory.Options();
				// The first pass reads only the image dimensions, without allocating pixels.
				activity.options.inJustDecodeBounds = true;
				activity.cursor.moveToPosition( position );
				BitmapFactory.decodeFile(
						activity.cursor.getString( activity.cursor.getColumnIndex( MediaStore.Images.Media.DATA ) ) ,
						activity.options );

				// Images under 1000 pixels on both sides decode at full size; larger ones use the
				// sample size ImageUtil.computeSampleSize returns for 500*500.
				if( activity.options.outHeight < 1000 && activity.options.outWidth < 1000 ) {
					activity.options.inSampleSize = 1;
				} else {
					activity.options.inSampleSize = ImageUtil.computeSampleSize( activity.options , 500 * 500 );
				}
				activity.options.inJustDecodeBounds = false;

				// Second pass decodes the pixels; if decoding fails this is null and getWidth
				// throws NullPointerException, which the invalid-photo toast below reports.
				Bitmap bitmap = BitmapFactory.decodeFile(
						activity.cursor.getString( activity.cursor.getColumnIndex( MediaStore.Images.Media.DATA ) ) ,
						activity.options );

				int bmpWidth = bitmap.getWidth();
				int bmpHeight = bitmap.getHeight();

				// One factor fits the bitmap inside 320x480 and keeps its aspect ratio; 1000x800
				// gives min(0.32, 0.6) = 0.32, a 320x256 copy, and smaller images are scaled up.
				float scaleWidth = Math.min( 320f / bmpWidth , 480f / bmpHeight );
				Matrix matrix = new Matrix();
				matrix.postScale( scaleWidth , scaleWidth );
				Bitmap minBitmap = Bitmap.createBitmap( bitmap , 0 , 0 , bmpWidth , bmpHeight , matrix , true );
				matrix.reset();

				// values is reused across taps, so it is cleared before this row's columns are
				// put.
				activity.values.clear();
				activity.values.put( "image" , ImageUtil.toJpegBytes( bitmap ) );
				activity.values.put( "min_image" , ImageUtil.toJpegBytes( minBitmap ) );
				activity.values.put( "type" , "add" );
				activity.values.put( "width" , bitmap.getWidth() );
				activity.values.put( "height" , bitmap.getHeight() );
				activity.dbHelper.open();
				// The returned row id keys the thumbnail in selectedImages and becomes the delete
				// button's id.
				long rowId = activity.dbHelper.insert( activity.values );
				activity.dbHelper.close();

				// 回收Bitmap相关
				if( bitmap != null && !bitmap.isRecycled() ) {
					bitmap.recycle();
				}
				if( minBitmap != null && !minBitmap.isRecycled() ) {
					minBitmap.recycle();
				}

				view.setDrawingCacheEnabled( true );
				// Scaled to 125x105 times activity.scale, slightly smaller than the 130x110 row.
				Bitmap thumbnail = Bitmap.createScaledBitmap( view.getDrawingCache() , ( int ) ( 125 * activity.scale ) ,
						( int ) ( 105 * activity.scale ) , true );
				ImageListActivity.selectedImages.put( String.valueOf( rowId ) , thumbnail );
				selectView.setImageBitmap( thumbnail );
				deleteView.setId( ( int ) rowId );
				// The delete button carries its whole row view as tag, so deleteTouchListener can
				// reach the row along with the id.
				deleteView.setTag( selectedView );
				deleteView.setOnTouchListener( activity.deleteTouchListener );
				activity.selectedLayout.addView( selectedView );
				activity.options = null;
				activity.scrollHandler.sendEmptyMessage( 0 );
				activity.countText.setText( String.valueOf( ImageListActivity.selectedImages.size() ) );

				activity.gridParams = ( RelativeLayout.LayoutParams ) activity.imageGrid.getLayoutParams();
				activity.bottomParams = ( RelativeLayout.LayoutParams ) activity.bottomLayout.getLayoutParams();
				// The bottom strip height and the grid's bottom margin are both set to 180
				// density-scaled pixels, so the grid ends where the strip begins.
				activity.bottomParams.height = ( int ) ( 180 * ScreenMetrics.density );
				activity.gridParams.bottomMargin = ( int ) ( 180 * ScreenMetrics.density );
				activity.bottomLayout.setLayoutParams( activity.bottomParams );
				activity.imageGrid.setLayoutParams( activity.gridParams );
			} catch( OutOfMemoryError e ) {
				Toast.makeText( activity , activity.getString( R.string.selected_out_of_memory_error ) ,
						Toast.LENGTH_SHORT ).show();
				e.printStackTrace();
			} catch( IndexOutOfBoundsException e ) {
				e.printStackTrace();
			} catch( NullPointerException e ) {
				Toast.makeText( activity , R.string.invalid_photo , Toast.LENGTH_SHORT ).show();
				e.printStackTrace();
			} catch( Exception e ) {
				e.printStackTrace();
			}
		} else {
			// Once nine images are selected, further taps only show the maximum message.
			Toast.makeText( activity , activity.getString( R.string.image_max ) , Toast.LENGTH_SHORT ).show();
		}

	}
}
