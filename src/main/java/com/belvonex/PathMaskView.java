/*
 * Shows the part of a bitmap cut out by a brush outline. pathOps holds steps of the form [type,
 * x1, y1, x2, y2]: type 1 is a quadratic curve and 2 is a near-full oval in a rectangle. Any other
 * type is a move for the first step and a line for later ones. Points are shifted by bounds[0],
 * bounds[1] and multiplied by scale. onDraw fills the outline into an offscreen layer, then draws
 * the matrix-transformed bitmap with SRC_IN so only pixels inside it remain, with an optional
 * yellow stroke.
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
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class PathMaskView extends View {

	private Bitmap				bitmap			= null;
	/**
	 * Must hold at least one step whenever a bitmap is set, because onDraw reads step 0 directly.
	 */
	private List<float[]>			pathOps			= new ArrayList<float[]>();
	private boolean				highlight		= false;
	private int					highlightWidth	= 0;
	private float					scale			= 1.0f;
	private RectF				arcRect			= new RectF();
	private float				zoom			= 1.0f;
	private Canvas				maskCanvas		= null;

	/**
	 * When true, onDraw first renders the bitmap into a temporary bitmap of layer size and blends
	 * that, instead of blending the bitmap directly.
	 */
	private boolean				useLayer		= false;

	/**
	 * The first two values offset every point; the last two, times scale, are the layer's width
	 * and height.
	 */
	private float[]				bounds;

	private PaintFlagsDrawFilter	drawFilter		= null;

	/**
	 * SRC_IN keeps the drawn bitmap only where the layer already holds the opaque outline.
	 */
	private PorterDuffXfermode		xfermode		= null;

	private Matrix				matrix			= new Matrix();
	private Path				path	= new Path();
	private Paint				paint	= new Paint();

	/**
	 * PathMaskView的构造函数
	 * 
	 * @param context
	 *        建立此控件的上下文
	 * @param ops
	 *        路径的绘制步骤列表
	 * @param bounds
	 *        笔触的范围
	 * @param scale
	 *        图像在绘制时的缩放比例
	 */
	public PathMaskView( Context context , List<float[]> ops , float[] bounds , float scale ) {
		super( context );
		this.pathOps = ops;
		this.bounds = bounds;
		this.scale = scale;
		maskCanvas = new Canvas();
		drawFilter = new PaintFlagsDrawFilter( 0 , Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.LINEAR_TEXT_FLAG );
		xfermode = new PorterDuffXfermode( PorterDuff.Mode.SRC_IN );
	}

	/**
	 * 设置笔触使用的图像
	 * 
	 * @param bmp
	 *        笔触使用的图像，会覆盖原有图像
	 */
	public final void setBitmap( Bitmap bmp ) {
		// Null is ignored, so the previous bitmap stays.
		if( bmp != null ) {
			this.bitmap = bmp;
			requestLayout();
			invalidate();
		}
	}

	/**
	 * 设置图像的变换矩阵和缩放比例
	 */
	public final void setMatrixAndScale( Matrix mat , float scale , boolean reduce ) {
		if( mat != null && mat.isIdentity() ) {
			mat.reset();
			mat = null;
		}
		// useLayer and zoom change only together with a real matrix change; an equal matrix leaves
		// all three untouched.
		if( ( mat == null && !matrix.isIdentity() ) || ( mat != null && !matrix.equals( mat ) ) ) {
			this.useLayer = reduce;
			this.zoom = scale;
			matrix.set( mat );
			invalidate();
		}
	}

	public final void setHighlight( boolean highlight , int width ) {
		this.highlight = highlight;
		this.highlightWidth = width;
		invalidate();
	}

	/**
	 * 绘制笔刷遮罩的方法
	 */
	@Override
	public final void onDraw( Canvas canvas ) {
		super.onDraw( canvas );
		if( bitmap != null ) {
			// 重置上次绘制的状态
			path.reset();
			paint.reset();
			canvas.save();

			// 根据步骤，绘制笔触区域
			switch( ( int ) pathOps.get( 0 )[0] ) {
				// 二次贝塞尔曲线绘制
				case 1:
					// A curve as the first step starts from the path origin (0, 0), because no
					// moveTo precedes it.
					path.quadTo( ( pathOps.get( 0 )[1] - bounds[0] ) * scale , ( pathOps.get( 0 )[2] - bounds[1] )
							* scale , ( pathOps.get( 0 )[3] - bounds[0] ) * scale ,
							( pathOps.get( 0 )[4] - bounds[1] ) * scale );
					break;
				// 弧形绘制
				case 2 :
					arcRect.left = ( pathOps.get( 0 )[1] - bounds[0] ) * scale;
					arcRect.top = ( pathOps.get( 0 )[2] - bounds[1] ) * scale;
					arcRect.right = ( pathOps.get( 0 )[3] - bounds[0] ) * scale;
					arcRect.bottom = ( pathOps.get( 0 )[4] - bounds[1] ) * scale;
					// Sweeps 359 degrees from angle 0; arcTo joins the arc to the current point
					// with a line.
					path.arcTo( arcRect , 0 , 359 );
					break;
				// 默认的起点绘制
				default:
					// With bounds starting at (100, 50) and scale 2, the point (110, 60) maps to
					// (20, 20).
					path.moveTo( ( pathOps.get( 0 )[1] - bounds[0] ) * scale , ( pathOps.get( 0 )[2] - bounds[1] )
							* scale );
					break;
			}

			// 循环绘制广义曲线
			for( int index = 1 ; index < pathOps.size() ; index++ ) {
				// 变量区分不同的绘制步骤
				switch( ( int ) pathOps.get( index )[0] ) {
					// 二次贝塞尔曲线绘制
					case 1:
						path.quadTo( ( pathOps.get( index )[1] - bounds[0] ) * scale ,
								( pathOps.get( index )[2] - bounds[1] ) * scale ,
								( pathOps.get( index )[3] - bounds[0] ) * scale ,
								( pathOps.get( index )[4] - bounds[1] ) * scale );
						break;
					// 弧形绘制
					case 2 :
						arcRect.left = ( pathOps.get( index )[1] - bounds[0] ) * scale;
						arcRect.top = ( pathOps.get( index )[2] - bounds[1] ) * scale;
						arcRect.right = ( pathOps.get( index )[3] - bounds[0] ) * scale;
						arcRect.bottom = ( pathOps.get( index )[4] - bounds[1] ) * scale;
						path.arcTo( arcRect , 0 , 359 );
						break;
					// 默认的线性绘制
					default:
						path.lineTo( ( pathOps.get( index )[1] - bounds[0] ) * scale ,
								( pathOps.get( index )[2] - bounds[1] ) * scale );
						break;
				}
			}
			// 连接所有线段，形成笔触区域的轮廓
			path.close();

			// 设置Paint对象抗锯齿
			paint.setAntiAlias( true );
			// 颜色使用不透明度的完全不透明，准备放到Shader或者Xfermode的Porter-Duff模式中
			paint.setColor( Color.WHITE );
			// 结束上述设置，保存现在的图层为新图层，准备绘制笔触图像
			canvas.saveLayer( 0.0f , 0.0f , bounds[2] * scale , bounds[3] * scale , paint , Canvas.MATRIX_SAVE_FLAG
					| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
					| Canvas.CLIP_TO_LAYER_SAVE_FLAG );
			// 将笔触轮廓绘制到图层中
			canvas.drawPath( path , paint );

			// 在图层中设置缓存降低和Xfermode蒙版过滤，筛选并且平滑化元图像和蒙版的交叉区域
			canvas.setDrawFilter( drawFilter );
			// Set after the outline is drawn, so the outline stays opaque white and only the
			// bitmap draw is masked.
			paint.setXfermode( xfermode );

			// 使用独立图层的情况下，先对图像缩放，然后再绘制
			if( useLayer ) {
				// 设置图像的平滑度和抗锯齿
				maskCanvas.setDrawFilter( drawFilter );

				// 根据图层大小，构建图像缓存脏数据
				Bitmap bmp = Bitmap.createBitmap( ( int ) ( bounds[2] * scale ) , ( int ) ( bounds[3] * scale ) ,
						Bitmap.Config.ARGB_8888 );
				// 通知画板，画板使用新分配的数据区域，结束后等系统回收
				maskCanvas.setBitmap( bmp );
				// 根据画笔使用的图像，构建完整的蒙版图像
				maskCanvas.drawBitmap( bitmap , matrix , null );
				// 获取到包含原图像和蒙版图像的点阵，将数据进行混合，最终显示到原画布图层上
				canvas.drawBitmap( bmp , 0.0f , 0.0f , paint );
				// 不再使用的情况下，回收图层所占用的内存，提高内存使用执行效率
				if( bmp != null && !bmp.isRecycled() ) {
					// The temporary bitmap is allocated and recycled on every draw while useLayer
					// is true.
					bmp.recycle();
					System.gc();
				}
			}// 不使用独立缓存图层，直接绘制缩放后的图像
			else {
				// 根据Xfermode，在图层原有区域上混合原始图像和笔触蒙版图像，然后在选框遮罩中显示出来
				canvas.drawBitmap( bitmap , matrix , paint );
			}

			// Resetting drops SRC_IN, so the highlight stroke draws normally inside the layer that
			// the final restore composites.
			paint.reset();

			// 当需要对绘制区域的轮廓进行外框强调的情况下，高亮限定模式
			if( highlight ) {
				// 设置画笔的抗锯齿和显示颜色为黄色
				paint.setAntiAlias( true );
				paint.setColor( Color.YELLOW );
				// 画笔显示模式，使用描边
				paint.setStyle( Paint.Style.STROKE );
				// 画笔的宽度
				paint.setStrokeWidth( highlightWidth );
				// 将轮廓路径和画笔附加参数放入画布
				canvas.drawPath( path , paint );
			}

			// 恢复之前存储的原有画布设定参数
			canvas.restore();
		}
	}


}
