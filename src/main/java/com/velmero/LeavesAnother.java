package com.velmero;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

public class LeavesAnother {

    private Bitmap bitmap;


    private float x, y, speedY, step;
    private int width, height;

    private boolean touched;
    private int heightBound;
    private float xOffset;
    private float bounceOffset;
    private float rawX;
    private Matrix matrix;
    private float deg = -5f;
    private float angle = 45f;
    private int degree = 0;

    public LeavesAnother(Bitmap bitmap2, int bounds_height, int screen_width) {
        Random rand = new Random();

        step = 0.001f;

        //This is the speed of the particle
        this.speedY = rand.nextFloat() * 3 + 1;

        float temp = rand.nextFloat() * 0.5f;
        if (temp <= 0.01) {
            temp = -1;
        }

        width = bitmap2.getWidth();
        height = bitmap2.getHeight();

        bitmap = Bitmap.createScaledBitmap(bitmap2, width, height, true);
        rawX = rand.nextFloat() * screen_width;
        x = rawX;
        y = -bitmap.getHeight();
        heightBound = bounds_height + bitmap.getHeight();

        bounceOffset = 8;
        touched = false;

        //Particles moving in -ve and +ve
        xOffset = rand.nextFloat() * 3f;
        if (xOffset >= 1.5) {
            xOffset -= 3.0f;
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

    public void drawLeaf(Canvas canvas, Paint paint) {
        try {
            canvas.drawBitmap(bitmap, rotateMe(), paint);

        } catch (Exception e) {
        }
    }


    public Matrix rotateMe() {

        Matrix matrix = new Matrix();
        matrix.postRotate(deg, (bitmap.getWidth() / 2), (bitmap.getHeight()) / 2);
        matrix.postTranslate(x, y); //bitmap translate x, y
        deg = (deg - 10) % 360;
        return matrix;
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
