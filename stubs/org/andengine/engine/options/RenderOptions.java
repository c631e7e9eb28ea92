// Stand-in for AndEngine's RenderOptions: multisampling stays off, as nothing turns it on.
package org.andengine.engine.options;

public class RenderOptions {
	/**
	 * Fixed at false with no setter; AndEngine's lets setMultiSampling turn it on.
	 */
	public boolean isMultiSampling() {
		return false;
	}
}
