/*
 * Animation that turns a view about the vertical axis through (centerX, centerY), from 90 degrees
 * down to 0, so the view swings in from edge-on. Each frame interpolates the angle, rotates a
 * Camera and copies its matrix into the transformation. The pivot is then shifted to the given
 * centre. depth is fixed at 0, so the z translation has no effect.
 */
package com.belvonex;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class Rotate3dAnimation extends Animation {
	private final float	fromDegrees;
	private final float	toDegrees;
	private final float	centerX;
	private final float	centerY;
	private final float	depth;
	private final boolean	reverse;
	private Camera		camera;

	public Rotate3dAnimation( float centerX , float centerY ) {
		this.fromDegrees = 90.0F;
		this.toDegrees = 0.0F;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depth = 0.0F;
		this.reverse = false;
	}

	@Override
	public void initialize( int width , int height , int parentWidth , int parentHeight ) {
		super.initialize( width , height , parentWidth , parentHeight );
		// The Camera is created here, so applyTransformation works only after initialize has run.
		this.camera = new Camera();
	}

	@Override
	protected void applyTransformation( float interpolatedTime , Transformation t ) {
		final float fromDegrees = this.fromDegrees;
		// At interpolatedTime 0.5 this gives 90 + (0 - 90) * 0.5 = 45 degrees.
		float degrees = fromDegrees + ( this.toDegrees - fromDegrees ) * interpolatedTime;

		final float centerX = this.centerX;
		final float centerY = this.centerY;
		final Camera camera = this.camera;
		final Matrix matrix = t.getMatrix();

		camera.save();

		if( reverse ) {
			camera.translate( 0.0F , 0.0F , depth * interpolatedTime );
		} else {
			camera.translate( 0.0F , 0.0F , depth * ( 1.0F - interpolatedTime ) );
		}

		camera.rotateY( degrees );

		camera.getMatrix( matrix );
		camera.restore();

		// preTranslate moves the centre to the origin before the rotation and postTranslate moves
		// it back, so the centre is the pivot.
		matrix.preTranslate( -centerX , -centerY );
		matrix.postTranslate( centerX , centerY );
	}

}
