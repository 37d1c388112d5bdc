package com.velmero;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.util.Random;

public class FireFlies {

    private Bitmap bitmap;

    private float x, y, speedY, step, bounceOffset,rawX, xOffset;
    private int width, height, widthBound, heightBound;
    private boolean touched;


    public FireFlies(Bitmap bitmap2, int bound_height, int bound_width) {
        Random rand = new Random();

        step = 0.01f;

        //This is the speed of the particle
        this.speedY = rand.nextFloat() * 3 + 1;

        // This will be used as a scaling factor for the bitmap.
        float temp = rand.nextFloat() * 0.5f;
        if (temp <= 0.01) {
            temp = 0.1f;
        }

        width = (int) (bitmap2.getWidth() * temp);
        height = (int) (bitmap2.getHeight() * temp);

        bitmap = Bitmap.createScaledBitmap(bitmap2, width, height, true);
        rawX = rand.nextFloat() * bound_height;
        x = rawX;
        y = -bitmap.getHeight();
        heightBound = bound_height + bitmap.getHeight();
        widthBound = bound_width + bitmap.getWidth();

        bounceOffset = 8;
        touched = false;
        xOffset = rand.nextFloat()*3f;
        if(xOffset>=1.5){
            xOffset -=3.0f;
        }
    }


    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getSpeedY() {
        return speedY;
    }

    public void setSpeedY(float speedY) {
        this.speedY = speedY;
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

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void drawFirefly(Canvas canvas, Paint paint) {
        try {
            Random rand = new Random();
            // the firefly is drawn only on about half of the frames, so it flickers
            int alpha = rand.nextInt(2);
            if(alpha==1) {
                canvas.drawBitmap(bitmap, x, y, paint);
            }
        } catch (Exception e) {
            Log.d("ExceptiondrawFirefly", ""+e  );
        }
    }

    public void handleFalling(boolean right) {
        if (right) {
            // move the particle sideways to the right
            x += speedY;
            y += xOffset;
            if (x >= widthBound) {
                // if the particle is going out of bounds, we reset it at the left edge of the screen
                x = -bitmap.getWidth();
                y = rawX;

            }

        } else {
            // move the particle upwards
            y -= speedY;
            x += xOffset;
            if (y <= -bitmap.getHeight()) {
                // if the particle is going out of bounds, we reset it at the bottom of the screen at its starting x
                y = heightBound;
                x = rawX;

            }

        }
    }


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
        bounceOffset *= 0.9;

        if (bounceOffset < 1) {
            bounceOffset = 8;
            touched = false;
        }
    }


}
