// Stand-in for AndEngine's GLState: there is no OpenGL here, so state changes are no-ops.
package org.andengine.opengl.util;

public class GLState {
	public void enableDither() {
	}
}
