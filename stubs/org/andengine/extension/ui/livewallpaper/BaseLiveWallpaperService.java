// Stand-in for AndEngine's BaseLiveWallpaperService: builds the engine, creates the game on the first surface,
// maps taps through the camera to the scene and turns accelerometer events into AccelerationData.
package org.andengine.extension.ui.livewallpaper;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.opengl.GLWallpaperService;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.ui.IGameInterface;

public abstract class BaseLiveWallpaperService extends GLWallpaperService implements IGameInterface, IRendererListener {
	// Named in full: inside a WallpaperService, Engine alone is WallpaperService.Engine.
	protected org.andengine.engine.Engine mEngine;
	private boolean mGameCreated;
	private int mSurfaceWidth;
	private int mSurfaceHeight;
	private IAccelerationListener mAccelerationListener;
	private final SensorEventListener mSensorEventListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(final SensorEvent pEvent) {
			BaseLiveWallpaperService.this.mAccelerationListener.onAccelerationChanged(new AccelerationData(pEvent.values[0], pEvent.values[1]));
		}

		// Accuracy changes are dropped here, so onAccelerationAccuracyChanged is never called,
		// while AndEngine's engine passes them on to the listener.
		@Override
		public void onAccuracyChanged(final Sensor pSensor, final int pAccuracy) {
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		this.mEngine = new org.andengine.engine.Engine(this.onCreateEngineOptions());
	}

	public org.andengine.engine.Engine getEngine() {
		return this.mEngine;
	}

	public TextureManager getTextureManager() {
		return this.mEngine.getTextureManager();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mEngine.getVertexBufferObjectManager();
	}

	@Override
	public void onSurfaceCreated(final GLState pGLState) {
		// A second surface creation returns without reloading anything, while AndEngine reloads
		// the game's resources on a recreated surface.
		if (this.mGameCreated) {
			return;
		}
		this.mGameCreated = true;
		step(() -> this.onCreateResources(() -> step(() -> this.onCreateScene(pScene -> {
			this.mEngine.setScene(pScene);
			step(() -> this.onPopulateScene(pScene, () -> { }));
		}))));
	}

	@Override
	public void onSurfaceChanged(final GLState pGLState, final int pWidth, final int pHeight) {
		this.mSurfaceWidth = pWidth;
		this.mSurfaceHeight = pHeight;
	}

	public void onResume() {
		this.mEngine.start();
	}

	public void onPause() {
		this.mEngine.stop();
	}

	public void onOffsetsChanged(final float pXOffset, final float pYOffset, final float pXOffsetStep, final float pYOffsetStep, final int pXPixelOffset, final int pYPixelOffset) {
	}

	public void onTap(final int pX, final int pY) {
		final Scene scene = this.mEngine.getScene();
		final Camera camera = this.mEngine.getCamera();
		final float sceneX = camera.getXMin() + pX * camera.getWidth() / this.mSurfaceWidth;
		final float sceneY = camera.getYMin() + pY * camera.getHeight() / this.mSurfaceHeight;
		scene.onSceneTouchEvent(new TouchEvent(MotionEvent.ACTION_DOWN, sceneX, sceneY));
		scene.onSceneTouchEvent(new TouchEvent(MotionEvent.ACTION_UP, sceneX, sceneY));
	}

	public void onDrop(final int pX, final int pY) {
	}

	/** Registers one listener with the accelerometer; enabling it again keeps that one registration. */
	public boolean enableAccelerationSensor(final IAccelerationListener pAccelerationListener) {
		final SensorManager sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
		final Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer == null) {
			return false;
		}
		this.mAccelerationListener = pAccelerationListener;
		return sensorManager.registerListener(this.mSensorEventListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
	}

	public void disableAccelerationSensor() {
		((SensorManager) this.getSystemService(SENSOR_SERVICE)).unregisterListener(this.mSensorEventListener);
	}

	private interface Step {
		void run() throws Exception;
	}

	private static void step(final Step pStep) {
		try {
			pStep.run();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}
}
