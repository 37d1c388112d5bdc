/*
 * Keeps one cloud picture drifting sideways across the sky at a random speed, at a height chosen
 * in the upper third of the bound. handleFalling moves it one step per call and wraps it to the
 * far edge once it leaves, restoring its starting height. While touched is set, handleTouched
 * pushes it away from the touch point by an offset that shrinks each call, and clears touched once
 * that offset falls below 1.
 */
package com.bubble;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Cloud {

    private Bitmap bitmap;

    private float x, y, speedX, bounceOffset, rawY;
    private int width, height, widthBound;
    private boolean touched;


    public Cloud(Bitmap bitmap2, int bound_height, int bound_width) {
        Random rand = new Random();

        //This is the speed of the particle
        this.speedX = rand.nextFloat() * 2 + 0.5f;

        width = bitmap2.getWidth();
        height = bitmap2.getHeight();

        bitmap = Bitmap.createScaledBitmap(bitmap2, width, height, true);
        // clouds keep to the upper third of the sky
        rawY = rand.nextFloat() * bound_height / 3;
        x = rand.nextFloat() * bound_width;
        y = rawY;
        // widthBound is one picture width past the right side, so the cloud wraps only after it
        // has fully left the screen.
        widthBound = bound_width + bitmap.getWidth();

        bounceOffset = 8;
        touched = false;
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

    public void drawCloud(Canvas canvas, Paint paint) {
        try {
            canvas.drawBitmap(bitmap, x, y, paint);
        } catch (Exception e) {
        }
    }

    public void handleFalling(boolean right) {
        if (right) {
            // drift to the right; past the right edge it comes back in at the left edge
            x += speedX;
            if (x >= widthBound) {
                x = -bitmap.getWidth();
                y = rawY;
            }
        } else {
            // drift to the left; past the left edge it comes back in at the right edge
            x -= speedX;
            if (x <= -bitmap.getWidth()) {
                // widthBound minus the width is bound_width, so the cloud comes back in with its
                // left edge on the right side of the screen.
                x = widthBound - bitmap.getWidth();
                y = rawY;
            }
        }
    }


    /**
     * Each axis moves away from the touch point: a centre at or left of x_bounce moves left, and
     * one at or above y_bounce moves up. Calls also undo any vertical drift, since the height is
     * only reset on wrap.
     */
    public void handleTouched(float x_bounce, float y_bounce) {
        float x1 = x + bitmap.getWidth() / 2.0f;
        float y1 = y + bitmap.getHeight() / 2.0f;

        if (x1 <= x_bounce) {
            x -= bounceOffset;
            if (y1 <= y_bounce) {
                y -= bounceOffset;
            } else {
                y += bounceOffset;
            }
        } else {
            x += bounceOffset;
            if (y1 <= y_bounce) {
                y -= bounceOffset;
            } else {
                y += bounceOffset;
            }
        }
        // The offset goes 8, 7.2, 6.48 and so on, so it first drops below 1 (about 0.97) on the
        // 20th call, which ends the bounce.
        bounceOffset *= 0.9;

        if (bounceOffset < 1) {
            // Resetting to 8 readies the next touch; clearing touched tells the caller to stop
            // calling this method.
            bounceOffset = 8;
            touched = false;
        }
    }

}
