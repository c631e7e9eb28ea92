/*
 * Settings screen inflated from the settings XML resource.
 */
package com.vallerio;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class LiveWallpaperSettings extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle icicle) {	
		super.onCreate(icicle);
		// Set before inflating, so the preferences save to the "preferences" file rather than the
		// default one.
		getPreferenceManager().setSharedPreferencesName("preferences");
		addPreferencesFromResource(R.xml.settings);
	}
}
