// Stand-in for AndEngine's TextureOptions: there is no GL filtering here, so an option is only a name.
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
