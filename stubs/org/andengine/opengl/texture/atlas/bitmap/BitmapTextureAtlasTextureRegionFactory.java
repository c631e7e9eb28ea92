// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: a region is an asset's size on an atlas.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.region.ITextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static ITextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY) {
		final String assetPath = sAssetBasePath + pAssetPath;
		final BitmapFactory.Options bounds = BitmapTextureAtlas.readBounds(pContext, assetPath);
		// pTextureX and pTextureY are ignored and fit is unchecked; AndEngine throws when a region
		// leaves the atlas.
		pBitmapTextureAtlas.addSource(pContext, assetPath);
		final float width = bounds.outWidth, height = bounds.outHeight;
		return new ITextureRegion() {
			@Override
			public float getWidth() {
				return width;
			}

			@Override
			public float getHeight() {
				return height;
			}
		};
	}
}
