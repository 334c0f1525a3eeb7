package com.fennenex.particles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * One piece of confetti: a bitmap that falls from its start point with a random speed inside the
 * given ranges, spinning as it goes. ConfetiParticleSystem switches it off once it is below the
 * screen.
 */
public class ConfetiParticle {

	/**
	 * Speeds are in px per physics tick at a time fraction of 1.
	 */
	public boolean active = true;
	public float xpos, ypos;
	public final Bitmap b;

	private final float speedX, speedY;
	private final float rotationSpeed;
	private float rotation;
	private final Matrix matrix = new Matrix();

	public ConfetiParticle(int startX, int startY, int minSpeedX, int speedRangeX, int minSpeedY, int speedRangeY, Bitmap b) {
		this.xpos = startX;
		this.ypos = startY;
		this.b = b;
		this.speedX = minSpeedX + (float) (Math.random() * speedRangeX);
		this.speedY = minSpeedY + (float) (Math.random() * speedRangeY);
		this.rotation = (float) (Math.random() * 360);
		// Between -10 and 10 degrees per tick.
		this.rotationSpeed = (float) (Math.random() * 20 - 10);
	}

	public void updatePhysics(int timeFraction) {
		xpos += speedX * timeFraction;
		ypos += speedY * timeFraction;
		rotation += rotationSpeed * timeFraction;
	}

	/**
	 * Draws the piece turned around its centre; nothing is drawn once it is below screenHeight.
	 */
	public void doDraw(Canvas canvas, int screenHeight) {
		if (ypos - Math.max(b.getWidth(), b.getHeight()) > screenHeight) return;
		matrix.reset();
		matrix.postRotate(rotation, b.getWidth() / 2f, b.getHeight() / 2f);
		matrix.postTranslate(xpos, ypos);
		canvas.drawBitmap(b, matrix, null);
	}
}
