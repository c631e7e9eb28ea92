/*
 * Runs an AndEngine live wallpaper in which balls driven by Box2D physics bounce over a background
 * image scaled to the screen. Settings from the "preferences" SharedPreferences pick the
 * background, ball skin, count, size, elasticity, gravity and tilt control; any change tears down
 * and rebuilds the background, physics and balls on the update thread. The engine calls
 * onCreateEngineOptions, onCreateResources and onCreateScene in that order, and createBackground
 * must run before createPhysicsWorld and createBalls because both read bgSprite and _ratio.
 * Accelerometer readings replace world gravity, launcher swipes pan the camera across part of the
 * wider background, and touching a ball sends it toward the screen centre.
 */
package com.vallerio;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.opengl.GLWallpaperService;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.ConfigChooser;
import org.andengine.opengl.view.EngineRenderer;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.ui.IGameInterface;

/**
 * Acts as the engine host, the settings listener, the accelerometer listener, the ball touch
 * handler and the offsets receiver, so all of this state lives on one object.
 */
public class LiveWallpaperService extends BaseLiveWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener, IAccelerationListener, IOnAreaTouchListener, IOffsetsChanged {
	
	//Screen size
	public static int CAMERA_WIDTH;
	/**
	 * Screen size in pixels, read from the default display in onCreateEngineOptions; every later
	 * layout computation uses it.
	 */
	public static int CAMERA_HEIGHT;
	
	//Background
	int background;
	public static Sprite bgSprite;
	/**
	 * Unscaled background size, used to resize the sprite each frame and to work out how far the
	 * camera may pan past the screen edges.
	 */
	public static int bgWidth = 1280, bgHeight = 768;
	public Scene mScene;
	public Camera mCamera;
	
	//Balls
	int skin;
	int totalBalls;
	float kSize;
	private Sprite[] balls;
	/**
	 * Given in unscaled background pixels; getCX and getCY map them onto the screen, and all ten
	 * balls start from this same point.
	 */
	public int ballX0 = 640, ballY0 = 100; // change first ball coordinates
	public static Ball ball0, ball1, ball2, ball3, ball4, ball5, ball6, ball7, ball8, ball9;
	
	//Physics
	Body body;
	/**
	 * Replaced by a new world on each settings change; the old one only stops stepping once
	 * clearPhysics unregisters it.
	 */
	private PhysicsWorld mPhysicsWorld;
	float kGravity;
	float kElasticity;
	/**
	 * When true, onAccelerationChanged overwrites the world gravity with the tilt reading.
	 */
	boolean acceleration;
	
	//Proportions
	public static float _ratio;
	
	/**
	 * Receives launcher offsets forwarded from onOffsetsChanged when it is non-null.
	 */
	private IOffsetsChanged mOffsetsChangedListener = null;
	
	//Preferences
	private SharedPreferences sharedPrefs;

	//Textures
	public ITextureRegion mBackgroundTextureRegion1;
	public ITextureRegion mBackgroundTextureRegion2;
	public ITextureRegion mBackgroundTextureRegion3;
	public ITextureRegion mBackgroundTextureRegion4;
	public ITextureRegion mBackgroundTextureRegion5;
	public ITextureRegion mBackgroundTextureRegion6;
	public ITextureRegion mBackgroundTextureRegion7;
	public ITextureRegion mBackgroundTextureRegion8;
	public ITextureRegion mBackgroundTextureRegion9;
	public ITextureRegion mBackgroundTextureRegion10;
	public ITextureRegion mBackgroundTextureRegion11;
	
	/**
	 * Each background atlas holds up to two images stacked at y 0 and y 768, so eleven images need
	 * six atlases.
	 */
	private BitmapTextureAtlas mBackgroundBitmapTexture1; 
	private BitmapTextureAtlas mBackgroundBitmapTexture2; 
	private BitmapTextureAtlas mBackgroundBitmapTexture3; 
	private BitmapTextureAtlas mBackgroundBitmapTexture4; 
	private BitmapTextureAtlas mBackgroundBitmapTexture5; 
	private BitmapTextureAtlas mBackgroundBitmapTexture6;
	
