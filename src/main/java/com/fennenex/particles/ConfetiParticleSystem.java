package com.fennenex.particles;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Confetti effect over a fixed pool of 100 particles. Emission is gradual: each physics tick
 * releases a few more particles until the whole pool is in play.
 */
public class ConfetiParticleSystem {

	private static final int NUM_PARTICLES = 100;
	private int particlesPerTick, particles_activadas;
	private long lastUpdatePhysics = 0;

	private static final int UPDATE_TIME = 50;
	
	private ConfetiParticle [] particles;

	private static final int EMISOR_TIME = 1500;

	private int minSpeedX, speedRangeX;
	private int minSpeedY, speedRangeY;
	private int startYPos = 0;
	private int screenHeight;
	
	public ConfetiParticleSystem (int screenWidth, int minSpeedX, int speedRangeX, int minSpeedY, int speedRangeY, Bitmap bitmaps[], int startPosRangeX, int screenHeight ){
		this.minSpeedX = minSpeedX; this.speedRangeX = speedRangeX;
		this.minSpeedY = minSpeedY; this.speedRangeY = speedRangeY;
		this.screenHeight = screenHeight;
		this.particles_activadas = 0;
		// The division is integer, so 100*50/1500 = 5000/1500 gives 3 before rounding. About 34
		// ticks (roughly 1.7 s) pass before every particle is released.
		particlesPerTick = Math.round((NUM_PARTICLES * UPDATE_TIME) / EMISOR_TIME);

		particles = new ConfetiParticle[NUM_PARTICLES];
		for (int i = 0; i<particles.length;i++){
			// bitmaps must not be empty. A startPosRangeX of 0 puts every particle at x = 0.
			int indexBit = (int)(Math.random() * (bitmaps.length));
			int startXPos = (int)(Math.random() * (startPosRangeX));
			particles[i] = new ConfetiParticle(startXPos, startYPos, minSpeedX, speedRangeX, minSpeedY, speedRangeY, bitmaps[indexBit]);
		}
	}

	public void doDraw (Canvas canvas){
		for (int i = 0; i<particles.length;i++){
			if (particles[i].active)//Si está activa... la pintamos
				particles[i].doDraw(canvas, screenHeight);
		}
	}

	public void updatePhysics(int timeFraction){
		// lastUpdatePhysics starts at 0, so the first call always runs a tick.
		if (System.currentTimeMillis() - lastUpdatePhysics > UPDATE_TIME){ //como mucho una actualización cada UPDATE_TIME milis
			if (particles_activadas < NUM_PARTICLES)//Si no lo tenemos todo todavía activo...
				particles_activadas += particlesPerTick;
			
			for (int i = 0; i<particles.length;i++){
				// Only indexes up to the released count move. The count can overshoot to 102,
				// which still covers every index.
				if (particles[i].active && i <= particles_activadas){//Si está activa y le toca hacerlo...
					particles[i].updatePhysics(timeFraction);
					// The larger bitmap side is used so a particle is fully below the screen
					// before it is switched off.
					if (particles[i].ypos - Math.max(particles[i].b.getWidth(), particles[i].b.getHeight()) > screenHeight){//Si se sale por la parte de abajo la estamos mirando hasta que no la vemos... la apagamos y así reciclamos
						particles[i].active = false; //la apagamos y así reciclamos
					}
				}
			}
			lastUpdatePhysics = System.currentTimeMillis();
		}

	}
}
