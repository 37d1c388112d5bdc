/*
 * Drives the live wallpaper engine through WallpaperHost: start it with a settings map, run
 * frames, read engine fields by name, and inspect the bitmaps each frame drew. It also changes
 * settings, touches the screen and sends offsets. The tests cover spawning and draw order,
 * bursting and bouncing on touch, live settings changes, an own background picture with a
 * fallback, home screen scrolling and teardown. Each test starts its own host and keeps it in the
 * host field for the helpers below.
 */
package com.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;

import com.bubble.Bubble;
import com.velmero.Flowers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperHost.RealMediaStoreImages.class)
public class LivewallpaperServiceTest {

    private WallpaperHost host;

    private WallpaperHost start(Map<String, String> settings) throws Exception {
        host = new WallpaperHost(RuntimeEnvironment.getApplication()).start(settings);
        return host;
    }

    /**
     * Reads a list field of the engine by name and returns its length.
     */
    private int size(String list) {
        return host.<List<?>>field(list).size();
    }

    @Test
    public void framesSpawnElementsAndDrawBackgroundForegroundAndFog() throws Exception {
        start(Collections.emptyMap());
        host.runFrames(25);
        // After 25 frames the counter reads 24, so the first frame runs with count 0.
        int frame = host.<Integer>field("count");
        assertEquals(24, frame);
        // every 10th frame (0, 10, 20) spawns one of each, bubbles and rain one every frame too
        for (String list : new String[] {"cloudList", "flowerList", "heartsList", "firefliesList"}) {
            assertEquals(list, 3, size(list));
        }
        // Rain and bubbles also spawn once per frame, so 25 frames give 25 drops; bubbles add the
        // three from the 10th frames, giving 28.
        assertEquals(25, size("rainList"));
        assertEquals(25 + 3, size("bubbleList"));
        // Draws are in order: the background first, then the rainbow, with the fog last and the
        // foreground somewhere between.
        List<WallpaperHost.Draw> draws = host.lastFrame;
        assertSame(host.field("currentBackgroundBitmap"), draws.get(0).bitmap);
        assertSame(host.field("currentRainbowBackgroundBitmap"), draws.get(1).bitmap);
        assertSame(host.field("currentFogBackgroundBitmap"), draws.get(draws.size() - 1).bitmap);
        Bitmap foreground = host.field("currentForegroundBitmap");
        assertTrue(draws.stream().anyMatch(d -> d.bitmap == foreground));
        // 20 matches the default amount read in the teardown test; the settings test lowers the
        // same count to 3 with leaf_number while the list holds more.
        assertEquals(20, host.drawn(60, 60));
        assertEquals(3, host.drawn(140, 56));
    }

    private void touchCentre(float x, float y, Bitmap bitmap) {
        // one pixel off the centre: the engine skips an element whose centre is exactly at x
        host.touch(x + bitmap.getWidth() / 2f + 1, y + bitmap.getHeight() / 2f + 1);
    }

    @Test
    public void touchBurstsBubbleWithPopUnlessMutedAndBouncesFlower() throws Exception {
        // "1" mutes sound from the start, so the first burst below must stay silent.
        start(Map.of("music_mute", "1"));
        host.runFrames(12);
        // mediaPlayer1 is the player that the bursts are expected to start.
        MediaPlayer pop = host.field("mediaPlayer1");
        List<Bubble> bubbles = host.field("bubbleList");
        Bubble bubble = bubbles.get(0);
        touchCentre(bubble.getX(), bubble.getY(), bubble.getBitmap());
        host.runFrames(1);
        // One frame after the touch the bubble is out of the list, yet that frame drew both of its
        // broken pictures.
        assertFalse(bubbles.contains(bubble));
        Bitmap broken1 = host.field("bubblebroken1");
        Bitmap broken2 = host.field("bubblebroken2");
        assertTrue(host.lastFrame.stream().anyMatch(d -> d.bitmap == broken1));
        assertTrue(host.lastFrame.stream().anyMatch(d -> d.bitmap == broken2));
        // other bubbles under the finger burst on the next frames, one slot a frame
        host.runFrames(8);
        // Still muted, so no burst in those frames starts the pop.
        assertFalse(pop.isPlaying());

        // Unmuting takes effect on the next frame, since Bubble is handed the mute setting at each
        // draw.
        host.setting("music_mute", "0");
        host.runFrames(1);
        bubble = bubbles.get(0);
        touchCentre(bubble.getX(), bubble.getY(), bubble.getBitmap());
        host.runFrames(1);
        assertFalse(bubbles.contains(bubble));
        // The burst bubble's next draw starts the player because mute is now off.
        assertTrue(pop.isPlaying());

        // With 12 plus 10 frames run, the first flower spawned at frame 0 is still in the list.
        Flowers flower = host.<List<Flowers>>field("flowerList").get(0);
        float x = flower.getX();
        float y = flower.getY();
        touchCentre(x, y, flower.getBitmap());
        host.runFrames(1);
        // the finger is right of and below the centre: the flower moves left and up, not on
        assertEquals(x - 8, flower.getX(), 0.001f);
        assertEquals(y - 8, flower.getY(), 0.001f);
    }

