package com.bubble;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;

import java.util.Random;

public class Bubble {

    private Bitmap bitmap;
    private Bitmap brokenBitmap1;
    private Bitmap brokenBitmap2;

    private float x, y, speedY;
    private int width, height;

    private boolean touched;
    private boolean burst;
    private int heightBound;
    private float xOffset;
    private float rawX;
    private MediaPlayer mediaPlayer;


    public Bubble(Bitmap bitmap2, Bitmap broken1, Bitmap broken2, int bounds_height, int screen_width,
                  MediaPlayer mediaPlayer, boolean mute) {
        Random rand = new Random();

        //This is the speed of the particle
        this.speedY = rand.nextFloat() * 3 + 1;

        width = bitmap2.getWidth();
        height = bitmap2.getHeight();

        bitmap = Bitmap.createScaledBitmap(bitmap2, width, height, true);
        brokenBitmap1 = broken1;
        brokenBitmap2 = broken2;
        rawX = rand.nextFloat() * screen_width;
        x = rawX;
        y = -bitmap.getHeight();
        heightBound = bounds_height + bitmap.getHeight();

        touched = false;
        // the sound setting comes again with every drawLeaf, so mute is not kept here
        this.mediaPlayer = mediaPlayer;

        //Particles moving in -ve and +ve
        xOffset = rand.nextFloat() * 3f;
        if (xOffset >= 1.5) {
            xOffset -= 3.0f;
        }
    }


    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean isTouched() {
        return touched;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * mute is the current sound setting: a bubble that has just burst pops unless it is set.
     */
    public void drawLeaf(Canvas canvas, Paint paint, boolean mute) {
        try {
            canvas.drawBitmap(bitmap, x, y, paint);
        } catch (Exception e) {
        }
        if (burst && !mute && mediaPlayer != null) {
            mediaPlayer.start();
        }
        burst = false;
    }


    public void handleFalling(boolean fallingDown) {
        if (fallingDown) {
            //if a particle is falling, we move it downwards
            y += speedY;
            x += xOffset;

            if (y >= heightBound) {
                //if the particle is going out of bounds, we reset it at the top of the screen at its starting x.
                y = -bitmap.getHeight();
                x = rawX;
            }

        } else {
            //if a particle is rising, we move it upwards
            y -= speedY;
            x += xOffset;

            if (y <= -bitmap.getHeight()) {
                //if the particle is going out of bounds, we reset it at the bottom of the screen at its starting x.
                y = heightBound;
                x = rawX;
            }

        }
    }


    /**
     * The bubble bursts where it is: the first broken picture is drawn now and the second one
     * replaces the bubble for the following drawLeaf, which plays the pop on player.
     */
    public void handleTouched(float x_bounce, float y_bounce, Canvas canvas, Paint paint, MediaPlayer player) {
        try {
            canvas.drawBitmap(brokenBitmap1, x, y, paint);
        } catch (Exception e) {
        }
        bitmap = brokenBitmap2;
        mediaPlayer = player;
        burst = true;
    }

}
