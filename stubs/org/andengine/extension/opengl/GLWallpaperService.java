// Stand-in for AndEngine's GLWallpaperService: no GL thread; the engine posts its frames to the main looper.
package org.andengine.extension.opengl;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.andengine.opengl.view.ConfigChooser;
import org.andengine.opengl.view.EngineRenderer;

public abstract class GLWallpaperService extends WallpaperService {
	public class GLEngine extends WallpaperService.Engine {
		private static final long FRAME_MILLIS = 1000 / 60;

		private final Handler mHandler = new Handler(Looper.getMainLooper());
		private EngineRenderer mRenderer;
		private int mRenderMode;
		/**
		 * Frames are main-looper messages every 16 ms (1000 / 60 in whole milliseconds), each
		 * reposting itself; AndEngine's GLEngine draws on a GL thread.
		 */
		private final Runnable mFrame = new Runnable() {
			@Override
			public void run() {
				GLEngine.this.mRenderer.onDrawFrame();
				GLEngine.this.mHandler.postDelayed(this, FRAME_MILLIS);
			}
		};

		/**
		 * An empty body, where AndEngine's keeps the chooser for its GL thread.
		 */
		public void setEGLConfigChooser(final ConfigChooser pConfigChooser) {
		}

		public void setRenderer(final EngineRenderer pRenderer) {
			this.mRenderer = pRenderer;
		}

		public void setRenderMode(final int pRenderMode) {
			this.mRenderMode = pRenderMode;
		}

		@Override
		public void onSurfaceCreated(final SurfaceHolder pHolder) {
			super.onSurfaceCreated(pHolder);
			this.mRenderer.onSurfaceCreated();
		}

		@Override
		public void onSurfaceChanged(final SurfaceHolder pHolder, final int pFormat, final int pWidth, final int pHeight) {
			super.onSurfaceChanged(pHolder, pFormat, pWidth, pHeight);
			this.mRenderer.onSurfaceChanged(pWidth, pHeight);
		}

		@Override
		public void onVisibilityChanged(final boolean pVisible) {
			super.onVisibilityChanged(pVisible);
			if (pVisible) {
				this.onResume();
			} else {
				this.onPause();
			}
		}

		public void onResume() {
			this.mHandler.removeCallbacks(this.mFrame);
			if (this.mRenderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
				this.mHandler.postDelayed(this.mFrame, FRAME_MILLIS);
			}
		}

		public void onPause() {
			this.mHandler.removeCallbacks(this.mFrame);
		}

		@Override
		public void onDestroy() {
			this.mHandler.removeCallbacks(this.mFrame);
			super.onDestroy();
		}
	}
}
