/*
 * Callback for scroll offset changes, given as fractions, fraction steps and pixels per axis.
 */
package com.vallerio;

public interface IOffsetsChanged {
	void offsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset);
}
