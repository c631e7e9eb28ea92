// Stand-in for AndEngine's EGL config chooser: there is no EGL here, so it chooses nothing.
package org.andengine.opengl.view;

public class ConfigChooser {
	public ConfigChooser(final boolean pMultiSampling) {
	}
}