	public ITextureRegion mBallTextureRegion1;
	public ITextureRegion mBallTextureRegion2;
	public ITextureRegion mBallTextureRegion3;
	public ITextureRegion mBallTextureRegion4;
	public ITextureRegion mBallTextureRegion5;
	public ITextureRegion mBallTextureRegion6;
	public ITextureRegion mBallTextureRegion7;
	public ITextureRegion mBallTextureRegion8;
	public ITextureRegion mBallTextureRegion9;
	public ITextureRegion mBallTextureRegion10;
	public ITextureRegion mBallTextureRegion11;
	public ITextureRegion mBallTextureRegion12;
	public ITextureRegion mBallTextureRegion13;
	public ITextureRegion mBallTextureRegion14;
	public ITextureRegion mBallTextureRegion15;
	public ITextureRegion mBallTextureRegion16;
	public ITextureRegion mBallTextureRegion17;
	public ITextureRegion mBallTextureRegion18;
	public ITextureRegion mBallTextureRegion19;
	public ITextureRegion mBallTextureRegion20;
	public ITextureRegion mBallTextureRegion21;
	public ITextureRegion mBallTextureRegion22;
	public ITextureRegion mBallTextureRegion23;
	public ITextureRegion mBallTextureRegion24;
	public ITextureRegion mBallTextureRegion25;
	
	/**
	 * Each ball atlas holds five images at 128-pixel vertical steps, so twenty-five skins need
	 * five atlases.
	 */
	private BitmapTextureAtlas mBallBitmapTexture1; 
	private BitmapTextureAtlas mBallBitmapTexture2; 
	private BitmapTextureAtlas mBallBitmapTexture3; 
	private BitmapTextureAtlas mBallBitmapTexture4; 
	private BitmapTextureAtlas mBallBitmapTexture5; 

	@Override
	public void onSurfaceChanged(GLState pGLState, int pWidth, int pHeight) {
        // The base class is called first so its surface handling is done before the camera is
        // reset to the new surface size.
        super.onSurfaceChanged(pGLState, pWidth, pHeight);

        getEngine().getCamera().set(0, 0, pWidth, pHeight);

		// Re-applies the last pan stored by offsetsChanged, because the camera reset above would
		// otherwise drop it; the formula is the same as in offsetsChanged.
		float offset = 0.0f;
		float diff = bgWidth * _ratio - CAMERA_WIDTH;
		if (xOffsetStep == 0 ) {
			mEngine.getCamera().setCenter((CAMERA_WIDTH/2.0f + offset), mCamera.getCenterY());
		} else{
			
			if (xOffset >= 0.5f) {
				mEngine.getCamera().setCenter((CAMERA_WIDTH/2.0f + offset + k*((diff/2) * (xOffset - 0.5f) * 2)), mCamera.getCenterY());
			}

			if (xOffset < 0.5f) {
				mEngine.getCamera().setCenter((CAMERA_WIDTH/2.0f + offset - k*((diff/2) * (1- xOffset*2))), mCamera.getCenterY());
			}		
		}

	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		
		//Getting screen size
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);     
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		// Static, so getCX, getCY, the background sprite and the wall layout all read these values
		// once they are set here.
		CAMERA_WIDTH = displayMetrics.widthPixels;
		CAMERA_HEIGHT = displayMetrics.heightPixels;

