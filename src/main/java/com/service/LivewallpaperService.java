/*
 * Runs an animated live wallpaper that paints a background picture, an optional rainbow, a
 * foreground picture, a drifting fog overlay and several layers of moving sprites: hearts,
 * fireflies, clouds, bubbles, flowers and rain. The engine reads its settings from the default
 * shared preferences in onCreate and then listens for changes to them. onSurfaceCreated measures
 * the canvas, loads the pictures and sends the first draw message. Each handled message draws one
 * frame in drawPaper, which queues the next message after the chosen interval. Touches pass
 * through a GestureDetector to onDown, which flags nearby sprites so later frames run their touch
 * handling. Surface and engine teardown stop the message loop and recycle the bitmaps.
 */
package com.service;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.bubble.Bubble;
import com.bubble.Cloud;
import com.common.Utility;
import com.velmero.FireFlies;
import com.velmero.Flowers;
import com.velmero.Hearts;
import com.velmero.Rain;
import com.pelvofen.ResourceInfo;
import com.tech.radhaswami.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Wallpaper service whose only work is handing out a WallpaperEngine. It also holds the display
 * width in the outer field width, which the engine's onCreate writes and drawForeground reads.
 */
public class LivewallpaperService extends WallpaperService {
    private static final String TAG = "LivewallpaperService";
    /**
     * Overwritten on every onCreateEngine call, so when a preview engine and an installed engine
     * exist together this refers only to the newest one.
     */
    private WallpaperEngine myEngine;
    /**
     * Display width in pixels, set by the engine's onCreate. Together with the engine's height it
     * is used to fit and centre the foreground picture.
     */
    private int width;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public Engine onCreateEngine() {
        Log.e(TAG, "Service: onCreateEngine");
        // The system may ask for more than one engine, for example a preview next to the installed
        // wallpaper. Each engine keeps its own lists, bitmaps and message loop.
        myEngine = new WallpaperEngine();
        return myEngine;
    }

    @Override
    public void onDestroy() {
        // Drops the reference only. Each engine releases its own players and bitmaps in its own
        // callbacks.
        myEngine = null;
        super.onDestroy();
    }

