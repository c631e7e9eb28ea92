/*
 * Boots the live wallpaper inside Robolectric as the system would and exposes what the other tests
 * drive. It holds the service and its engine in static fields, offers a clock advance that runs
 * the engine's frames, and lists the balls in the scene. The fields hold what the last start made,
 * so callers run start first. Its own test prints sizes, positions and the camera centre before
 * and after two seconds of frames, for a person to read.
 */
package com.vallerio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the wallpaper as the Android wallpaper system would, lets two seconds of frames run and prints
 * what is on screen. Run it with: mvn -q test -Dtest=WallpaperStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WallpaperStart {
	static LiveWallpaperService service;
	static WallpaperService.Engine engine;

	/** Creates the service and its engine, gives it a 720x1280 surface and shows it. */
	static void start() {
		// Assigned before the engine is made, so if start throws later the field still holds the
		// service that failed, which WallpaperTest reads.
		service = Robolectric.setupService(LiveWallpaperService.class);
		engine = service.onCreateEngine();
		engine.onSurfaceCreated(null);
		// 720x1280 pixels is 360x640 dp at xhdpi's factor of 2, the size the qualifiers set;
		// becoming visible is what starts the frames.
		engine.onSurfaceChanged(null, 0, 720, 1280);
		engine.onVisibilityChanged(true);
	}

	/** Lets the main looper's clock run, and with it the frames that the engine posts. */
	static void runFrames(final long pMillis) {
		// With the engine reposting itself every 16 ms, 1000 ms runs about 62 frames.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pMillis));
	}

	/** The balls that are attached to the scene, in the order they were attached. */
	static List<Ball> attachedBalls() {
		// A new list is built on each call, so one taken earlier keeps the old balls after the
		// scene is rebuilt.
		final List<Ball> balls = new ArrayList<Ball>();
		for (int i = 0; i < service.mScene.getChildCount(); i++) {
			final Entity child = service.mScene.getChildByIndex(i);
			if (child instanceof Ball) {
				balls.add((Ball) child);
			}
		}
		return balls;
	}

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		start();
		final List<Ball> balls = attachedBalls();
		final float[] startX = new float[balls.size()], startY = new float[balls.size()];
		for (int i = 0; i < balls.size(); i++) {
			startX[i] = balls.get(i).getX();
			startY[i] = balls.get(i).getY();
		}
		runFrames(2000);
		System.out.printf(Locale.US, "background %d: %.0f x %.0f, _ratio %.3f%n", service.background,
				LiveWallpaperService.bgSprite.getWidth(), LiveWallpaperService.bgSprite.getHeight(), LiveWallpaperService._ratio);
		System.out.println("children of the scene: " + service.mScene.getChildCount());
		for (int i = 0; i < balls.size(); i++) {
			final Ball ball = balls.get(i);
			System.out.printf(Locale.US, "ball %.1f x %.1f: (%.1f, %.1f) at the start, (%.1f, %.1f) two seconds later%n",
					ball.getWidth(), ball.getHeight(), startX[i], startY[i], ball.getX(), ball.getY());
		}
		System.out.printf(Locale.US, "camera centre (%.1f, %.1f)%n", service.mCamera.getCenterX(), service.mCamera.getCenterY());
	}
}
