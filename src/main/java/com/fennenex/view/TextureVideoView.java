package com.fennenex.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays one video in a TextureView, so it can be faded and scaled like any other view. The video
 * is prepared on play and starts once both it and the surface are ready. The listener hears when
 * it is prepared and when it ends; a playback error also counts as the end, so whoever waits for
 * the video goes on.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

	public enum ScaleType {
		CENTER_CROP
	}

	public interface MediaPlayerListener {
		void onVideoPrepared();

		void onVideoEnd();
	}

	private MediaPlayer mediaPlayer;
	private MediaPlayerListener listener;
	private ScaleType scaleType = ScaleType.CENTER_CROP;
	private boolean prepared = false;
	private boolean playRequested = false;
	private boolean surfaceReady = false;
	private boolean ended = false;
	private int videoWidth, videoHeight;
	private Surface videoSurface;

	public TextureVideoView(Context context) {
		this(context, null);
	}

	public TextureVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSurfaceTextureListener(this);
	}

	public void setScaleType(ScaleType scaleType) {
		this.scaleType = scaleType;
		updateTransform();
	}

	public void setListener(MediaPlayerListener listener) {
		this.listener = listener;
	}

	public void setDataSource(Context context, Uri uri) throws IOException {
		release();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(mp -> {
			prepared = true;
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
			updateTransform();
			if (listener != null) listener.onVideoPrepared();
			startIfReady();
		});
		mediaPlayer.setOnCompletionListener(mp -> end());
		mediaPlayer.setOnErrorListener((mp, what, extra) -> {
			end();
			return true;
		});
		mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
			videoWidth = width;
			videoHeight = height;
			updateTransform();
		});
		mediaPlayer.setDataSource(context, uri);
		if (surfaceReady && getSurfaceTexture() != null)
			attachSurface(getSurfaceTexture());
	}

	public void play() {
		if (mediaPlayer == null) return;
		boolean preparing = playRequested && !prepared;
		playRequested = true;
		if (prepared) {
			startIfReady();
		} else if (!preparing) {
			mediaPlayer.prepareAsync();
		}
	}

	private void attachSurface(SurfaceTexture texture) {
		if (videoSurface != null) videoSurface.release();
		videoSurface = new Surface(texture);
		mediaPlayer.setSurface(videoSurface);
	}

	private void startIfReady() {
		if (prepared && playRequested && surfaceReady && mediaPlayer != null && !mediaPlayer.isPlaying())
			mediaPlayer.start();
	}

	private void end() {
		// Completion and error may both come; the listener hears the end once.
		if (ended) return;
		ended = true;
		if (listener != null) listener.onVideoEnd();
	}

	private void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (videoSurface != null) {
			videoSurface.release();
			videoSurface = null;
		}
		prepared = false;
		playRequested = false;
		ended = false;
	}

	private void updateTransform() {
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		if (scaleType != ScaleType.CENTER_CROP || viewWidth == 0 || viewHeight == 0 || videoWidth == 0 || videoHeight == 0) return;

		// The texture is stretched to the view; scaling it back by the larger ratio fills the view
		// and crops the rest.
		float scaleX = videoWidth / viewWidth;
		float scaleY = videoHeight / viewHeight;
		float scale = Math.max(1f / scaleX, 1f / scaleY);
		float sx = scaleX * scale;
		float sy = scaleY * scale;

		Matrix matrix = new Matrix();
		matrix.setScale(sx, sy, viewWidth / 2f, viewHeight / 2f);
		setTransform(matrix);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		surfaceReady = true;
		if (mediaPlayer != null) attachSurface(surface);
		updateTransform();
		startIfReady();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		updateTransform();
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		surfaceReady = false;
		release();
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		// Each new frame is drawn by the TextureView itself.
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		release();
	}
}
