// Stand-in for AndEngine's BitmapTextureAtlas: with no GL to upload to, loading reads each region's asset again.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas {
	private Context mContext;
	private final List<String> mAssetPaths = new ArrayList<String>();

	/**
	 * Every argument is ignored and no size or options are kept, unlike AndEngine's atlas, which
	 * is sized and set up by them.
	 */
	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
	}

	void addSource(final Context pContext, final String pAssetPath) {
		this.mContext = pContext;
		this.mAssetPaths.add(pAssetPath);
	}

	public void load() {
		for (final String assetPath : this.mAssetPaths) {
			readBounds(this.mContext, assetPath);
		}
	}

	static BitmapFactory.Options readBounds(final Context pContext, final String pAssetPath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed loading asset: " + pAssetPath, e);
		}
		return options;
	}
}
