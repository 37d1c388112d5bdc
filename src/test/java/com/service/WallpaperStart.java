package com.service;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The README's start command (kept out of the plain test run by its name): runs the wallpaper
 * through WallpaperHost with the settings given as -Dwallpaper.<key>=<value>, touches the middle
 * of the screen once and writes the last frame to target/wallpaper.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperHost.RealMediaStoreImages.class)
public class WallpaperStart {

    @Test
    public void run() throws Exception {
        Map<String, String> settings = new HashMap<>();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("wallpaper.")) {
                settings.put(name.substring("wallpaper.".length()), System.getProperty(name));
            }
        }
        WallpaperHost host = new WallpaperHost(RuntimeEnvironment.getApplication()).start(settings);
        host.run(3000);
        host.touch(host.frame.getWidth() / 2f, host.frame.getHeight() / 2f);
        host.run(2000);
        File png = new File("target/wallpaper.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            host.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wallpaper drew " + host.frames + " frames with settings " + settings
                + "; last frame: " + png);
    }
}