    @Test
    public void settingsChangeTheRunningWallpaper() throws Exception {
        start(Collections.emptyMap());
        host.runFrames(21);
        // Lowering leaf_number limits what is drawn without trimming the list.
        host.setting("leaf_number", "3");
        host.runFrames(1);
        assertTrue(size("bubbleList") > 3);
        assertEquals(3, host.drawn(60, 60));

        // A new flower colour empties the flower list at once; new flowers come only on later 10th
        // frames.
        host.setting("leaves_color", "2");
        assertEquals(0, size("flowerList"));
        host.runFrames(20);
        Bitmap second = host.field("flowerbitmap2");
        assertEquals(2, size("flowerList"));
        for (Flowers flower : host.<List<Flowers>>field("flowerList")) {
            // sameAs compares size and pixels, so each flower must show the second flower picture,
            // not the same object.
            assertTrue(second.sameAs(flower.getBitmap()));
        }

        // saving the direction that is already in force keeps the bubbles rising
        host.setting("leaf_moving_direction", "1");
        assertFalse(host.<Boolean>field("fallingDown"));
        // "0" switches to falling down.
        host.setting("leaf_moving_direction", "0");
        assertTrue(host.<Boolean>field("fallingDown"));

        // Each element has its own "_visible" setting; with all of them off the next frame must
        // leave every list empty.
        String[] elements = {"cloud", "rain", "bubble", "flower", "heart", "firefly"};
        for (String element : elements) {
            host.setting(element + "_visible", "0");
        }
        host.setting("rainbow_visible", "0");
        host.runFrames(1);
        for (String list : new String[] {"cloudList", "rainList", "bubbleList", "flowerList",
                "heartsList", "firefliesList"}) {
            assertEquals(list, 0, size(list));
        }
        // Hiding the rainbow drops its bitmap, not just its draw.
        assertNull(host.field("currentRainbowBackgroundBitmap"));
        // background, foreground and the fog are all that is drawn
        List<Bitmap> shown = List.of(host.field("currentBackgroundBitmap"),
                host.field("currentForegroundBitmap"), host.field("currentFogBackgroundBitmap"));
        assertTrue(host.lastFrame.stream().allMatch(d -> shown.contains(d.bitmap)));
        // Pixels are read from the frame bitmap itself: the upper left point must be mostly blue
        // and the lower one mostly red, so the pictures were really painted, not only recorded.
        int sky = host.frame.getPixel(5, 300);
        int ground = host.frame.getPixel(160, 460);
        assertTrue(Color.blue(sky) > Color.red(sky) + 40);
        assertTrue(Color.red(ground) > Color.blue(ground) + 40);

        // Turning bubbles back on spawns one straight away, before any frame runs.
        host.setting("bubble_visible", "1");
        assertEquals(1, size("bubbleList"));
    }

    @Test
    public void ownPictureBecomesBackgroundAndUnreadableOneFallsBackToFirstBuiltIn() throws Exception {
        start(Collections.emptyMap());
        Bitmap own = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        own.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        own.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Registers the PNG with the shadow content resolver, so opening this URI returns its
        // bytes.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(host.context.getContentResolver()).registerInputStream(picture,
                new ByteArrayInputStream(png.toByteArray()));
        // A "pathData:" value names an own picture by URI, which the engine decodes into the
        // background.
        host.setting("paper_background", "pathData:" + picture);
        Bitmap background = host.field("currentBackgroundBitmap");
        assertEquals(Color.RED, background.getPixel(160, 235));

        // A file that cannot be opened must leave the first built-in background in place, whose
        // pixel at this point is checked below.
        host.setting("paper_background", "pathData:" + Uri.fromFile(new File("/nonexistent/gone.png")));
        background = host.field("currentBackgroundBitmap");
        assertEquals(Color.rgb(20, 30, 90), background.getPixel(160, 235));
    }

    @Test
    public void homeScreenScrollingMovesBackground() throws Exception {
        start(Collections.emptyMap());
        host.runFrames(2);
        // With no offsets yet the background is drawn at x 0.
        assertEquals(0, host.lastFrame.get(0).x, 0);
        // The fifth argument, the x pixel offset, is -100, so the next frame shifts the background
        // and the fog by that amount.
        host.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -100, 0);
        host.runFrames(1);
        assertEquals(-100, host.lastFrame.get(0).x, 0);
        assertEquals(-100, host.lastFrame.get(host.lastFrame.size() - 1).x, 0);
    }

    @Test
    public void teardownStopsFramesFreesBitmapsAndUnregisters() throws Exception {
        start(Collections.emptyMap());
        host.runFrames(3);
        // Destroying the surface must stop frames, release the background and clear the element
        // lists.
        host.engine.onSurfaceDestroyed(host.holder);
        int frames = host.frames;
        // No frame may run here: the count taken before must stay the same.
        host.run(500);
        assertEquals(frames, host.frames);
        assertNull(host.field("currentBackgroundBitmap"));
        assertEquals(0, size("bubbleList"));

        // After onDestroy a settings change must no longer reach the engine, so amount keeps its
        // default of 20.
        host.engine.onDestroy();
        host.setting("leaf_number", "7");
        assertEquals(20, (int) host.<Integer>field("amount"));
        // Both media players must end up released.
        for (String player : new String[] {"mediaPlayer", "mediaPlayer1"}) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(host.<MediaPlayer>field(player)).getState());
        }
    }
}
