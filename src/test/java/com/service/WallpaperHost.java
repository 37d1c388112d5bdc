package com.service;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tech.radhaswami.R;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Host stand-in: does Android's part in running the live wallpaper, which Robolectric does not.
 * It binds the service, takes an engine, attaches it as the wallpaper picker's preview does, gives
 * it a surface backed by a Bitmap and lets the main looper run the frames.
 */
public class WallpaperHost {

    /** One drawBitmap call on the frame: the bitmap and its left edge (NaN when by matrix). */
    public static final class Draw {
        public final Bitmap bitmap;
        public final float x;

        Draw(Bitmap bitmap, float x) {
            this.bitmap = bitmap;
            this.x = x;
        }
    }

    public final Context context;
    public WallpaperService.Engine engine;
    public SurfaceHolder holder;
    public final Bitmap frame;
    /** Frames posted to the surface, and the draws of the last one. */
    public int frames;
    public List<Draw> lastFrame = new ArrayList<>();
    private List<Draw> drawing = new ArrayList<>();

    public WallpaperHost(Context context) {
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        frame = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
    }

    /** Saves the settings as the user would, then starts the wallpaper and its first frame. */
    public WallpaperHost start(Map<String, String> settings) throws Exception {
        for (int sound : new int[] {R.raw.bubble, R.raw.bubble2}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + context.getPackageName() + "/" + sound), new ShadowMediaPlayer.MediaInfo(200, 0));
        }
        for (Map.Entry<String, String> setting : settings.entrySet()) {
            setting(setting.getKey(), setting.getValue());
        }
        engine = Robolectric.setupService(LivewallpaperService.class).onCreateEngine();
        Class<?> wrapperClass = Class.forName(WallpaperService.class.getName() + "$IWallpaperEngineWrapper");
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        Object wrapper = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, wrapperClass);
        ReflectionHelpers.setField(wrapper, "mIsPreview", true);
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        holder = engine.getSurfaceHolder();
        ReflectionHelpers.callInstanceMethod(holder, "setSurfaceFrameSize",
                ReflectionHelpers.ClassParameter.from(int.class, frame.getWidth()),
                ReflectionHelpers.ClassParameter.from(int.class, frame.getHeight()));
        ReflectionHelpers.setField(holder, "mSurface", new FrameSurface());
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        return this;
    }

    public void setting(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    /** Lets the main looper run for that long, as the frames' handler is bound to it. */
    public void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs until n more frames have been posted. */
    public void runFrames(int n) {
        int until = frames + n;
        for (int millis = 0; frames < until; millis++) {
            if (millis > n * 1000) {
                throw new AssertionError("the wallpaper stopped drawing");
            }
            run(1);
        }
    }

    public void touch(float x, float y) {
        long now = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /** A field of the engine, read as the test's view into its state. */
    @SuppressWarnings("unchecked")
    public <T> T field(String name) {
        return (T) ReflectionHelpers.getField(engine, name);
    }

    /** How many draws of the last frame were of a bitmap of that size. */
    public int drawn(int width, int height) {
        int n = 0;
        for (Draw draw : lastFrame) {
            if (draw.bitmap.getWidth() == width && draw.bitmap.getHeight() == height) {
                n++;
            }
        }
        return n;
    }

    /** A surface that locks a Canvas on the frame bitmap and records what is drawn on it. */
    private class FrameSurface extends Surface {
        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public Canvas lockCanvas(Rect inOutDirty) {
            return new Canvas(frame) {
                @Override
                public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                    drawing.add(new Draw(bitmap, left));
                    super.drawBitmap(bitmap, left, top, paint);
                }

                @Override
                public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
                    drawing.add(new Draw(bitmap, Float.NaN));
                    super.drawBitmap(bitmap, matrix, paint);
                }
            };
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            frames++;
            lastFrame = drawing;
            drawing = new ArrayList<>();
        }
    }

    /**
     * Robolectric's MediaStore answers every picture with a blank bitmap; this shadow lets the
     * platform's own getBitmap read the picture through the content resolver, as Android does.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class RealMediaStoreImages {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            return reflector(Images.class).getBitmap(resolver, uri);
        }

        @ForType(MediaStore.Images.Media.class)
        interface Images {
            @Static
            @Direct
            Bitmap getBitmap(ContentResolver resolver, Uri uri);
        }
    }
}
