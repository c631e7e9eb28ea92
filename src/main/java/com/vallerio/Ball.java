/*
 * Adds nothing to Sprite: the constructor passes position, texture region and buffer manager
 * straight on, and the tests read each ball's Box2D body back from its user data.
 */
package com.vallerio;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A ball on screen: a sprite of the chosen skin, moved by its physics body.
 */
public class Ball extends Sprite {
	public Ball(final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}
}
