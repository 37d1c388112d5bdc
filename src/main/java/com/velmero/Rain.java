package com.velmero;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Rain {

    private Bitmap bitmap;

    private float x, y, speedY;
    private int width, height;

    private boolean touched;
    private int heightBound;
    private float rawX;


    public Rain(Bitmap bitmap2, int bounds_height, int screen_width) {
        Random rand = new Random();

        //This is the speed of the drop, faster than the other particles
        this.speedY = rand.nextFloat() * 8 + 8;

        width = bitmap2.getWidth();
        height = bitmap2.getHeight();

        bitmap = Bitmap.createScaledBitmap(bitmap2, width, height, true);
        rawX = rand.nextFloat() * screen_width;
        x = rawX;
        y = -bitmap.getHeight();
        heightBound = bounds_height + bitmap.getHeight();

        touched = false;
    }


    public boolean isTouched() {
        return touched;
    }

    public void drawLeaf(Canvas canvas, Paint paint) {
        try {
            canvas.drawBitmap(bitmap, x, y, paint);
        } catch (Exception e) {
        }
    }


    public void handleFalling(boolean fallingDown) {
        if (fallingDown) {
            //if a drop is falling, we move it straight down
            y += speedY;

            if (y >= heightBound) {
                //if the drop is going out of bounds, we reset it at the top of the screen at its starting x.
                y = -bitmap.getHeight();
                x = rawX;
            }

        } else {
            //if a drop is rising, we move it straight up
            y -= speedY;

            if (y <= -bitmap.getHeight()) {
                //if the drop is going out of bounds, we reset it at the bottom of the screen at its starting x.
                y = heightBound;
                x = rawX;
            }

        }
    }

}
