// Stand-in for AndEngine's RatioResolutionPolicy: with no GL view to size, it only carries the ratio's sides.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	/**
	 * Both sides are dropped; AndEngine's keeps them to size the render view.
	 */
	public RatioResolutionPolicy(final float pWidth, final float pHeight) {
	}
}
