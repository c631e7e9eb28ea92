// Stand-in for AndEngine's EngineRenderer: hands the surface events to the listener and each frame to the engine.
package org.andengine.opengl.view;

import org.andengine.engine.Engine;
import org.andengine.opengl.util.GLState;

public class EngineRenderer {
	private final Engine mEngine;
	private final IRendererListener mRendererListener;
	private final GLState mGLState = new GLState();

	public EngineRenderer(final Engine pEngine, final ConfigChooser pConfigChooser, final IRendererListener pRendererListener) {
		this.mEngine = pEngine;
		this.mRendererListener = pRendererListener;
	}

	public void onSurfaceCreated() {
		this.mRendererListener.onSurfaceCreated(this.mGLState);
	}

	public void onSurfaceChanged(final int pWidth, final int pHeight) {
		this.mRendererListener.onSurfaceChanged(this.mGLState, pWidth, pHeight);
	}

	public void onDrawFrame() {
		this.mEngine.onDrawFrame(this.mGLState);
	}
}
