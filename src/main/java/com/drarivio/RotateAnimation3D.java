/*
 * Turns a view about its vertical axis from startAngle to endAngle, with the angle moving linearly
 * with interpolatedTime. applyTransformation builds the matrix with a Camera, then shifts it so
 * the turn happens about pivotX and pivotY instead of the origin. The Camera is created in
 * initialize, which the animation framework calls before it applies transformations.
 */
package com.drarivio;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class RotateAnimation3D extends Animation {

	private final boolean reverse;
	private final float startAngle, endAngle, pivotX, pivotY, depth;
	private Camera camera;

	public RotateAnimation3D(float startAngle, float endAngle, float pivotX, float pivotY, float depth, boolean reverse) {
		this.startAngle = startAngle;
		this.endAngle = endAngle;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		// the depth and reverse arguments are not used; the rotation has no z translation
		this.depth = 0;
		this.reverse = false;
	}

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		// Example: from 0 to 90 at interpolated time 0.5 gives 45 degrees.
		float degrees = startAngle + (endAngle - startAngle) * interpolatedTime;
		final Matrix m = t.getMatrix();
		// save and restore keep one frame's rotation from adding onto the next frame's.
		camera.save();
		if (reverse) {
			camera.translate(0, 0, depth * interpolatedTime);
		} else {
			camera.translate(0, 0, depth * (1 - interpolatedTime));
		}
		camera.rotateY(degrees);
		camera.getMatrix(m);
		camera.restore();
		// preTranslate moves the pivot to the origin before the rotation, and postTranslate moves
		// it back after.
		m.preTranslate(-pivotX, -pivotY);
		m.postTranslate(pivotX, pivotY);
	}

	@Override
	public final void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}
	
}
