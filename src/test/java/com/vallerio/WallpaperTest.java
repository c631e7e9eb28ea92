/*
 * Checks the wallpaper as first built from default settings, and that a stored setting that is not
 * a number stops start before any scene exists.
 */
package com.vallerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WallpaperTest {
	@Test
	public void startsFromTheDefaultsAndTheBallsMoveApart() {
		WallpaperStart.start();
		final LiveWallpaperService service = WallpaperStart.service;
		assertEquals(3, service.background);
		assertEquals(service.mBackgroundTextureRegion3, LiveWallpaperService.bgSprite.getTextureRegion());
		final List<Ball> balls = WallpaperStart.attachedBalls();
		assertEquals(8, balls.size());
		for (final Ball ball : balls) {
			// Width is 100 pixels times _ratio times 1.25: at a _ratio of 2 that would be 250.
			assertEquals(100 * LiveWallpaperService._ratio * 1.25f, ball.getWidth(), 0.01f);
			assertEquals(service.mBallTextureRegion16, ball.getTextureRegion());
		}
		// One background, four walls and the balls, built once.
		assertEquals(13, service.mScene.getChildCount());

		WallpaperStart.runFrames(1000);
		final Set<Float> xs = new HashSet<Float>();
		for (final Ball ball : balls) {
			xs.add(ball.getX());
		}
		// Eight distinct x values: after a second no two balls share an x, which a pair stuck on
		// one spot would break.
		assertEquals(8, xs.size());
	}

	@Test
	public void aStoredSettingThatDoesNotParseStopsResourceCreation() {
		RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE)
				.edit().putString("balls_total", "eight").commit();
		assertThrows(NumberFormatException.class, WallpaperStart::start);
		// The NumberFormatException from "eight" leaves mScene null, so the settings are parsed
		// before the scene is made.
		assertNull(WallpaperStart.service.mScene);
	}
}
