/*
 * Drives the running wallpaper through each input a user has and checks what the physics does with
 * it. Taps reach the engine as wallpaper tap commands, tilt comes from Robolectric's shadow
 * accelerometer, launcher scrolls arrive through onOffsetsChanged and hiding through
 * onVisibilityChanged. Each test builds the service with WallpaperStart.start and advances the
 * main looper's clock with runFrames, so the engine's posted frames run. A ball's Box2D body is
 * read from its user data.
 */
package com.vallerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InteractionTest {
	private static void tap(final float pX, final float pY) {
		// Coordinates are cut to int, so a tap at 359.8 arrives as 359.
		WallpaperStart.engine.onCommand(WallpaperManager.COMMAND_TAP, (int) pX, (int) pY, 0, null, false);
	}

	private static Body bodyOf(final Ball pBall) {
		return (Body) pBall.getUserData();
	}

	@Test
	public void aTapOnABallLaunchesItTowardTheScreenCentre() {
		WallpaperStart.start();
		WallpaperStart.runFrames(1000);
		Ball ball = null;
		for (final Ball attached : WallpaperStart.attachedBalls()) {
			// Keeps the last ball lying wholly inside the 720-pixel surface width, so its centre
			// is on screen; if no ball qualifies, ball stays null and the test fails with a
			// NullPointerException.
			if (attached.getX() >= 0 && attached.getX() + attached.getWidth() <= 720) {
				ball = attached;
			}
		}
		final float centreX = ball.getX() + ball.getWidth() / 2, centreY = ball.getY() + ball.getHeight() / 2;
		tap(centreX, centreY);
		final Vector2 velocity = bodyOf(ball).getLinearVelocity();
		// The velocity must equal, unscaled, the pixel offset from the ball's centre to the screen
		// centre (360, 640): a ball centred at (100, 200) gets (260, 440).
		assertEquals(360 - centreX, velocity.x, 0.01f);
		assertEquals(640 - centreY, velocity.y, 0.01f);

		WallpaperStart.runFrames(100);
		assertTrue(ball.getY() > centreY - ball.getHeight() / 2);
	}

	@Test
	public void aTapWhereNoBallIsMovesNothing() {
		WallpaperStart.start();
		WallpaperStart.runFrames(1000);
		final Ball ball = WallpaperStart.attachedBalls().get(0);
		bodyOf(ball).setLinearVelocity(1, 2);
		// No frames run between setting and reading the velocity, so only the tap could change it;
		// the point lies inside the 1280-pixel height, where no ball is expected to be.
		tap(360, 1200);
		assertEquals(new Vector2(1, 2), bodyOf(ball).getLinearVelocity());
	}

	@Test
	public void tiltBecomesGravityOnlyWhileTiltIsOn() {
		final SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		final ShadowSensorManager shadowSensorManager = shadowOf(sensorManager);
		shadowSensorManager.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		final SensorEventBuilder tilt = SensorEventBuilder.newBuilder()
				.setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 3, -9, 1 });

		WallpaperStart.start();
		shadowSensorManager.sendSensorEventToListeners(tilt.build());
		// Tilt is on by default: gravity takes the event's x and y, (3, -9), unchanged, and z is
		// dropped.
		assertEquals(new Vector2(3, -9), bodyOf(LiveWallpaperService.ball0).getWorld().getGravity());

		RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
				.putBoolean("acceleration_value", false).putString("balls_gravity", "5.00").commit();
		// Twenty milliseconds is a little over one 16 ms frame between the commit and the resent
		// event; after it, gravity must be (0, 5) whatever the tilt.
		WallpaperStart.runFrames(20);
		shadowSensorManager.sendSensorEventToListeners(tilt.build());
		assertEquals(new Vector2(0, 5), bodyOf(LiveWallpaperService.ball0).getWorld().getGravity());
	}

	@Test
	public void launcherScrollingPansTheCamera() {
		WallpaperStart.start();
		final LiveWallpaperService service = WallpaperStart.service;
		WallpaperStart.engine.onOffsetsChanged(1, 0, 0.25f, 0, 0, 0);
		// xOffset 1 with a step of 0.25 (five launcher pages) moves the centre to 713.33, and
		// xOffset 0 moves it to 6.67, 353.33 either side of the resting 360.
		assertEquals(713.33f, service.mCamera.getCenterX(), 0.1f);
		WallpaperStart.engine.onSurfaceChanged(null, 0, 720, 1280);
		assertEquals(713.33f, service.mCamera.getCenterX(), 0.1f);
		WallpaperStart.engine.onOffsetsChanged(0, 0, 0.25f, 0, 0, 0);
		assertEquals(6.67f, service.mCamera.getCenterX(), 0.1f);
		// A step of 0: the launcher has one page, so the camera stays centred.
		WallpaperStart.engine.onOffsetsChanged(1, 0, 0, 0, 0, 0);
		assertEquals(360, service.mCamera.getCenterX(), 0);
	}

	@Test
	public void theBallsAndTiltHoldStillWhilePausedAndMoveWhenResumed() {
		final ShadowSensorManager shadowSensorManager = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
		shadowSensorManager.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		WallpaperStart.start();
		final Ball ball = WallpaperStart.attachedBalls().get(0);
		bodyOf(ball).setLinearVelocity(0, 5);
		WallpaperStart.engine.onVisibilityChanged(false);
		assertTrue(shadowSensorManager.getListeners().isEmpty());
		final float y = ball.getY();
		WallpaperStart.runFrames(1000);
		assertEquals(y, ball.getY(), 0);

		WallpaperStart.engine.onVisibilityChanged(true);
		assertEquals(1, shadowSensorManager.getListeners().size());
		WallpaperStart.runFrames(100);
		// Fails unless y changed by more than 1 pixel, the delta given to assertNotEquals.
		assertNotEquals(y, ball.getY(), 1);
	}
}
