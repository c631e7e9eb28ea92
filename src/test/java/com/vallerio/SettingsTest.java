/*
 * Checks the settings at both ends: the LiveWallpaperSettings preference screen that Robolectric
 * builds, and a running wallpaper that must rebuild its scene once the stored values change. Both
 * sides meet in the SharedPreferences file named "preferences", which the second test writes
 * directly.
 */
package com.vallerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import java.util.List;

import org.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {
	@Test
	public void theSettingsScreenListsEverySettingAndStoresAPick() {
		final LiveWallpaperSettings settings = Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get();
		final PreferenceScreen screen = settings.getPreferenceScreen();
		final String[] keys = { "balls_bg", "balls_skin", "balls_total", "balls_size", "balls_gravity", "balls_elasticity" };
		// Matched by position: the first six preferences must be lists in this order, with 11
		// backgrounds, 25 skins, 10 totals, 4 sizes, 4 gravities and 3 elasticities, each with as
		// many values as labels.
		final int[] choices = { 11, 25, 10, 4, 4, 3 };
		assertEquals(7, screen.getPreferenceCount());
		for (int i = 0; i < keys.length; i++) {
			final ListPreference list = (ListPreference) screen.getPreference(i);
			assertEquals(keys[i], list.getKey());
			assertEquals(choices[i], list.getEntries().length);
			assertEquals(choices[i], list.getEntryValues().length);
		}
		assertEquals("acceleration_value", ((CheckBoxPreference) screen.getPreference(6)).getKey());

		((ListPreference) screen.getPreference(2)).setValue("3");
		// The pick must reach the "preferences" file itself, not only the preference object.
		assertEquals("3", settings.getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("balls_total", null));
	}

	@Test
	public void aChangeRebuildsTheRunningWallpaper() {
		WallpaperStart.start();
		WallpaperStart.runFrames(500);
		final LiveWallpaperService service = WallpaperStart.service;
		final List<Ball> oldBalls = WallpaperStart.attachedBalls();
		final Entity oldBackground = LiveWallpaperService.bgSprite;
		final Body oldBody = (Body) oldBalls.get(0).getUserData();
		// Copied because libGDX's getPosition hands back a vector the body reuses, which would
		// follow the body if kept.
		final Vector2 oldPosition = new Vector2(oldBody.getPosition());

		RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
				.putString("balls_total", "3").putString("balls_bg", "5").putString("balls_skin", "2").commit();
		// A velocity given after the change, so the old body would move if it were still being
		// stepped.
		oldBody.setLinearVelocity(10, 10);
		WallpaperStart.runFrames(500);

		assertEquals(service.mBackgroundTextureRegion5, LiveWallpaperService.bgSprite.getTextureRegion());
		final List<Ball> balls = WallpaperStart.attachedBalls();
		assertEquals(3, balls.size());
		for (final Ball ball : balls) {
			assertEquals(service.mBallTextureRegion2, ball.getTextureRegion());
			assertFalse(oldBalls.contains(ball));
		}
		for (int i = 0; i < service.mScene.getChildCount(); i++) {
			assertNotSame(oldBackground, service.mScene.getChildByIndex(i));
		}
		// Epsilon 0: the old body sits exactly where it was, despite that velocity.
		assertTrue(oldBody.getPosition().epsilonEquals(oldPosition, 0));
	}
}
