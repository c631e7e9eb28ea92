// Stand-in for AndEngine's IRendererListener: told when the surface is created or changes size.
package org.andengine.opengl.view;

import org.andengine.opengl.util.GLState;

public interface IRendererListener {
	void onSurfaceCreated(GLState pGLState);

	void onSurfaceChanged(GLState pGLState, int pWidth, int pHeight);
}