    /**
     * Draws the wallpaper frame by frame, and is also its own gesture listener and preference
     * listener. Frame state lives in fields shared by drawPaper, onDown and
     * onSharedPreferenceChanged. The lists must exist before the first frame, and canvas sizes
     * must be known before any sprite is built.
     */
    private class WallpaperEngine extends Engine implements GestureDetector.OnGestureListener, SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * Created with the no-argument constructor, so it runs on the looper of the thread that
         * builds the engine. A DRAW_MSG draws one frame, and drawPaper queues the next one itself.
         * If drawPaper throws before that last step, no further message is queued and animation
         * stops until onSurfaceCreated sends a new one.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {

                    case DRAW_MSG:
                        try {
                            drawPaper();
                        } catch (Exception e) {
                            // The exception is only logged, so one failed frame does not leave the
                            // handler.
                            Log.e(TAG, "" + e, e);
                        }
                        break;
                }
            }
        };

        /**
         * Pixel resolution taken from the application resources' DisplayMetrics in the
         * constructor.
         */
        private int mDisplayWidth, mDisplayHeight;
        /**
         * mediaPlayer is built from R.raw.bubble and mediaPlayer1 from R.raw.bubble2. Only
         * mediaPlayer1 is handed to bubbles. Both are released in onDestroy.
         */
        private MediaPlayer mediaPlayer, mediaPlayer1;
        private SharedPreferences pref;
        /**
         * define different constant(s)
         */
        private static final int DRAW_MSG = 0;
        /**
         * Upper bound on every sprite list. Each show method adds a sprite only while its list
         * holds fewer than this, so a list stops growing at 101 entries.
         */
        private static final int MAX_SIZE = 101;

        /**
         * 画布相关
         */
        private Canvas canvas;//当前帧锁定的画布
        /**
         * Set from the surface's canvas in onSurfaceCreated and passed to every sprite constructor
         * as its bounds. Any sprite built before the first surface gets zeros.
         */
        private int widthOfCanvas;//画布的宽
        private int heightOfCanvas;//画布的高
        private Paint paint;//画笔
        /**
         * Current random tint for the foreground. drawForeground replaces it on every fourth
         * tinted frame.
         */
        int color = 0;//前景染色的颜色
        /**
         * Parsed again from the "visible_number" preference on each foreground draw. The value 1
         * turns random tinting on.
         */
        private int visible_number;//是否启用随机染色
        /**
         * Counts foreground draws while tinting is on. A new color is picked when it is a multiple
         * of 4, so counts 0, 4, 8 and so on pick a color and the frames in between reuse it.
         */
        private int tintFrameCount = 0;//染色帧计数，每4帧更换一次颜色
        private int k = 0;

        /**
         * 屏幕变量
         */
        private Point screenSize = new Point();//当前屏幕的宽和高
        /**
         * Display height in pixels, set in onCreate and paired with the outer width when fitting
         * the foreground.
         */
        private int height;

        /**
         * 花
         */
        private Bitmap flowerbitmap1;
        private Bitmap flowerbitmap2;
        private Bitmap flowerbitmap3;
        private List<Flowers> flowerList;//花的列表
        /**
         * Picks the bitmap for new flowers, hearts and rain drops. "0" chooses at random, and
         * digits choose a fixed picture.
         */
        private String leavescolorFlag;//花的颜色参数：0 随机
        /**
         * Caps how many flowers and how many hearts are animated and hit-tested. The lists may
         * hold more.
         */
        private int leavesamount;//要画花和心的数量

        /**
         * 心
         */
        private String colorFlag;//泡泡、萤火虫、云的颜色参数
        private List<Hearts> heartsList;
        private Bitmap heartbitmap1;

        /**
         * 云
         */
        private List<Cloud> cloudList;//云组实例列表
        private Bitmap cloud1;
        private Bitmap cloud2;
        private Bitmap cloud3;

        /**
         * 雨
         */
        private List<Rain> rainList;//雨组实例列表
        private Bitmap rainbitmap1;
        private Bitmap rainbitmap2;
        private Bitmap rainbitmap3;
        private Bitmap rainbitmap4;

        /**
         * 泡泡
         */
        private List<Bubble> bubbleList;//泡泡组实例列表
        private Bitmap bubble1;
        private Bitmap bubble2;
        private Bitmap bubble3;
        private Bitmap bubble4;
        private Bitmap bubblebroken1;
        private Bitmap bubblebroken2;

        /**
         * 萤火虫
         */
        private List<FireFlies> firefliesList;//萤火虫组实例列表
        private Bitmap firefliesbitmap1;
        private Bitmap firefliesbitmap2;
        private Bitmap firefliesbitmap3;
        private Bitmap firefliesbitmap4;
        private Bitmap firefliesbitmap5;
        private Bitmap firefliesbitmap6;
        private Bitmap firefliesbitmap7;

        /**
         * Each visibility flag is true only when its preference string is exactly "1". Any other
         * value hides that layer.
         */
        private boolean cloudvisible;//是否绘制云
        private boolean rainvisible;//是否绘制雨
        private boolean bubblevisible;//是否绘制泡泡
        private boolean flowervisible;//是否绘制花
        private boolean heartvisible;//是否绘制心
        private boolean fireflyvisible;//是否绘制萤火虫
        private boolean rainbowvisible;//是否绘制彩虹
        /**
         * Copied into every new bubble and passed again to Bubble.drawLeaf each frame. It is true
         * when "music_mute" is "1".
         */
        private boolean music_mutevisible;//是否静音
        private boolean fogvisible;//是否绘制雾

        /**
         * Delay in milliseconds queued after each frame, from "leaf_falling_speed". The real frame
         * period is this delay plus the time the frame takes to draw, so larger values mean slower
         * motion.
         */
        private int interval;//绘制间隔
        /**
         * Per-frame draw caps: bubbles and fireflies up to amount, clouds up to amount*3, rain up
         * to amount*4. With amount 20 and 101 drops in the list, only the first 80 drops are
         * drawn.
         */
        private int amount;//泡泡、萤火虫、云、雨的绘制数量
        private String backgroundFlag;//背景参数
        private String fog_background;//背景雾气
        private String foregroundFlag;//前景参数
        /**
         * Frame counter. It starts at -1 so the first frame becomes 0 and takes the
         * every-tenth-frame branch at once.
         */
        private int count;//绘制帧计数
        private Random rand;//产生随机个数

        private float touchX;//屏幕按下X坐标
        private float touchY;//屏幕按下Y坐标

        /**
         * true when "leaf_moving_direction" is "0" and used only for bubbles. fallingDown1 is true
         * when "leaves_moving_direction" is "1" and drives all other sprites, so the two settings
         * use opposite encodings.
         */
        private boolean fallingDown;//泡泡方向
        private boolean fallingDown1;//其它的方向，如花
        /**
         * Last horizontal offset fraction reported by onOffsetsChanged.
         */
        private float mOffset;

        private Bitmap currentBackgroundBitmap = null;//当前背景图
        private Bitmap currentForegroundBitmap;//当前前景图
        private Bitmap currentRainbowBackgroundBitmap;//彩虹背景图
        private Bitmap currentFogBackgroundBitmap;//当前雾气背景图

        /**
         * Horizontal pixel offset from the launcher, shared by the background, rainbow and fog
         * draws. bgY is overwritten by onOffsetsChanged and lowered by one on every fog frame.
         */
        private float bgX = 0;//背景图X坐标
        private float bgY = 0;//背景图Y坐标
        /**
         * Size of the picture made by scaleCenterCrop: the WallpaperManager desired minimum size,
         * or the canvas size in preview mode.
         */
        private int screenWidth;//壁纸宽
        private int screenHeight;//壁纸高

        private GestureDetector detector;//手势监听

        /**
         * Runs before onCreate, so it uses only the application context. It records the display
         * size twice, once from DisplayMetrics and once from the default Display.
         */
        WallpaperEngine() {
            super();
            Log.i(TAG, "WallpaperEngine() called");
            Context context = getApplicationContext();
            Resources appresources = context.getResources();
            //获取当前屏幕分辨率：宽x高
            DisplayMetrics metrics = appresources.getDisplayMetrics();
            mDisplayWidth = metrics.widthPixels;
            mDisplayHeight = metrics.heightPixels;
            //获取屏幕的宽和高
            Display display = ((WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            screenSize.x = display.getWidth();
            screenSize.y = display.getHeight();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            // Order matters here. Sounds and empty lists are set up first, then bitmaps, paint,
            // detector and settings. drawPaper and onDown index the lists, so they must exist
            // before the first frame.
            Log.i(TAG, "onCreate() called with: surfaceHolder = [" + surfaceHolder + "]");
            super.onCreate(surfaceHolder);
            //泡泡破裂的音乐
            mediaPlayer = MediaPlayer.create(LivewallpaperService.this.getApplicationContext(),
                    R.raw.bubble);
            mediaPlayer1 = MediaPlayer.create(LivewallpaperService.this.getApplicationContext(),
                    R.raw.bubble2);

            //各种要素的实例列表
            bubbleList = new ArrayList<Bubble>();//泡泡列表
            flowerList = new ArrayList<Flowers>();//花列表
            heartsList = new ArrayList<Hearts>();//心形列表
            cloudList = new ArrayList<Cloud>();//云列表
            rainList = new ArrayList<Rain>();//雨列表
            firefliesList = new ArrayList<>();//萤火虫列表

            // initialize some variables
            initRain();//基本每种要素都有一个初始化函数      initBubble initCloud...
            initBubble();
            initCloud();
            initHeart();
            initFlower();
            initFirefly();
            //做了一个抗锯齿的画笔
            paint = new Paint();//初始化画笔
            paint.setAntiAlias(true); // 顺滑
            // -1 so that the first increment in drawPaper yields frame 0.
            count = -1;
            rand = new Random();
            // Uses the engine as the listener. onTouchEvent feeds it every event, and it calls
            // back into onDown and the other gesture methods.
            detector = new GestureDetector(this);//手势监听实例
            // -1 marks that no touch has happened yet. Touch handlers read these coordinates on
            // every frame.
            touchX = -1;
            touchY = -1;
            //注册OnSharedPreferenceChangeListener，只要preference中的key-value中的任何一个变化就会触发
            pref = PreferenceManager.getDefaultSharedPreferences(LivewallpaperService.this);
            pref.registerOnSharedPreferenceChangeListener(this);//实现接口中的回调函数
        //获取各种xml中定义的变量
            String s_fallingspeed = pref.getString("leaf_falling_speed", "20");//物体的下落速度  - Larger values for slower speed
            String s_amount = pref.getString("leaf_number", "20");
            // Integer.parseInt throws NumberFormatException for a non-numeric stored value, which
            // would abort onCreate.
            interval = Integer.parseInt(s_fallingspeed);
            amount = Integer.parseInt(s_amount);
            colorFlag = pref.getString("leaf_color", "0");
            backgroundFlag = pref.getString("paper_background", "0");
            foregroundFlag = pref.getString("paper_foreground", "0");

            String s_moving_dir = pref.getString("leaf_moving_direction", "1");
            // Bubbles fall down only for "0". The default "1" makes this false.
            fallingDown = s_moving_dir.equals("0");

            //花
            String s_amount1 = pref.getString("leaves_number", "25");//花的数量
            leavesamount = Integer.parseInt(s_amount1);
            leavescolorFlag = pref.getString("leaves_color", "0");//花的颜色  0随机
            String s_moving_dir1 = pref.getString("leaves_moving_direction", "1");
            // Position, as a string, into the "fog" resource list. The default "1" selects the
            // second entry.
            fog_background = pref.getString("fog_background", "1");

            //是否绘画对应的要素
            String s_visible = pref.getString("fog_visible", "1");
            String s_visible1 = pref.getString("cloud_visible", "1");
            String s_visible2 = pref.getString("rainbow_visible", "1");
            String s_visible3 = pref.getString("rain_visible", "1");
            String s_visible4 = pref.getString("bubble_visible", "1");
            String s_visible5 = pref.getString("flower_visible", "1");//是否绘制花
            String s_visible6 = pref.getString("heart_visible", "1");
            String s_visible7 = pref.getString("firefly_visible", "1");
            String s_visible8 = pref.getString("music_mute", "1");//泡泡破裂音频的设置
            // The defaults of "1" make every layer visible on a first run with no saved settings.
            fogvisible = s_visible.equals("1");
            cloudvisible = s_visible1.equals("1");
            rainbowvisible = s_visible2.equals("1");
            rainvisible = s_visible3.equals("1");
            bubblevisible = s_visible4.equals("1");
            flowervisible = s_visible5.equals("1");
            heartvisible = s_visible6.equals("1");
            fireflyvisible = s_visible7.equals("1");
            music_mutevisible = s_visible8.equals("1");

            // Unlike fallingDown, this is true for "1", the default.
            fallingDown1 = s_moving_dir1.equals("1");

            // touch/gesture enable
            setTouchEventsEnabled(true);
            WindowManager wm = (WindowManager)
                    getSystemService(Context.WINDOW_SERVICE);

            Display display = wm.getDefaultDisplay();
            //获取分辨率
            width = display.getWidth();
            height = display.getHeight();
        }

        /*
         * 以下是各种初始化函数
         */
        private void initFirefly() {
            if (firefliesbitmap1 == null)
                firefliesbitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.firefly_01);
            if (firefliesbitmap2 == null)
                firefliesbitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.firefly_02);
            if (firefliesbitmap3 == null)
                firefliesbitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.firefly_03);
            if (firefliesbitmap4 == null)
                firefliesbitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.firefly_04);
            if (firefliesbitmap5 == null)
                firefliesbitmap5 = BitmapFactory.decodeResource(getResources(), R.drawable.firefly_05);
            if (firefliesbitmap6 == null)
                firefliesbitmap6 = BitmapFactory.decodeResource(getResources(), R.drawable.firefly_06);
            if (firefliesbitmap7 == null)
                firefliesbitmap7 = BitmapFactory.decodeResource(getResources(), R.drawable.firefly_07);
        }

        /**
         * Loads the single heart picture. Every heart uses it whatever the color setting.
         */
        private void initHeart() {
            if (null == heartbitmap1) {
                heartbitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.heart_01);
            }
        }

        /**
         * Loads the three flower pictures that showFlower chooses from.
         */
        private void initFlower() {
            if (flowerbitmap1 == null)
                flowerbitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.flower_01);
            if (flowerbitmap2 == null)
                flowerbitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.flower_02);
            if (flowerbitmap3 == null)
                flowerbitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.flower_03);
        }

        /**
         * Loads four bubble pictures and the two broken-bubble pictures that each Bubble receives.
         */
        private void initBubble() {
            Log.i(TAG, "initBubble() called");
            if (bubble1 == null)
                bubble1 = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_60_1);
            if (bubble2 == null)
                bubble2 = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_60_2);
            if (bubble3 == null)
                bubble3 = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_60_3);
            if (bubble4 == null)
                bubble4 = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_60_4);
            if (bubblebroken1 == null)
                bubblebroken1 = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_broken_60_1);
            if (bubblebroken2 == null)
                bubblebroken2 = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_broken_60_2);
        }

        /**
         * Loads the four drop pictures that showRain chooses from.
         */
        private void initRain() {
            Log.i(TAG, "initRain() called");
            if (rainbitmap1 == null)
                rainbitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.drop01);
            if (rainbitmap2 == null)
                rainbitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.drop02);
            if (rainbitmap3 == null)
                rainbitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.drop03);
            if (rainbitmap4 == null)
                rainbitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.drop04);
        }

        /**
         * Loads the three cloud pictures that showCloud chooses from.
         */
        private void initCloud() {
            Log.i(TAG, "initCloud() called");
            if (cloud1 == null) {
                cloud1 = BitmapFactory.decodeResource(getResources(), R.drawable.cloud_01);
            }
            if (cloud2 == null) {
                cloud2 = BitmapFactory.decodeResource(getResources(), R.drawable.cloud_02);
            }
            if (cloud3 == null) {
                cloud3 = BitmapFactory.decodeResource(getResources(), R.drawable.cloud_03);
            }
        }

        /**
         * Removes pending frames so the handler stops rescheduling. It also unregisters from the
         * same default preferences it registered with in onCreate and releases both sound players.
         */
        @Override
        public void onDestroy() {
            Log.i(TAG, "onDestroy() called");
            mHandler.removeMessages(DRAW_MSG);
            //解除注册 生命周期结束
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(LivewallpaperService.this);
            prefs.unregisterOnSharedPreferenceChangeListener(this);
            if (mediaPlayer != null)
                mediaPlayer.release();
            if (mediaPlayer1 != null)
                mediaPlayer1.release();
            // The base class is called only after the listener is removed and both players are
            // freed.
            super.onDestroy();
        }

        /**
         * Locks the canvas only to learn its size. Both values must be set before the background
         * is loaded, because scaleCenterCrop and updateRainbow scale from widthOfCanvas and
         * heightOfCanvas.
         */
        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {

            Log.i(TAG, "onSurfaceCreated() called with: holder = [" + holder + "]");

            super.onSurfaceCreated(holder);
            //锁定画布
            Canvas canvas = holder.lockCanvas();
            //获取画布的高和宽
            heightOfCanvas = canvas.getHeight();
            widthOfCanvas = canvas.getWidth();

            Log.e(TAG, "onSurfaceCreated() called with: holder = [" + holder + "]," +
                    "  width = [" + widthOfCanvas + "], height = [" + heightOfCanvas + "]");

            // Loads the background first. Inside it, the rainbow is also decoded or cleared
            // according to rainbowvisible.
            updateBackgroundForIndex(backgroundFlag);
            updateFogBackgroundForIndex(fog_background);
            try {
                // A failing foreground load is logged so that the canvas is still posted and the
                // loop still starts.
                updateForegroundForIndex(foregroundFlag);
            } catch (Exception e) {
                Log.e(TAG, "onSurfaceCreated: ", e);
            }
            //更新canvas内容到屏 解锁画布
            holder.unlockCanvasAndPost(canvas);
            // Starts the frame loop. Each frame queues the next from then on.
            mHandler.sendEmptyMessage(DRAW_MSG);
        }

        /**
         * Loads the fog picture whose list position, as a decimal string, equals index. For
         * example "2" picks the third entry of Utility.getResources("fog"). An index with no
         * matching position, such as "-1" or one past the end, leaves the fog picture null, and
         * drawFogBackground then draws nothing. The old picture is recycled before the new one is
         * decoded.
         */
        private void updateFogBackgroundForIndex(String index) {
            Log.i(TAG, "updateFogBackgroundForIndex() called with: index = [" + index + "]");

            List<ResourceInfo> resources = Utility.getResources("fog");

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;//变量设置为true，表示系统内存不足时允许被回收
            options.inDither = true;//允许抖动处理
            Display display = ((WindowManager) LivewallpaperService.this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Refreshes the shared screenSize each time a fog picture is chosen.
            screenSize.x = display.getWidth();
            screenSize.y = display.getHeight();

            Bitmap bitmap = null;
            if (currentFogBackgroundBitmap != null && !currentFogBackgroundBitmap.isRecycled()) {
                currentFogBackgroundBitmap.recycle();
                currentFogBackgroundBitmap = null;
            }
            // Compares strings rather than parsing index, so a value like "02" matches no entry.
            for (int i = 0; resources.size() > i; i++) {
                if (index.equals(String.valueOf(i))) {
                    bitmap = BitmapFactory.decodeResource(getResources(), resources.get(i).getResourceId());
                    break;
                }
            }
            currentFogBackgroundBitmap = bitmap;
        }

        /**
         * Stops the frame loop, recycles every background and sprite picture, and empties the
         * sprite lists. The next onSurfaceCreated reloads the backgrounds and restarts the loop.
         * drawPaper's periodic init calls decode the sprite pictures again.
         */
        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            Log.i(TAG, "Engine: onSurfaceDestroyed");

            // Must come first, so that no queued frame runs against the bitmaps recycled below.
            mHandler.removeMessages(DRAW_MSG);

            if (currentBackgroundBitmap != null) {
                currentBackgroundBitmap.recycle();
                currentBackgroundBitmap = null;
            }

            if (currentForegroundBitmap != null) {
                currentForegroundBitmap.recycle();
                currentForegroundBitmap = null;
            }
            if (currentRainbowBackgroundBitmap != null) {
                currentRainbowBackgroundBitmap.recycle();
                currentRainbowBackgroundBitmap = null;
            }
            if (currentFogBackgroundBitmap != null) {
                currentFogBackgroundBitmap.recycle();
                currentFogBackgroundBitmap = null;
            }
            // Each sprite was built from one of these pictures, so the lists are emptied together
            // with them.
            clearRain();
            clearBubble();
            clearHeart();
            clearFlower();
            clearCloud();
            clearFirefly();
            super.onSurfaceDestroyed(holder);
        }

        /**
         * 以下是各种清除函数
         */
        private void clearFirefly() {
            if (firefliesbitmap1 != null) {
                firefliesbitmap1.recycle();
                firefliesbitmap1 = null;
            }
            if (firefliesbitmap2 != null) {
                firefliesbitmap2.recycle();
                firefliesbitmap2 = null;
            }
            if (firefliesbitmap3 != null) {
                firefliesbitmap3.recycle();
                firefliesbitmap3 = null;
            }
            if (firefliesbitmap4 != null) {
                firefliesbitmap4.recycle();
                firefliesbitmap4 = null;
            }
            if (firefliesbitmap5 != null) {
                firefliesbitmap5.recycle();
                firefliesbitmap5 = null;
            }
            if (firefliesbitmap6 != null) {
                firefliesbitmap6.recycle();
                firefliesbitmap6 = null;
            }

            if (firefliesbitmap7 != null) {
                firefliesbitmap7.recycle();
                firefliesbitmap7 = null;
            }
            if (firefliesList != null) {
                firefliesList.clear();
            }
        }

        /**
         * Recycles the heart picture and empties the heart list.
         */
        private void clearHeart() {
            if (null != heartbitmap1) {
                heartbitmap1.recycle();
                heartbitmap1 = null;
            }
            if (heartsList != null) {
                heartsList.clear();
            }
        }

        /**
         * Recycles the flower pictures and empties the flower list.
         */
        private void clearFlower() {
            if (flowerbitmap2 != null) {
                flowerbitmap2.recycle();
                flowerbitmap2 = null;
            }
            if (flowerbitmap1 != null) {
                flowerbitmap1.recycle();
                flowerbitmap1 = null;
            }
            if (flowerbitmap3 != null) {
                flowerbitmap3.recycle();
                flowerbitmap3 = null;
            }

            if (flowerList != null) {
                flowerList.clear();
            }
        }

        /**
         * Recycles all six bubble pictures, including the broken frames, and empties the bubble
         * list. drawPaper calls this on every frame while bubbles are off.
         */
        private void clearBubble() {
            Log.i(TAG, "clearBubble() called");
            if (bubble1 != null) {
                bubble1.recycle();
                bubble1 = null;
            }
            if (bubble2 != null) {
                bubble2.recycle();
                bubble2 = null;
            }
            if (bubble3 != null) {
                bubble3.recycle();
                bubble3 = null;
            }
            if (bubble4 != null) {
                bubble4.recycle();
                bubble4 = null;
            }
            if (bubblebroken1 != null) {
                bubblebroken1.recycle();
                bubblebroken1 = null;
            }
            if (bubblebroken2 != null) {
                bubblebroken2.recycle();
                bubblebroken2 = null;
            }
            if (bubbleList != null) {
                bubbleList.clear();
            }

        }

        /**
         * Recycles the three cloud pictures and empties the cloud list.
         */
        private void clearCloud() {
            Log.i(TAG, "clearCloud() called");
            if (cloud1 != null) {
                cloud1.recycle();
                cloud1 = null;
            }
            if (cloud2 != null) {
                cloud2.recycle();
                cloud2 = null;
            }
            if (cloud3 != null) {
                cloud3.recycle();
                cloud3 = null;
            }
            if (cloudList != null) {
                cloudList.clear();
            }
        }

        /**
         * Recycles the four drop pictures and empties the rain list. drawPaper calls this on every
         * frame while rain is off.
         */
        private void clearRain() {
            Log.i(TAG, "clearRain() called");
            if (rainbitmap1 != null) {
                rainbitmap1.recycle();
                rainbitmap1 = null;
            }
            if (rainbitmap2 != null) {
                rainbitmap2.recycle();
                rainbitmap2 = null;
            }
            if (rainbitmap3 != null) {
                rainbitmap3.recycle();
                rainbitmap3 = null;
            }
            if (rainbitmap4 != null) {
                rainbitmap4.recycle();
                rainbitmap4 = null;
            }
            if (rainList != null) {
                rainList.clear();
            }
        }

        /**
         * Follows launcher scrolling. bgX becomes the pixel offset used by the background, rainbow
         * and fog. bgY is replaced by the vertical step value, which restarts the fog's drift from
         * that position.
         */
        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
                                     float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            Log.i(TAG, "onOffsetsChanged() called with: xOffset = [" + xOffset + "], yOffset = [" + yOffset + "], xOffsetStep = [" + xOffsetStep + "], yOffsetStep = [" + yOffsetStep + "], xPixelOffset = [" + xPixelOffset + "], yPixelOffset = [" + yPixelOffset + "]");
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
                    xPixelOffset, yPixelOffset);
            this.bgX = xPixelOffset;
            this.bgY = yOffsetStep;
            mOffset = xOffset;
        }

        /**
         * 壁纸的渲染工作：前后景、各要素的描画
         */
        private void drawPaper() {
            Log.i(TAG, "drawPaper() called");
            // Wraps at 10000. Because 10000 is a multiple of 10, the step from 9999 to 0 keeps the
            // every-tenth-frame rhythm.
            if (++count >= 10000) {
                count = 0;
            }
            // Runs on frames 0, 10, 20 and so on. Each visible layer gets at most one new sprite,
            // and hidden layers are cleared. Filling the 101-entry flower list therefore takes at
            // least 1010 frames.
            if (count % 10 == 0) {//每10次判断一下对应要素是否启用
                if (cloudvisible) {
                    initCloud();
                    showCloud();
                } else {
                    clearCloud();
                }
                if (bubblevisible) {
                    initBubble();
                    showBubble();
                } else {
                    clearBubble();
                }
                if (flowervisible) {
                    initFlower();
                    showFlower();
                } else {
                    clearFlower();
                }
                if (heartvisible) {
                    initHeart();
                    showHeart();
                } else {
                    clearHeart();
                }
                if (fireflyvisible) {
                    initFirefly();
                    showFirefly();
                } else {
                    clearFirefly();
                }
            }

            // Rain gets a chance at a new drop on every frame, so it fills ten times faster than
            // the layers above.
            if (rainvisible) {
                initRain();
                showRain();
            } else {
                clearRain();
            }

            // Bubbles are also handled inside the tenth-frame branch, so on those frames the
            // bubble list can gain two entries.
            if (bubblevisible) {
                initBubble();
                showBubble();
            } else {
                clearBubble();
            }

            SurfaceHolder holder = getSurfaceHolder();
            // Kept in the field canvas, because drawFogBackground reads its size from this field
            // rather than from its parameter.
            canvas = holder.lockCanvas();

            // One try covers all layers up to rain. An exception skips the layers after it, but
            // the canvas is still posted and the next frame is still queued below.
            try {
                drawBackground(canvas);
                //绘制彩虹
                if (rainbowvisible) {
                    drawRainbowBackground(canvas);
                } else {
                    clearRainbow();
                }
                // Each cap limits work to the front of its list. Later entries stay in the list
                // but are neither moved nor drawn.
                int bubbleCount = Math.min(amount, bubbleList.size());//不超过列表大小，不要越界
                int rainCount = Math.min(amount * 4, rainList.size());
                int flowerCount = Math.min(leavesamount, flowerList.size());
                int heartCount = Math.min(leavesamount, heartsList.size());
                int cloudCount = Math.min(amount * 3, cloudList.size());
                int fireflyCount = Math.min(amount, firefliesList.size());

                // A touched sprite follows the last touch point, and an untouched one keeps
                // falling in the fallingDown1 direction.
                for (int i = 0; i < heartCount; i++) {
                    Hearts hearts = heartsList.get(i);
                    if (hearts.isTouched()) {
                        hearts.handleTouched(touchX, touchY);
                    } else {
                        hearts.handleFalling(fallingDown1);
                    }
                    hearts.drawLeaf(canvas, paint);
                }
                for (int i = 0; i < fireflyCount; i++) {
                    FireFlies flies = firefliesList.get(i);
                    if (flies.isTouched()) {
                        flies.handleTouched(touchX, touchY);
                    } else {
                        flies.handleFalling(fallingDown1);
                    }
                    flies.drawFirefly(canvas, paint);
                }

                for (int i = 0; i < cloudCount; i++) {
                    Cloud cloud = cloudList.get(i);
                    if (cloud.isTouched()) {
                        cloud.handleTouched(touchX, touchY);
                    } else {
                        cloud.handleFalling(fallingDown1);
                    }
                    cloud.drawCloud(canvas, paint);
                }

                try {

                    // Has its own try, so a foreground failure does not skip bubbles, flowers and
                    // rain.
                    drawForeground(canvas);
                } catch (Exception ex) {
                    Log.e(TAG, "" + ex);
                }

                //气泡
                try {
                    if (bubbleList.size() > 0) {
                        // The bound is read again on every pass because the list can shrink inside
                        // the loop. After a removal, the bubble that moves into position i is not
                        // visited until the next frame.
                        for (int i = 0; i < Math.min(amount, bubbleList.size()); i++) {
                            Bubble bubble = bubbleList.get(i);

                            if (bubble.isTouched()) {

                                // The popped bubble leaves the list first, then plays its touch
                                // handling with mediaPlayer1 and is drawn one last time.
                                bubbleList.remove(i);
                                bubble.handleTouched(touchX, touchY, canvas,
                                        paint, mediaPlayer1);
                            } else {
                                bubble.handleFalling(fallingDown);
                            }
                            // Receives the current mute flag on every frame, not just the value
                            // stored when the bubble was built.
                            bubble.drawLeaf(canvas, paint, music_mutevisible);
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                //花
                for (int i = 0; i < flowerCount; i++) {
                    Flowers flower = flowerList.get(i);
                    if (flower.isTouched()) {
                        flower.handleTouched(touchX, touchY);
                    } else {
                        flower.handleFalling(fallingDown1);
                    }
                    flower.drawLeaf(canvas, paint);
                }


                //雨
                for (int i = 0; i < rainCount; i++) {
                    Rain rain = rainList.get(i);
                    // Drops move only while untouched. onDown has no pass over the rain list.
                    if (!rain.isTouched()) {
                        rain.handleFalling(fallingDown1);
                    }
                    rain.drawLeaf(canvas, paint);
                }
            } catch (Exception e) {
                Log.d(TAG, "" + e);
            }

            //绘制雾气

            if (fogvisible) {

                drawFogBackground(canvas);
            }

            // Posts the frame even if a layer above failed, because the lock must always be
            // released.
            holder.unlockCanvasAndPost(canvas);

            // Keeps the loop running. The delay is read on every frame, so a new falling-speed
            // setting applies from the next frame.
            mHandler.sendEmptyMessageDelayed(DRAW_MSG, interval);
        }


        //绘制萤火虫
        private void showFirefly() {
            if (firefliesList.size() < MAX_SIZE) {
                Bitmap leafMap = firefliesbitmap1;
                if (colorFlag.equals("1")) {
                    int color = rand.nextInt(7) + 1;
                    switch (color) {
                        case 1:
                            leafMap = firefliesbitmap1;
                            break;
                        case 2:
                            leafMap = firefliesbitmap2;
                            break;
                        case 3:
                            leafMap = firefliesbitmap3;
                            break;
                        case 4:
                            leafMap = firefliesbitmap4;
                            break;
                        case 5:
                            leafMap = firefliesbitmap5;
                            break;
                        case 6:
                            leafMap = firefliesbitmap6;
                            break;
                        case 7:
                            leafMap = firefliesbitmap7;
                            break;
                        default:
                            leafMap = firefliesbitmap7;
                            break;
                    }
                } else if (colorFlag.equals("1")) {
                    leafMap = firefliesbitmap1;
                } else if (colorFlag.equals("2")) {
                    leafMap = firefliesbitmap2;
                } else if (colorFlag.equals("3")) {
                    leafMap = firefliesbitmap3;
                } else if (colorFlag.equals("4")) {
                    leafMap = firefliesbitmap4;
                } else if (colorFlag.equals("5")) {
                    leafMap = firefliesbitmap5;
                } else if (colorFlag.equals("6")) {
                    leafMap = firefliesbitmap6;
                } else if (colorFlag.equals("7")) {
                    leafMap = firefliesbitmap7;
                }

                // The constructor takes height before width.
                FireFlies firefly = new FireFlies(leafMap,
                        heightOfCanvas,widthOfCanvas);

                firefliesList.add(firefly);

            }
        }

        //绘制心
        private void showHeart() {
            if (heartsList.size() < MAX_SIZE) {
                Bitmap leafMap = heartbitmap1;
                switch (leavescolorFlag) {
                    case "0":
                        int i = rand.nextInt(3) + 1;

                        switch (i) {
                            case 1:
                                leafMap = heartbitmap1;
                                break;
                            case 2:
                                leafMap = heartbitmap1;
                                break;
                            case 3:
                                leafMap = heartbitmap1;
                                break;
                            default:
                                leafMap = heartbitmap1;
                                break;
                        }
                        break;
                    case "1":
                        leafMap = heartbitmap1;

                        break;
                    case "2":
                        leafMap = heartbitmap1;

                        break;
                    case "3":
                        leafMap = heartbitmap1;

                        break;
                }

                Hearts hearts = new Hearts(leafMap,
                        heightOfCanvas, widthOfCanvas);

                heartsList.add(hearts);

            }
        }

        //绘制花
        private void showFlower() {
            if (flowerList.size() < MAX_SIZE) {
                Bitmap leafMap = flowerbitmap1;
                switch (leavescolorFlag) {
                    case "0":
                        int i = rand.nextInt(3) + 1;

                        switch (i) {
                            case 1:
                                leafMap = flowerbitmap1;
                                break;
                            case 2:
                                leafMap = flowerbitmap2;
                                break;
                            case 3:
                                leafMap = flowerbitmap3;
                                break;
                            default:
                                leafMap = flowerbitmap3;
                                break;
                        }
                        break;
                    case "1":
                        leafMap = flowerbitmap1;

                        break;
                    case "2":
                        leafMap = flowerbitmap2;

                        break;
                    case "3":
                        leafMap = flowerbitmap3;

                        break;
                }

                Flowers flower = new Flowers(leafMap,
                        heightOfCanvas, widthOfCanvas);

                flowerList.add(flower);

            }
        }
        /**
         * Adds one bubble while the list holds fewer than 101. On "0", nextInt(4)+1 gives 1 to 4
         * and picks one of four pictures at random. "1" to "4" choose one directly. Any other
         * value keeps bubble1. Each bubble also receives both broken frames, the second sound
         * player and the mute flag.
         */
        private void showBubble() {
            Log.i(TAG, "showBubble() called");
            if (bubbleList.size() < MAX_SIZE) {
                Bitmap leafMap = bubble1;
                switch (colorFlag) {
                    case "0":
                        int i = rand.nextInt(4) + 1;
                        switch (i) {
                            case 1:
                                leafMap = bubble1;
                                break;
                            case 2:
                                leafMap = bubble2;
                                break;
                            case 3:
                                leafMap = bubble3;
                                break;
                            case 4:
                                leafMap = bubble4;
                                break;
                        }
                        break;
                    case "1":
                        leafMap = bubble1;

                        break;
                    case "2":
                        leafMap = bubble2;

                        break;
                    case "3":
                        leafMap = bubble3;

                        break;
                    case "4":
                        leafMap = bubble4;

                        break;
                }
                //初始化一个泡泡成员
                Bubble singlebubble = new Bubble(leafMap, bubblebroken1, bubblebroken2,
                        heightOfCanvas, widthOfCanvas, mediaPlayer1,
                        music_mutevisible);
                //将该成员加入列表
                bubbleList.add(singlebubble);

            }
        }
        /**
         * Adds one drop while the list holds fewer than 101. It uses leavescolorFlag, the flower
         * setting, rather than colorFlag. On "0" it picks one of four drops at random, "1" to "4"
         * choose one directly, and other values keep the first drop.
         */
        private void showRain() {
            Log.i(TAG, "showRain() called");
            if (rainList.size() < MAX_SIZE) {
                Bitmap leafMap = rainbitmap1;
                switch (leavescolorFlag) {
                    case "0":
                        int i = rand.nextInt(4) + 1;
                        switch (i) {
                            case 1:
                                leafMap = rainbitmap1;
                                break;
                            case 2:
                                leafMap = rainbitmap2;
                                break;
                            case 3:
                                leafMap = rainbitmap3;
                                break;
                            case 4:
                                leafMap = rainbitmap4;
                                break;
                        }
                        break;
                    case "1":
                        leafMap = rainbitmap1;

                        break;
                    case "2":
                        leafMap = rainbitmap2;

                        break;
                    case "3":
                        leafMap = rainbitmap3;

                        break;
                    case "4":
                        leafMap = rainbitmap4;

                        break;
                }

                Rain singlerain = new Rain(leafMap, heightOfCanvas, widthOfCanvas);

                rainList.add(singlerain);

            }
        }
        /**
         * Adds one cloud while the list holds fewer than 101. On "1", nextInt(7)+1 gives 1 to 7,
         * but only 1 to 3 name their own pictures and 4 to 7 fall to the first cloud, so cloud1
         * comes up 5 times in 7. "2" and "3" pick a fixed cloud, and other values keep cloud1.
         */
        private void showCloud() {
            Log.i(TAG, "showCloud() called");
            if (cloudList.size() < MAX_SIZE) {
                Bitmap leafMap = cloud1;
                if (colorFlag.equals("1")) {
                    int color = rand.nextInt(7) + 1;
                    switch (color) {
                        case 1:
                            leafMap = cloud1;
                            break;
                        case 2:
                            leafMap = cloud2;
                            break;
                        case 3:
                            leafMap = cloud3;
                            break;
                        default:
                            leafMap = cloud1;
                            break;
                    }
                } else if (colorFlag.equals("1")) {
                    leafMap = cloud1;
                } else if (colorFlag.equals("2")) {
                    leafMap = cloud2;
                } else if (colorFlag.equals("3")) {
                    leafMap = cloud3;
                }

                Cloud cloud = new Cloud(leafMap, heightOfCanvas, widthOfCanvas);

                cloudList.add(cloud);

            }
        }

        /*
         * 获取随机色，前景染色时用到
         */
        public int randomColor(int alpha) {
            return Color.argb(alpha, (int) (Math.random() * 255),
                    (int) (Math.random() * 255), (int) (Math.random() * 255));
        }

        /*
         * 绘制前景
         */
        private void drawForeground(Canvas c) {
            Log.i(TAG, "drawForeground() called with: c = [" + c + "]");
            if (currentForegroundBitmap != null) {
                Paint foregroundPaint = new Paint();

                String cal = pref.getString("visible_number", "0");
                visible_number = Integer.parseInt(cal);


                if (visible_number == 1) {


                    // With tinting on, tintFrameCount is 0, 4, 8 and so on when a new color is
                    // drawn, so one color lasts four foreground draws.
                    if (tintFrameCount % 4 == 0) {

                        color = randomColor(1);
                    }

                    tintFrameCount++;
                }

                try {
                    if (visible_number == 1) {
                        // LightingColorFilter multiplies each RGB channel by the matching channel
                        // of color and adds the color int 1, which lifts only blue by one step.
                        foregroundPaint.setColorFilter(new LightingColorFilter(color, 1));
                    }
                    //保存。。。
                    c.save();
                    float scale = 0f;
                    float newsize_x = 0f;
                    float newsize_y = 0f;

                    // Uses integer division on the size before scaling below. With a 1080x1920
                    // display and a 540x960 picture, the first frame gives left 270 and top 480.
                    // After the stored picture has been replaced by its 1080x1920 copy, later
                    // frames give 0 and 0.
                    float left = (width - currentForegroundBitmap.getWidth()) / 2;
                    float top = (height - currentForegroundBitmap.getHeight()) / 2;

                    // Takes the smaller ratio so the whole picture fits. For 1080x1920 against
                    // 540x960, both ratios are 2, giving 1080x1920.
                    scale = Math.min((float) width / currentForegroundBitmap.getWidth(),
                            (float) height / currentForegroundBitmap.getHeight());

                    newsize_x = scale * currentForegroundBitmap.getWidth();
                    newsize_y = scale * currentForegroundBitmap.getHeight();

                    // Replaces the stored picture with the scaled copy. Later frames start from
                    // that copy, so its size settles after the first draw.
                    currentForegroundBitmap = Bitmap.createScaledBitmap(currentForegroundBitmap, (int) newsize_x, (int) newsize_y, true);

                    c.drawBitmap(currentForegroundBitmap, left, top, foregroundPaint);

                    c.restore();
                } catch (Exception e) {
                    Log.e(TAG, "drawForeground: ", e);
                }
            }
        }

        /**
         * Crops rather than scales. The ratio is taken from the larger side by integer division by
         * 250, and a region of size w/scale by h/scale is cut from the top-left corner. For
         * 1000x500 the ratio is 4, giving a 250x125 crop. When the larger side is under 250 the
         * ratio is 0, the division gives infinity, the cast yields Integer.MAX_VALUE, and
         * createBitmap throws because the region exceeds the source.
         */
        public Bitmap scaleBitmap(Bitmap mIconTmp) {

            int w = mIconTmp.getWidth();
            int h = mIconTmp.getHeight();
            float scale = 250;
            if (w > h) {
                scale = w / 250;
            } else {
                scale = h / 250;
            }
            mIconTmp = Bitmap.createBitmap(mIconTmp, 0, 0, (int) (w / scale), (int) (h / scale));
            return mIconTmp;
        }

        /*
         * 绘制雾气背景
         */
        private void drawFogBackground(Canvas c) {
            Log.i(TAG, "drawFogBackground() called with: c = [" + c + "]");
            if (currentFogBackgroundBitmap != null) {
                double scaleFactor = Math.max(
                        (float) canvas.getWidth() / currentFogBackgroundBitmap.getWidth(),
                        (float) canvas.getHeight() / currentFogBackgroundBitmap.getHeight());
                float scale = (float) (scaleFactor * 1.1);
                float newsize_x = scale * currentFogBackgroundBitmap.getWidth();
                float newsize_y = scale * currentFogBackgroundBitmap.getHeight();
                currentFogBackgroundBitmap = Bitmap.createScaledBitmap(currentFogBackgroundBitmap, (int) newsize_x,
                        (int) newsize_y, true);
                try {

                    bgY -= 1;//雾的移动速度
                    // rest is the fog height plus bgY. With height 2112 and bgY -100, rest is
                    // 2012: one copy sits at y 90 and the other at y -2012, whose bottom edge
                    // reaches 100 and overlaps the first by 10 pixels.
                    float rest = currentFogBackgroundBitmap.getHeight() - (-bgY);
                    // Once bgY reaches minus the fog height, the drift starts over from 0 with a
                    // single copy at y -10.
                    if (rest <= 0) {
                        bgY = 0;
                        c.drawBitmap(currentFogBackgroundBitmap, bgX, -(bgY + 10), null);
                    } else {
                        c.drawBitmap(currentFogBackgroundBitmap, bgX,
                                -(bgY + 10), null);
                        c.drawBitmap(currentFogBackgroundBitmap, bgX,
                                -rest, null);
                        c.drawBitmap(currentFogBackgroundBitmap, bgX,
                                -(bgY + 10), null);
                        c.drawBitmap(currentFogBackgroundBitmap, bgX,
                                -rest, null);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "drawFogBackground: ", e);
                }
            }

        }

        /**
         * 绘制背景
         */
        private void drawBackground(Canvas c) {
            Log.i(TAG, "drawBackground() called with: c = [" + c + "]");
            if (currentBackgroundBitmap != null) {
                c.drawBitmap(currentBackgroundBitmap, bgX, 0, paint);
            }
        }

        /**
         * 背景-彩虹
         */
        private void drawRainbowBackground(Canvas c) {
            Log.i(TAG, "drawRainbowBackground() called with: c = [" + c + "]");
            if (currentRainbowBackgroundBitmap != null) {
                c.drawBitmap(currentRainbowBackgroundBitmap, bgX, 0, paint);
            }
        }

        /*
         * 手势监听事件
         * */
        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            Log.i(TAG, "onTouchEvent() called with: event = [" + event + "]");
            detector.onTouchEvent(event);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            Log.i(TAG, "onDown() called with: e = [" + e + "]");
            touchX = e.getX();
            touchY = e.getY();
            //不超过列表大小，不要越界
            int bubbleCount = Math.min(amount, bubbleList.size());
            int flowerCount = Math.min(leavesamount, flowerList.size());
            int heartCount = Math.min(leavesamount, heartsList.size());
            int cloudCount = Math.min(amount * 3, cloudList.size());
            int rainCount = Math.min(amount * 4, cloudList.size());
            int fireflyCount = Math.min(amount, firefliesList.size());



            for (int i = 0; i < fireflyCount; i++) {
                FireFlies leaf = firefliesList.get(i);
                // The centre is the sprite's position plus half of its bitmap's size.
                float leafx = leaf.getX() + leaf.getBitmap().getWidth() / 2.0f;
                float leafy = leaf.getY() + leaf.getBitmap().getHeight() / 2.0f;
                float dx = Math.abs(leafx - touchX);
                float dy = Math.abs(leafy - touchY);
                float r = 80.0f;// 触摸半径
                // A centre with exactly the press x is never flagged, even when it lies inside the
                // square.
                if (!leaf.isTouched() && dx <= r && dy <= r && leafx != touchX) {
                    leaf.setTouched(true);
                }
            }

            for (int i = 0; i < cloudCount; i++) {
                Cloud leaf = cloudList.get(i);
                float leafx = leaf.getX() + leaf.getBitmap().getWidth() / 2.0f;
                float leafy = leaf.getY() + leaf.getBitmap().getHeight() / 2.0f;
                float dx = Math.abs(leafx - touchX);
                float dy = Math.abs(leafy - touchY);
                float r = 80.0f;// 触摸半径
                if (!leaf.isTouched() && dx <= r && dy <= r && leafx != touchX) {
                    leaf.setTouched(true);
                }
            }

            for (int i = 0; i < flowerCount; i++) {
                Flowers leaf = flowerList.get(i);
                float leafx = leaf.getX() + leaf.getBitmap().getWidth() / 2.0f;
                float leafy = leaf.getY() + leaf.getBitmap().getHeight() / 2.0f;
                float dx = Math.abs(leafx - touchX);
                float dy = Math.abs(leafy - touchY);
                float r = 80.0f;// 触摸半径
                if (!leaf.isTouched() && dx <= r && dy <= r && leafx != touchX) {
                    leaf.setTouched(true);
                }
            }
            for (int i = 0; i < bubbleCount; i++) {
                Bubble leaf = bubbleList.get(i);
                float leafx = leaf.getX() + leaf.getBitmap().getWidth() / 2.0f;
                float leafy = leaf.getY() + leaf.getBitmap().getHeight() / 2.0f;
                float dx = Math.abs(leafx - touchX);
                float dy = Math.abs(leafy - touchY);
                float r = 80.0f;// 触摸半径
                if (!leaf.isTouched() && dx <= r && dy <= r && leafx != touchX) {
                    leaf.setTouched(true);
                }
            }
            for (int i = 0; i < heartCount; i++) {
                Hearts leaf = heartsList.get(i);
                float leafx = leaf.getX() + leaf.getBitmap().getWidth() / 2.0f;
                float leafy = leaf.getY() + leaf.getBitmap().getHeight() / 2.0f;
                float dx = Math.abs(leafx - touchX);
                float dy = Math.abs(leafy - touchY);
                float r = 80.0f;// 触摸半径
                if (!leaf.isTouched() && dx <= r && dy <= r && leafx != touchX) {
                    leaf.setTouched(true);
                }
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Fling, tap, scroll and long press are not used. Only onDown changes state.
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            Log.d(TAG, "onShowPress() called with: e = [" + e + "]");
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            Log.d(TAG, "onScroll() called with: e1 = [" + e1 + "], e2 = [" + e2 + "], distanceX = [" + distanceX + "], distanceY = [" + distanceY + "]");
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Log.d(TAG, "onLongPress() called with: e = [" + e + "]");
        }

        @Override
        public void onSharedPreferenceChanged(
                SharedPreferences sharedPreferences, String key) {

            Log.i(TAG, "onSharedPreferenceChanged() called with: sharedPreferences = [" + sharedPreferences + "], key = [" + key + "]");

            switch (key) {
                case "leaf_falling_speed":
                    String s_fallingspeed = sharedPreferences
                            .getString(key, "20");

                    // The new delay is picked up when the current frame queues the next one.
                    interval = Integer.parseInt(s_fallingspeed);
                    break;
                case "leaf_number":
                    String snumber = sharedPreferences.getString(key, "50");
                    amount = Integer.parseInt(snumber);
                    break;

                case "fog_background":

                    fog_background = sharedPreferences.getString(key, "0");
                    // Reloads the fog at once, recycling the previous picture.
                    updateFogBackgroundForIndex(fog_background);

                    break;
                case "music_mute":

                    String s_visible8 = sharedPreferences.getString(key, "0");
                    music_mutevisible = s_visible8.equals("1");


                    break;
                case "paper_background":
                    backgroundFlag = sharedPreferences.getString(key, "0");
                    // Reloads and re-crops the background, which also reloads or clears the
                    // rainbow.
                    updateBackgroundForIndex(backgroundFlag);
                    break;
                case "paper_foreground":
                    foregroundFlag = sharedPreferences.getString(key, "1");
                    try {
                        // A failing foreground load is logged, leaving currentForegroundBitmap
                        // null, so no foreground is drawn.
                        updateForegroundForIndex(foregroundFlag);
                    } catch (Exception e) {
                        Log.e(TAG, "onSharedPreferenceChanged: ", e);
                    }
                    break;
                case "leaf_moving_direction":


                    String s_moving_dir = sharedPreferences.getString(key, "1");
                    fallingDown = s_moving_dir.equals("0");
                    break;
                case "flower_visible":

                    String s_visible = sharedPreferences.getString(key, "1");
                    flowervisible = s_visible.equals("1");

                    // Adds a flower at once. drawPaper also repeats this choice every tenth frame.
                    if (flowervisible) {
                        initFlower();
                        showFlower();
                    } else {
                        clearFlower();
                    }
                    break;

                case "heart_visible":

                    String s_visible1 = sharedPreferences.getString(key, "1");
                    heartvisible = s_visible1.equals("1");

                    if (heartvisible) {
                        initHeart();
                        showHeart();
                    } else {
                        clearHeart();
                    }
                    break;

                case "rainbow_visible":

                    String s_visible2 = sharedPreferences.getString(key, "1");
                    rainbowvisible = s_visible2.equals("1");

                    if (rainbowvisible) {
                        // Decodes the rainbow if needed and scales it to cover the canvas.
                        initRainbow();
                        updateRainbow();
                    } else {
                        clearRainbow();
                    }
                    break;
                case "cloud_visible":

                    String s_visible1_ = sharedPreferences.getString(key, "1");
                    cloudvisible = s_visible1_.equals("1");

                    if (cloudvisible) {
                        initCloud();
                        showCloud();
                    } else {
                        clearCloud();
                    }
                    break;
                case "rain_visible":

                    String s_visible12 = sharedPreferences.getString(key, "1");
                    rainvisible = s_visible12.equals("1");

                    if (rainvisible) {
                        initRain();
                        showRain();
                    } else {
                        clearRain();
                    }
                    break;

                case "bubble_visible":
                    String s_visible13 = sharedPreferences.getString(key, "1");
                    bubblevisible = s_visible13.equals("1");

                    if (bubblevisible) {
                        initBubble();
                        showBubble();
                    } else {
                        clearBubble();
                    }
                    break;

                case "firefly_visible":
                    String s_visible7 = sharedPreferences.getString(key, "1");
                    fireflyvisible = s_visible7.equals("1");

                    if (fireflyvisible) {
                        initFirefly();
                        showFirefly();
                    } else {
                        clearFirefly();
                    }
                    break;

                case "fog_visible":

                    String fogs = sharedPreferences.getString(key, "1");
                    // Changes only the flag. The fog picture stays loaded and reappears as soon as
                    // the flag is on again.
                    fogvisible = fogs.equals("1");

                    break;
                case "leaves_number":

                    leavesamount = Integer.parseInt(sharedPreferences.getString(key, "50"));


                    break;

                case "leaves_color":

                    leavescolorFlag = sharedPreferences.getString(key, "0");
                    // Removing the list from itself empties it, so new flowers are built with the
                    // new color. Hearts and drops already made keep their pictures.
                    flowerList.removeAll(flowerList);


                    break;

                case "leaves_moving_direction":

                    String s_moving_dir1 = sharedPreferences.getString(key, "0");
                    fallingDown1 = s_moving_dir1.equals("1");


                    break;

            }
        }

        /**
         * Loads the foreground picture whose list position, as a decimal string, equals index,
         * from Utility.getResources("foreground"). A non-matching index leaves the foreground
         * null, so drawForeground skips it.
         */
        private void updateForegroundForIndex(String index) {
            Log.i(TAG, "updateForegroundForIndex() called with: index = [" + index + "]");

            List<ResourceInfo> resources = Utility.getResources("foreground");

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inDither = true;

            Bitmap bitmap = null;
            // The old picture is recycled before the new one is decoded.
            if (currentForegroundBitmap != null && !currentForegroundBitmap.isRecycled()) {
                Log.e(TAG, "Bitmap will be recycled!");
                currentForegroundBitmap.recycle();
                currentForegroundBitmap = null;
            }
            for (int i = 0; resources.size() > i; i++) {
                if (index.equals(String.valueOf(i))) {
                    bitmap = BitmapFactory.decodeResource(getResources(), resources.get(i).getResourceId());
                    break;
                }
            }
            currentForegroundBitmap = bitmap;
        }

        /*
         * 更新背景图：内置资源序号或"pathData:"开头的图片地址
         * */
        private void updateBackgroundForIndex(String index) {
            Log.i(TAG, "updateBackgroundForIndex() called with: index = [" + index + "]");

            Bitmap bitmap = null;
            // The prefix test ignores letter case, but replaceAll removes only the exact
            // "pathData:" spelling.
            if (index.toLowerCase().contains("pathData:".toLowerCase())) {
                String path = index.replaceAll("pathData:", "");
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), Uri.parse(path));
                } catch (Exception ex) {
                    List<ResourceInfo> resources = Utility.getResources("background");
                    if (resources.size() > 0) {
                        bitmap = BitmapFactory.decodeResource(getResources(), resources.get(0).getResourceId());
                    }
                }
            } else {
                List<ResourceInfo> resources = Utility.getResources("background");

                for (int i = 0; resources.size() > i; i++) {
                    if (index.equals(String.valueOf(i))) {
                        bitmap = BitmapFactory.decodeResource(getResources(), resources.get(i).getResourceId());
                        break;
                    }
                }
            }
            // Recycles the old picture only after the new one has been loaded, so the old one is
            // still there if loading throws.
            if (currentBackgroundBitmap != null && !currentBackgroundBitmap.isRecycled()) {
                currentBackgroundBitmap.recycle();
                currentBackgroundBitmap = null;
            }

            // A background change also reloads or clears the rainbow, so the rainbow is rescaled
            // against the current canvas.
            if (rainbowvisible) {

                initRainbow();
                updateRainbow();
            } else {
                clearRainbow();
            }

            // Must be assigned before scaleCenterCrop, whose enlargement branch reads this field
            // as its source.
            currentBackgroundBitmap = bitmap;//背景图
            if (bitmap != null) {
                currentBackgroundBitmap = scaleCenterCrop(bitmap);
            }
        }

        /**
         * Scales a picture by the display's scaledDensity on both axes. With density 2.625, a
         * 400x300 picture becomes about 1050x787. It also updates screenWidth and screenHeight
         * from WallpaperManager, and returns null when any step throws.
         */
        private Bitmap getScaledBitMapBaseOnScreenSize(Bitmap bit) {
            Bitmap back = null;
            try {
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager wm = (WindowManager) LivewallpaperService.this.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(dm);
                int bWidth = bit.getWidth();
                int bHeight = bit.getHeight();
                float wRatio = dm.scaledDensity;
                float hRatio = dm.scaledDensity;
                Matrix matrix = new Matrix();
                matrix.postScale(wRatio, hRatio);// 长和宽放大缩小的比例
                WallpaperManager wpManager = WallpaperManager.getInstance(getApplicationContext());
                screenWidth = wpManager.getDesiredMinimumWidth();
                screenHeight = wpManager.getDesiredMinimumHeight();
                back = Bitmap.createBitmap(bit, 0, 0, bWidth, bHeight, matrix,
                        true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return back;
        }

        /**
         * Makes a picture of exactly screenWidth by screenHeight with source scaled to cover it
         * and centred, so any overflow is cut off. For a 2160x1920 target and a 1000x1000 source,
         * the scale is max(2.16, 1.92), or 2.16, giving 2160x2160 at top -120, so 120 pixels are
         * lost at the top and at the bottom.
         */
        public Bitmap scaleCenterCrop(Bitmap source) {
            WallpaperManager wpManager = WallpaperManager.getInstance(getApplicationContext());
            screenWidth = wpManager.getDesiredMinimumWidth();
            screenHeight = wpManager.getDesiredMinimumHeight();
            int sourceWidth = source.getWidth();
            int sourceHeight = source.getHeight();
            Log.e(TAG, "scaleCenterCrop() called with: screenWidth = [" + screenWidth + "] " +
                    ", screenHeight = [" + screenHeight + "] ,sourceWidth = [" + sourceWidth + "] " +
                    ",sourceHeight = [" + sourceHeight + "] , ");
            // A source no larger than the target on both sides is first enlarged to cover the
            // canvas with 10% to spare. The rectangle below still uses the sizes read earlier, so
            // this changes only which pixels are resampled into it.
            if (screenWidth >= sourceWidth && screenHeight >= sourceHeight) {
                //先放大
                double scaleFactor = Math.max(
                        (float) widthOfCanvas / currentBackgroundBitmap.getWidth(),
                        (float) heightOfCanvas / currentBackgroundBitmap.getHeight());
                float enlarge = (float) (scaleFactor * 1.1);
                float newsize_x = enlarge * currentBackgroundBitmap.getWidth();
                float newsize_y = enlarge * currentBackgroundBitmap.getHeight();
                source = Bitmap.createScaledBitmap(currentBackgroundBitmap, (int) newsize_x, (int) newsize_y, true);
            }
            // A preview is cropped to its own canvas instead of the wallpaper manager's desired
            // size.
            if (isPreview()) {
                screenWidth = widthOfCanvas;
                screenHeight = heightOfCanvas;

            }
            float scale = Math.max((float) (screenWidth) / sourceWidth,
                    (float) screenHeight / sourceHeight);
            //缩放后的尺寸
            float targetWidth = scale * sourceWidth;
            float targetHeight = scale * sourceHeight;

            float left = (screenWidth - targetWidth) / 2;
            float top = (screenHeight - targetHeight) / 2;
            RectF targetRect = new RectF(left, top, left + targetWidth, top
                    + targetHeight);
            // The result uses the source's pixel config and becomes the new
            // currentBackgroundBitmap.
            Bitmap dest = Bitmap.createBitmap(
                    screenWidth,
                    screenHeight,
                    source.getConfig());
            Canvas canvas = new Canvas(dest);
            canvas.drawBitmap(source, null, targetRect, null);
            return dest;
        }


        /*
         * 更新彩虹背景图
         */
        private void updateRainbow() {
            Log.i(TAG, "updateRainbow() called");
            if (currentRainbowBackgroundBitmap != null) {
                double scaleFactor = Math.max(
                        (float) widthOfCanvas / currentRainbowBackgroundBitmap.getWidth(),
                        (float) heightOfCanvas / currentRainbowBackgroundBitmap.getHeight());
                float scale = (float) (scaleFactor * 1.1);
                float newsize_x = scale * currentRainbowBackgroundBitmap.getWidth();
                float newsize_y = scale * currentRainbowBackgroundBitmap.getHeight();
                currentRainbowBackgroundBitmap = Bitmap.createScaledBitmap(currentRainbowBackgroundBitmap, (int) newsize_x,
                        (int) newsize_y, true);
            }
        }

        /*
         * 初始化彩虹背景图
         */
        private void initRainbow() {
            Log.i(TAG, "initRainbow() called");
            if (currentRainbowBackgroundBitmap == null) {
                currentRainbowBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rainbow);
            }
        }

        /**
         * drawPaper calls this on every frame while the rainbow is off. The null and isRecycled
         * checks make calls after the first do nothing.
         */
        private void clearRainbow() {
            Log.i(TAG, "clearRainbow() called");
            if (currentRainbowBackgroundBitmap != null && !currentRainbowBackgroundBitmap.isRecycled()) {
                Log.e(TAG, "Bitmap will be recycled!");
                currentRainbowBackgroundBitmap.recycle();
                currentRainbowBackgroundBitmap = null;
            }
        }
    }


}