		// The camera covers the whole screen at 1:1, and the fixed ratio policy keeps the same
		// aspect.
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);  
		return new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera);

	}

	@Override
	public void onCreateResources(	
			IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		
		// The sensor is enabled before the physics world exists, which is why
		// onAccelerationChanged checks the world for null.
		this.enableAccelerationSensor(this);
	
		sharedPrefs = LiveWallpaperService.this.getSharedPreferences("preferences", MODE_PRIVATE);
		// From here on every settings change reaches onSharedPreferenceChanged.
		sharedPrefs.registerOnSharedPreferenceChangeListener(this);
		
		//Gettings settings
		String bg_string = sharedPrefs.getString("balls_bg", "3");
		// Settings are stored as strings; Integer.parseInt and Float.parseFloat throw if a stored
		// value is not numeric.
		background = Integer.parseInt(bg_string);
		String skin_string = sharedPrefs.getString("balls_skin", "16");
		skin = Integer.parseInt(skin_string);
		String total_string = sharedPrefs.getString("balls_total", "8");
		totalBalls = Integer.parseInt(total_string);
		String size_string = sharedPrefs.getString("balls_size", "1.25");
		kSize = Float.parseFloat(size_string);
		String elasticity_string = sharedPrefs.getString("balls_elasticity", "1.0");
		kElasticity = Float.parseFloat(elasticity_string);
		String gravity_string = sharedPrefs.getString("balls_gravity", "0.00");
		kGravity = Float.parseFloat(gravity_string);
		acceleration = sharedPrefs.getBoolean("acceleration_value", true);
		//Background
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/"); 
		mBackgroundBitmapTexture1 = new BitmapTextureAtlas(getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		mBackgroundBitmapTexture2 = new BitmapTextureAtlas(getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		mBackgroundBitmapTexture3 = new BitmapTextureAtlas(getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		mBackgroundBitmapTexture4 = new BitmapTextureAtlas(getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		mBackgroundBitmapTexture5 = new BitmapTextureAtlas(getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mBackgroundBitmapTexture6 = new BitmapTextureAtlas(getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		mBackgroundTextureRegion1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundBitmapTexture1, this, "bg1.jpg", 0, 0);
		mBackgroundTextureRegion2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundBitmapTexture1, this, "bg2.jpg", 0, 768);
		mBackgroundTextureRegion3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundBitmapTexture2, this, "bg3.jpg", 0, 0);
		mBackgroundTextureRegion4 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundBitmapTexture2, this, "bg4.jpg", 0, 768);
		mBackgroundTextureRegion5 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundBitmapTexture3, this, "bg5.jpg", 0, 0);
		mBackgroundTextureRegion6 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundBitmapTexture3, this, "bg6.jpg", 0, 768);
		mBackgroundTextureRegion7 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundBitmapTexture4, this, "bg7.jpg", 0, 0);
		mBackgroundTextureRegion8 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundBitmapTexture4, this, "bg8.jpg", 0, 768);
		mBackgroundTextureRegion9 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundBitmapTexture5, this, "bg9.jpg", 0, 0);
		mBackgroundTextureRegion10 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundBitmapTexture5, this, "bg10.jpg", 0, 768);
		mBackgroundTextureRegion11 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundBitmapTexture6, this, "bg11.jpg", 0, 0);

		//Loading
		mEngine.getTextureManager().loadTexture(this.mBackgroundBitmapTexture1);
		mEngine.getTextureManager().loadTexture(this.mBackgroundBitmapTexture2);
		mEngine.getTextureManager().loadTexture(this.mBackgroundBitmapTexture3);
		mEngine.getTextureManager().loadTexture(this.mBackgroundBitmapTexture4);
		mEngine.getTextureManager().loadTexture(this.mBackgroundBitmapTexture5);
		mEngine.getTextureManager().loadTexture(this.mBackgroundBitmapTexture6);
		
		//BallsTextures
		mBallBitmapTexture1 = new BitmapTextureAtlas(getTextureManager(), 128, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		mBallBitmapTexture2 = new BitmapTextureAtlas(getTextureManager(), 128, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		mBallBitmapTexture3 = new BitmapTextureAtlas(getTextureManager(), 128, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		mBallBitmapTexture4 = new BitmapTextureAtlas(getTextureManager(), 128, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		mBallBitmapTexture5 = new BitmapTextureAtlas(getTextureManager(), 128, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		mBallTextureRegion1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBallBitmapTexture1, this, "balls1.png", 0, 0); 
		mBallTextureRegion2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBallBitmapTexture1, this, "balls2.png", 0, 128); 
		mBallTextureRegion3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBallBitmapTexture1, this, "balls3.png", 0, 256);
		mBallTextureRegion4 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBallBitmapTexture1, this, "balls4.png", 0, 384);
		mBallTextureRegion5 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBallBitmapTexture1, this, "balls5.png", 0, 512);
		mBallTextureRegion6 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBallBitmapTexture2, this, "balls6.png", 0, 0); 
		mBallTextureRegion7 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBallBitmapTexture2, this, "balls7.png", 0, 128); 
		mBallTextureRegion8 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBallBitmapTexture2, this, "balls8.png", 0, 256);
		mBallTextureRegion9 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBallBitmapTexture2, this, "balls9.png", 0, 384);
		mBallTextureRegion10 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBallBitmapTexture2, this, "balls10.png", 0, 512);
		mBallTextureRegion11 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBallBitmapTexture3, this, "balls11.png", 0, 0); 
		mBallTextureRegion12 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBallBitmapTexture3, this, "balls12.png", 0, 128); 
		mBallTextureRegion13 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBallBitmapTexture3, this, "balls13.png", 0, 256);
		mBallTextureRegion14 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBallBitmapTexture3, this, "balls14.png", 0, 384);
		mBallTextureRegion15 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBallBitmapTexture3, this, "balls15.png", 0, 512);
		mBallTextureRegion16 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBallBitmapTexture4, this, "balls16.png", 0, 0); 
		mBallTextureRegion17 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBallBitmapTexture4, this, "balls17.png", 0, 128); 
		mBallTextureRegion18 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBallBitmapTexture4, this, "balls18.png", 0, 256);
		mBallTextureRegion19 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBallBitmapTexture4, this, "balls19.png", 0, 384);
		mBallTextureRegion20 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBallBitmapTexture4, this, "balls20.png", 0, 512);
		mBallTextureRegion21 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBallBitmapTexture5, this, "balls21.png", 0, 0); 
		mBallTextureRegion22 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBallBitmapTexture5, this, "balls22.png", 0, 128); 
		mBallTextureRegion23 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBallBitmapTexture5, this, "balls23.png", 0, 256);
		mBallTextureRegion24 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBallBitmapTexture5, this, "balls24.png", 0, 384);
		mBallTextureRegion25 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBallBitmapTexture5, this, "balls25.png", 0, 512);
	
		//Loading
		mEngine.getTextureManager().loadTexture(this.mBallBitmapTexture1);
		mEngine.getTextureManager().loadTexture(this.mBallBitmapTexture2);
		mEngine.getTextureManager().loadTexture(this.mBallBitmapTexture3);
		mEngine.getTextureManager().loadTexture(this.mBallBitmapTexture4);
		mEngine.getTextureManager().loadTexture(this.mBallBitmapTexture5);
	

		// Tells the engine resources are ready, so it can go on to onCreateScene.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		// Logs the frame rate each second through the engine's update loop.
		mEngine.registerUpdateHandler(new FPSLogger());
		mScene = new Scene();
		// Touch events on registered areas, the balls, go to onAreaTouched.
		mScene.setOnAreaTouchListener(this);
		// Order matters: createBackground sets bgSprite and _ratio, which the walls and the ball
		// sizes and positions are computed from.
		this.createBackground();
		this.createPhysicsWorld();
		this.createBalls();
		pOnCreateSceneCallback.onCreateSceneFinished(mScene); 

	}
	
	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback)
					throws Exception {
		// The scene is already complete after onCreateScene, so nothing is added here.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}	
	
    /**
     * Scales a portrait image to fill the screen width and a landscape or square one to fill the
     * screen height. Example: a 1280x768 image on a 720x1280 screen takes the else branch, 1280 /
     * 768 ≈ 1.667, giving about 2133x1280, wider than the screen.
     */
    public float GetTrueProportion(int dw, int dh, float imgWidth, float imgHeight)
    {
    	float _Ratio;

        if (imgWidth < imgHeight)
            _Ratio = dw / imgWidth;
        else
            _Ratio = dh / imgHeight;

        return _Ratio;
    }
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// The callback comes on the main thread, while the engine steps the scene and world on its
		// update thread, so the rebuild runs there.
		mEngine.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				//Clearing
				clearBg();
				clearPhysics();
				clearBalls();
				//Gettings settings
				String bg_string = sharedPrefs.getString("balls_bg", "3");
				background = Integer.parseInt(bg_string);
				String skin_string = sharedPrefs.getString("balls_skin", "16");
				skin = Integer.parseInt(skin_string);
				String total_string = sharedPrefs.getString("balls_total", "8");
				totalBalls = Integer.parseInt(total_string);
				String size_string = sharedPrefs.getString("balls_size", "1.25");
				kSize = Float.parseFloat(size_string);
				String elasticity_string = sharedPrefs.getString("balls_elasticity", "1.0");
				kElasticity = Float.parseFloat(elasticity_string);
				String gravity_string = sharedPrefs.getString("balls_gravity", "0.00");
				kGravity = Float.parseFloat(gravity_string);
				acceleration = sharedPrefs.getBoolean("acceleration_value", true);
				//Creating new objects
				LiveWallpaperService.this.createBackground();
				LiveWallpaperService.this.createPhysicsWorld();
				LiveWallpaperService.this.createBalls();
			}
		});
	}
    
    /**
     * Removes only the background sprite from the scene; createBackground then builds and attaches
     * a new one.
     */
    private void clearBg(){
		mScene.detachChild(bgSprite );
    }
    
	/**
	 * Chooses one of the eleven regions by the background setting; a value outside 1 to 11 leaves
	 * bg null.
	 */
	private void createBackground() {
		ITextureRegion bg = null;
		if (background == 1) bg = mBackgroundTextureRegion1; 
		if (background == 2) bg = mBackgroundTextureRegion2;
		if (background == 3) bg = mBackgroundTextureRegion3;
		if (background == 4) bg = mBackgroundTextureRegion4;
		if (background == 5) bg = mBackgroundTextureRegion5;
		if (background == 6) bg = mBackgroundTextureRegion6;
		if (background == 7) bg = mBackgroundTextureRegion7;
		if (background == 8) bg = mBackgroundTextureRegion8;
		if (background == 9) bg = mBackgroundTextureRegion9;
		if (background == 10) bg = mBackgroundTextureRegion10;
		if (background == 11) bg = mBackgroundTextureRegion11;
		
		bgSprite = new Sprite(0, 0, bg ,getVertexBufferObjectManager())
		{
			@Override
			protected void draw(GLState pGLState, Camera pCamera) {
				super.draw(pGLState, pCamera);
				// Dithering is switched on once the background has drawn, and GL state stays set
				// for what is drawn after it in the frame.
				pGLState.enableDither();
			};
			
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				// Overrides the per-frame update without calling the base, so each frame only
				// re-applies the scaled size and centres the sprite on both axes. With ratio 1.667
				// on a 720x1280 screen this gives about 2133x1280 at (-706, 0).
				this.setSize(bgWidth * _ratio, bgHeight * _ratio);
				bgSprite.setPosition((CAMERA_WIDTH - bgSprite.getWidth())/2, (CAMERA_HEIGHT - bgSprite.getHeight())/2);
			}	
		};
		// The ratio is computed from the region size before scaling and stored in the static
		// _ratio, which pan, walls and ball placement all read.
		_ratio = GetTrueProportion(CAMERA_WIDTH, CAMERA_HEIGHT, bgSprite.getWidth(), bgSprite.getHeight());
		bgSprite.setSize(bgSprite.getWidth()*_ratio, bgSprite.getHeight()*_ratio);
		// Centred horizontally so the extra width spills equally past both screen edges; the
		// vertical position is re-centred by onManagedUpdate each frame.
		bgSprite.setPosition((CAMERA_WIDTH - bgSprite.getWidth())/2, 0);
		mScene.attachChild(bgSprite);
	}
	
	/**
	 * Stops the engine stepping the current world, so its bodies no longer move or collide.
	 */
	private void clearPhysics(){
		mScene.unregisterUpdateHandler(mPhysicsWorld );
	}
	
	/**
	 * Fraction of the extra background width the camera may pan into on each side; the walls are
	 * placed from the same value so the balls stay within the panned range.
	 */
	float k = 0.5f;
	private void createPhysicsWorld() {
		// Gravity starts as (0, kGravity); with y pointing down the screen a positive value pulls
		// balls toward the bottom. The false disables body sleeping.
		this.mPhysicsWorld = new PhysicsWorld(new Vector2(0, kGravity), false);
		// Extra scaled background width beyond the screen. Example: 2133 - 720 = 1413, so half of
		// it, about 706, hangs past each side.
		float diff = bgWidth * _ratio - CAMERA_WIDTH;
		VertexBufferObjectManager vertexBufferObjectManager = this.getVertexBufferObjectManager();
		final Rectangle ground = new Rectangle(bgSprite.getX()+ (diff/2) * (1 - k) , CAMERA_HEIGHT, bgSprite.getWidth() - (diff/2) * (1 - k) , 0, vertexBufferObjectManager); // floor
		final Rectangle roof = new Rectangle(bgSprite.getX()+ (diff/2) * (1 - k) , bgSprite.getY(), bgSprite.getWidth() - (diff/2) * (1 - k) , 0, vertexBufferObjectManager); // roof
		// With bgSprite at x = -706 and k = 0.5, the left wall sits at -706 + 706 * 0.5 = -353,
		// which is the left edge of the view at the leftmost pan (centre 7, half-width 360).
		final Rectangle left = new Rectangle(bgSprite.getX()+ (diff/2) * (1 - k) , bgSprite.getY(), 0, CAMERA_HEIGHT, vertexBufferObjectManager); // leftside
		// The right wall lands at -706 + 706 + 353 + 720 = 1073, the right edge of the view at the
		// rightmost pan (centre 713 + 360).
		final Rectangle right = new Rectangle(bgSprite.getX()+ (diff/2) + k*(diff/2) + CAMERA_WIDTH, bgSprite.getY(), 0, CAMERA_HEIGHT, vertexBufferObjectManager); // rightside
		// Walls get zero density, zero elasticity and friction 0.5, so how much a ball bounces
		// comes from the ball fixture's kElasticity.
		final FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(0, 0, 0.5f);
		PhysicsFactory.createBoxBody(this.mPhysicsWorld, ground, BodyDef.BodyType.StaticBody, wallFixtureDef);
		PhysicsFactory.createBoxBody(this.mPhysicsWorld, roof, BodyDef.BodyType.StaticBody, wallFixtureDef);
		PhysicsFactory.createBoxBody(this.mPhysicsWorld, left, BodyDef.BodyType.StaticBody, wallFixtureDef);
		PhysicsFactory.createBoxBody(this.mPhysicsWorld, right, BodyDef.BodyType.StaticBody, wallFixtureDef);
		mScene.attachChild(ground);
		mScene.attachChild(roof);
		mScene.attachChild(left);
		mScene.attachChild(right);
		// Registering the world as an update handler is what steps the simulation each frame and
		// moves the connected sprites.
		mScene.registerUpdateHandler(this.mPhysicsWorld);
	}
	
	private void clearBalls(){
		// Only the first totalBalls entries were attached and registered, so only those are cleared.
		for (int i = 0; i < totalBalls; i++) {
			mScene.detachChild(balls[i]);
			mScene.unregisterTouchArea(balls[i]);
		}
	};
	
	/**
	 * Chooses one of the twenty-five skin regions by the skin setting; a value outside 1 to 25
	 * leaves skinBalls null.
	 */
	private void createBalls() {
		ITextureRegion skinBalls = null;
		if (skin == 1) skinBalls = mBallTextureRegion1; 
		if (skin == 2) skinBalls = mBallTextureRegion2;
		if (skin == 3) skinBalls = mBallTextureRegion3;
		if (skin == 4) skinBalls = mBallTextureRegion4;
		if (skin == 5) skinBalls = mBallTextureRegion5;
		if (skin == 6) skinBalls = mBallTextureRegion6;
		if (skin == 7) skinBalls = mBallTextureRegion7;
		if (skin == 8) skinBalls = mBallTextureRegion8;
		if (skin == 9) skinBalls = mBallTextureRegion9;
		if (skin == 10) skinBalls = mBallTextureRegion10;
		if (skin == 11) skinBalls = mBallTextureRegion11;
		if (skin == 12) skinBalls = mBallTextureRegion12;
		if (skin == 13) skinBalls = mBallTextureRegion13;
		if (skin == 14) skinBalls = mBallTextureRegion14;
		if (skin == 15) skinBalls = mBallTextureRegion15;
		if (skin == 16) skinBalls = mBallTextureRegion16;
		if (skin == 17) skinBalls = mBallTextureRegion17;
		if (skin == 18) skinBalls = mBallTextureRegion18;
		if (skin == 19) skinBalls = mBallTextureRegion19;
		if (skin == 20) skinBalls = mBallTextureRegion20;
		if (skin == 21) skinBalls = mBallTextureRegion21;
		if (skin == 22) skinBalls = mBallTextureRegion22;
		if (skin == 23) skinBalls = mBallTextureRegion23;
		if (skin == 24) skinBalls = mBallTextureRegion24;
		if (skin == 25) skinBalls = mBallTextureRegion25;
		

		// Density 1 with the chosen elasticity; a kElasticity of 1.0 makes a ball keep its speed
		// on a bounce, less loses speed.
		final FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(1, kElasticity, 0.5f);


		// All ten balls are built at the same start point, but only the first totalBalls of them
		// are given bodies and added to the scene below.
		ball0 = new Ball(getCX(ballX0), getCY(ballY0), skinBalls, getVertexBufferObjectManager());
		ball1 = new Ball(getCX(ballX0), getCY(ballY0), skinBalls, getVertexBufferObjectManager());
		ball2 = new Ball(getCX(ballX0), getCY(ballY0), skinBalls, getVertexBufferObjectManager());
		ball3 = new Ball(getCX(ballX0), getCY(ballY0), skinBalls, getVertexBufferObjectManager());
		ball4 = new Ball(getCX(ballX0), getCY(ballY0), skinBalls, getVertexBufferObjectManager());
		ball5 = new Ball(getCX(ballX0), getCY(ballY0), skinBalls, getVertexBufferObjectManager());
		ball6 = new Ball(getCX(ballX0), getCY(ballY0), skinBalls, getVertexBufferObjectManager());
		ball7 = new Ball(getCX(ballX0), getCY(ballY0), skinBalls, getVertexBufferObjectManager());
		ball8 = new Ball(getCX(ballX0), getCY(ballY0), skinBalls, getVertexBufferObjectManager());
		ball9 = new Ball(getCX(ballX0), getCY(ballY0), skinBalls, getVertexBufferObjectManager());

		// The array has ten slots, so at most ten balls can take part.
		balls = new Sprite[10];
		balls[0] = ball0;
		balls[1] = ball1;
		balls[2] = ball2;
		balls[3] = ball3;
		balls[4] = ball4;
		balls[5] = ball5;
		balls[6] = ball6;
		balls[7] = ball7;
		balls[8] = ball8;
		balls[9] = ball9;

		for (int i = 0; i < totalBalls; i++) {
			// Sized before the body is made, because the circle body's radius is taken from the
			// sprite's size. Example: a 100-pixel image at ratio 1.667 and kSize 1.25 becomes
			// about 208 pixels.
			balls[i].setSize(balls[i].getWidth()*_ratio*kSize, balls[i].getHeight()*_ratio*kSize);

			body = PhysicsFactory.createCircleBody(this.mPhysicsWorld, balls[i], BodyDef.BodyType.DynamicBody, objectFixtureDef);
			// The connector copies the body position onto the sprite each step but not its
			// rotation, so ball images keep their orientation.
			this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(balls[i], body, true, false));
			// jumpSprite reads the body back from here when the ball is touched.
			balls[i].setUserData(body);
			this.mScene.registerTouchArea(balls[i]);
			this.mScene.attachChild(balls[i]);
		}
	}

	/**
	 * Sets the ball's velocity to the pixel vector from its centre to the screen centre, so balls
	 * far from the centre are sent faster. Example: a ball centred at (100, 200) on a 720x1280
	 * screen gets (260, 440).
	 */
	private void jumpSprite(final Sprite sprite) {
		final Body body = (Body)sprite.getUserData();
		final Vector2 velocity = Vector2Pool.obtain(CAMERA_WIDTH/2 - (sprite.getX() + sprite.getWidth()/2), CAMERA_HEIGHT/2 - (sprite.getY() + sprite.getHeight()/2));
		body.setLinearVelocity(velocity);
		// The pooled vector goes back to the pool once the velocity is set.
		Vector2Pool.recycle(velocity);
	}	

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		boolean handled = false;
		// The cast holds because the balls are the only touch areas registered on the scene.
		final Sprite sprite = ((Sprite)pTouchArea);
		if (pSceneTouchEvent.isActionDown()) {
			this.jumpSprite(sprite);
		}	else if (pSceneTouchEvent.isActionUp()) {
			this.jumpSprite(sprite);
		}
		else handled =  true;
		return handled;
	}	

	/**
	 * Latest tilt reading, kept between sensor events.
	 */
	private float mAccX, mAccY;
	
	@Override
	public void onAccelerationAccuracyChanged(AccelerationData pAccelerationData) {}

	@Override
	public void onAccelerationChanged(AccelerationData pAccelerationData) {
		mAccX = pAccelerationData.getX();
		mAccY = pAccelerationData.getY();
		// The raw accelerometer x and y become the world's gravity, replacing kGravity until the
		// settings reload. The sensor is on from onCreateResources, before the scene makes the world.
		if (acceleration && this.mPhysicsWorld != null){
		final Vector2 gravity = Vector2Pool.obtain(mAccX, mAccY);
		this.mPhysicsWorld.setGravity(gravity);
		Vector2Pool.recycle(gravity);
		}
	}
	
	/**
	 * Maps a background x to screen x by scaling it and adding the background's left offset.
	 * Example: ratio 1.667, width 2133 on a 720-wide screen: 1.667 * 640 - 706 ≈ 360, the screen
	 * centre. Both branches compute the same value, and the result is truncated to int.
	 */
	final int getCX(final int cx) {
		final boolean rotated = (_ratio <= 1) & (CAMERA_WIDTH > CAMERA_HEIGHT);
		if (rotated) {
			return (int) ((_ratio * cx + (CAMERA_WIDTH - bgSprite.getWidth())/2));
		}
		else {
			return (int) ((_ratio * cx + (CAMERA_WIDTH - bgSprite.getWidth())/2));
		}	
	}

	/**
	 * Same mapping on the y axis. Example: ratio 1.667 and a background as tall as the screen:
	 * 1.667 * 100 + 0 ≈ 166.
	 */
	final int getCY(final int cy) {
		final boolean rotated =  (_ratio <= 1) & (CAMERA_WIDTH > CAMERA_HEIGHT);

		if (rotated) {
			return (int) ((_ratio * cy + (CAMERA_HEIGHT - bgSprite.getHeight())/2));

		}	else {
			return (int) ((_ratio * cy + (CAMERA_HEIGHT - bgSprite.getHeight())/2));
		}

	}

	/**
	 * Last launcher page offset (0 to 1) and step, stored by offsetsChanged so onSurfaceChanged
	 * can re-apply the pan.
	 */
	float xOffset;
	float xOffsetStep;

	@Override
	public void onOffsetsChanged(final float xOffset, final float yOffset, final float xOffsetStep, final float yOffsetStep, final int xPixelOffset, final int yPixelOffset) {
		// The base class handles the offsets first; the listener then gets the same values, but
		// only when one is set.
		super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);

		if (this.mOffsetsChangedListener != null) {
			this.mOffsetsChangedListener.offsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
		}
	}

	@Override
	public void offsetsChanged(final float xOffset, final float yOffset, final float xOffsetStep, final float yOffsetStep, final int xPixelOffset, final int yPixelOffset) {
		// Offsets can arrive before the engine has a camera, in which case they are neither stored
		// nor applied.
		if  (mEngine.getCamera() != null) {
			float offset = 0.0f;

			this.xOffset = xOffset;
			this.xOffsetStep = xOffsetStep;
			float diff = bgWidth * _ratio - CAMERA_WIDTH;
			// With a step of zero the camera stays centred on the screen.
			if (xOffsetStep == 0 ) {
				mEngine.getCamera().setCenter((CAMERA_WIDTH/2.0f + offset), mCamera.getCenterY());
			} else{

				// Offset 0.5 keeps the view centred; moving toward 1 pans right by up to k * diff
				// / 2. Example: diff 1413, k 0.5, offset 1: centre 360 + 353 = 713.
				if (xOffset >= 0.5f) {
					mEngine.getCamera().setCenter((CAMERA_WIDTH/2.0f + offset + k*((diff/2) * (xOffset - 0.5f) * 2)), mCamera.getCenterY());
				}

				// Offset 0 gives 360 - 353 = 7, the leftmost pan; both halves are linear and meet
				// at 360 when the offset is 0.5.
				if (xOffset < 0.5f) {
					mEngine.getCamera().setCenter((CAMERA_WIDTH/2.0f + offset - k*((diff/2) * (1- xOffset*2))), mCamera.getCenterY());
				}		
			}
		}	
	}

	@Override
	public WallpaperService.Engine onCreateEngine() {
		return new MyBaseWallpaperGLEngine(this);
	}

	/**
	 * Connects AndEngine's renderer to a live wallpaper GL surface and routes wallpaper lifecycle,
	 * command and offset events back to the service.
	 */
	protected class MyBaseWallpaperGLEngine extends GLWallpaperService.GLEngine {
		private ConfigChooser mConfigChooser;
		private EngineRenderer mEngineRenderer;

		public MyBaseWallpaperGLEngine(final IRendererListener pRendererListener) {
			super();

			if (this.mConfigChooser == null) {
				// The EGL config asks for multisampling only if the engine options requested it.
				this.mConfigChooser = new ConfigChooser(LiveWallpaperService.this.mEngine.getEngineOptions().getRenderOptions().isMultiSampling());
			}

			this.setEGLConfigChooser(this.mConfigChooser);

			this.mEngineRenderer = new EngineRenderer(LiveWallpaperService.this.mEngine, this.mConfigChooser, pRendererListener);

			this.setRenderer(this.mEngineRenderer);

			// Frames are drawn continuously, not only on request, so the physics animation keeps
			// running while the wallpaper is visible.
			this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		}

		@Override
		public Bundle onCommand(final String pAction, final int pX, final int pY, final int pZ, final Bundle pExtras, final boolean pResultRequested) {
			// Taps and drops on the home screen go to the service's onTap and onDrop before the
			// base class sees the command.
			if (pAction.equals(WallpaperManager.COMMAND_TAP)) {
				LiveWallpaperService.this.onTap(pX, pY);
			} else if (pAction.equals(WallpaperManager.COMMAND_DROP)) {
				LiveWallpaperService.this.onDrop(pX, pY);
			}
			return super.onCommand(pAction, pX, pY, pZ, pExtras, pResultRequested);
		}

		@Override
		public void onOffsetsChanged(final float pXOffset, final float pYOffset, final float pXOffsetStep, final float pYOffsetStep, final int pXPixelOffset, final int pYPixelOffset) {
			// Routes offsets straight to the camera pan in offsetsChanged without calling the base
			// implementation.
			LiveWallpaperService.this.offsetsChanged(pXOffset, pYOffset, pXOffsetStep, pYOffsetStep, pXPixelOffset, pYPixelOffset);
		}


		@Override
		public void onResume() {
			super.onResume();

			// Textures are reloaded on every resume, since the GL context can be lost while the
			// wallpaper is hidden. Tilt, stopped on pause, is listened to again.
			LiveWallpaperService.this.getEngine().onReloadResources();
			LiveWallpaperService.this.enableAccelerationSensor(LiveWallpaperService.this);
			LiveWallpaperService.this.onResume();	
		}

		@Override
		public void onPause() {
			super.onPause();
			// The sensor stops while the wallpaper is hidden, so tilt readings no longer reach the
			// world until onResume enables it again.
			LiveWallpaperService.this.disableAccelerationSensor();
			LiveWallpaperService.this.onPause();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();

			// Drops the renderer reference once the surface engine is destroyed.
			this.mEngineRenderer = null;
		}
	}
}
