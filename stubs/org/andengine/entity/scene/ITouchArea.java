// Stand-in for AndEngine's ITouchArea: something that a touch in the scene can hit.
package org.andengine.entity.scene;

public interface ITouchArea {
	float getX();

	float getY();

	boolean contains(float pX, float pY);
}
