/*
 * Draws a bitmap through a move-and-scale matrix and, when four vertices are set, outlines the
 * quadrilateral they form with a white stroke. The constructor or setMatrixAndPoints supplies the
 * bitmap, matrix, points and stroke width. setMatrix replaces only the matrix, and when it really
 * changes it drops the points, so the outline is hidden until points are supplied again. onDraw
 * reads this shared state each time the view is invalidated.
 */
package com.belvonex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.view.View;

public final class CropPolygonView extends View {

	private Bitmap				bitmap			= null;
	private Matrix				matrix			= new Matrix();
	private PaintFlagsDrawFilter	drawFilter		= new PaintFlagsDrawFilter( 0 , Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.LINEAR_TEXT_FLAG );
	private Path				path			= null;
	private Paint				paint			= null;
	/**
	 * Read as points[0..3], each an [x, y] pair drawn on the canvas without the matrix; null means
	 * no outline.
	 */
	private float[][]			points			= null;
	private int				strokeWidth		= 2;

	/**
	 * CropPolygonView的构造函数
	 * 
	 * @param context
	 *            建立此控件的上下文
	 * @param bm
	 *            源位图，多边形遮罩效果使用的图像
	 * @param mat
	 *            移动和缩放矩阵，对源位图的移动和缩放矩阵
	 * @param pts
	 *            多边形的四个顶点数组
	 * @param width
	 *            绘制外框的画笔宽度
	 */
	public CropPolygonView( Context context , Bitmap bm , Matrix mat , float[][] pts , int width ) {
		super( context );
		this.bitmap = bm;
		this.matrix.set( mat );
		this.path = new Path();
		this.paint = new Paint();
		this.points = pts;
		this.strokeWidth = width;
	}

	/**
	 * 设定移动和缩放矩阵
	 * 
	 * @param mat
	 *            移动和缩放矩阵，矩阵发生变化时就不再绘制多边形外框
	 */
	public final void setMatrix( Matrix mat ) {
		// An identity matrix is treated as null, so identity and null count as the same value
		// below; Matrix.set(null) resets to identity.
		if( mat != null && mat.isIdentity() ) {
			mat = null;
		}
		// Redraws only on a real change; passing identity while already identity does nothing and
		// keeps the outline.
		if( ( mat == null && !matrix.isIdentity() ) || ( mat != null && !matrix.equals( mat ) ) ) {
			matrix.set( mat );
			points = null;
			invalidate();
		}
	}

	/**
	 * 设定移动和缩放矩阵、多边形顶点数组以及绘制外框的画笔宽度
	 * 
	 * @param mat
	 *            移动和缩放矩阵
	 * @param pts
	 *            多边形的顶点数组
	 * @param width
	 *            绘制外框的画笔宽度
	 */
	public final void setMatrixAndPoints( Matrix mat , float[][] pts , int width ) {
		if( mat != null && mat.isIdentity() ) {
			mat = null;
		}
		// Unlike setMatrix, points are replaced rather than dropped, and the view redraws even
		// when the matrix is unchanged.
		if( ( mat == null && !matrix.isIdentity() ) || ( mat != null && !matrix.equals( mat ) ) ) {
			matrix.set( mat );
		}
		this.strokeWidth = width;
		this.points = pts;
		invalidate();
	}

	/**
	 * 绘制多边形外框以及目标多边形的方法
	 */
	@Override
	public final void onDraw( Canvas canvas ) {
		super.onDraw( canvas );
		// 操作Canvas之前先做一次存储操作
		canvas.save();
		// 设置Canvas的图像效果，例如抗锯齿
		canvas.setDrawFilter( drawFilter );
		// 使用移动和缩放矩阵绘制源位图
		canvas.drawBitmap( bitmap , matrix , null );

		// 顶点数组不为空时，绘制多边形外框
		if( points != null ) {
			paint.setAntiAlias( true );
			paint.setColor( Color.WHITE );
			paint.setStyle( Paint.Style.STROKE );
			paint.setStrokeWidth( strokeWidth );
			path.reset();
			// Only the first four vertices are used; close() adds the edge from the fourth back to
			// the first.
			path.moveTo( points[0][0] , points[0][1] );
			path.lineTo( points[1][0] , points[1][1] );
			path.lineTo( points[2][0] , points[2][1] );
			path.lineTo( points[3][0] , points[3][1] );
			path.close();
			canvas.drawPath( path , paint );
		}
		// 操作Canvas之后恢复之前的状态
		canvas.restore();
	}
}
