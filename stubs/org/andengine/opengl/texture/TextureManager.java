// Stand-in for AndEngine's TextureManager: keeps the textures it loaded and loads them again on reload.
package org.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
	private final List<BitmapTextureAtlas> mTexturesLoaded = new ArrayList<BitmapTextureAtlas>();

	public void loadTexture(final BitmapTextureAtlas pTexture) {
		if (!this.mTexturesLoaded.contains(pTexture)) {
			this.mTexturesLoaded.add(pTexture);
		}
		// Loads at once, where AndEngine queues it for the GL thread.
		pTexture.load();
	}

	public void onReload() {
		for (final BitmapTextureAtlas texture : this.mTexturesLoaded) {
			texture.load();
		}
	}
}
