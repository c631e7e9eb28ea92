// Stand-in for AndEngine's rectangular shapes: a position (top-left), a size and user data; nothing is drawn.
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.opengl.util.GLState;

public class Entity implements ITouchArea {
	private float mX, mY, mWidth, mHeight;
	private Object mUserData;

	public Entity(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.setPosition(pX, pY);
		this.setSize(pWidth, pHeight);
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public Object getUserData() {
		return this.mUserData;
	}

	public void setUserData(final Object pUserData) {
		this.mUserData = pUserData;
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		return pX >= this.mX && pX <= this.mX + this.mWidth && pY >= this.mY && pY <= this.mY + this.mHeight;
	}

	public void onUpdate(final float pSecondsElapsed) {
		this.onManagedUpdate(pSecondsElapsed);
	}

	public void onDraw(final GLState pGLState, final Camera pCamera) {
		this.draw(pGLState, pCamera);
	}

	/**
	 * Empty here; AndEngine's entity runs its update handlers, modifiers and children's updates.
	 */
	protected void onManagedUpdate(final float pSecondsElapsed) {
	}

	/**
	 * Draws nothing, where AndEngine's shapes draw their vertices.
	 */
	protected void draw(final GLState pGLState, final Camera pCamera) {
	}
}
