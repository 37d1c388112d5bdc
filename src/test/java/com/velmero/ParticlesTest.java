/*
 * Checks the movement rules of Bubble, Leaves, LeavesAnother, Cloud and Rain inside bounds of
 * height 100 and width 50, using 20 by 20 pictures. assertCycles drives one element through a full
 * pass and back to its wrap point, and assertBounces drives repeated touches and checks the
 * shrinking push away from the finger. The recording canvas is shared state: its overridden
 * drawBitmap calls draw nothing and only store the top edge or a copy of the matrix. Rain's
 * position and LeavesAnother's turn are read from those records.
 */
package com.velmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bubble.Bubble;
import com.bubble.Cloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** The rules of the wallpaper's elements: movement, wrap at the bounds, bounce and its reset. */
@RunWith(RobolectricTestRunner.class)
public class ParticlesTest {

    /**
     * The 20 pixel side sets the off-screen points the tests expect, such as -20 above the top and
     * 100 + 20 = 120 below the bottom.
     */
    private final Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
    /** Where the last plain drawBitmap put its picture, and the matrices of the others. */
    private float drawnY;
    /**
     * Each matrix is copied, so the record keeps its values from draw time even if the passed
     * matrix changes later.
     */
    private final List<Matrix> drawnMatrices = new ArrayList<>();
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(50, 100, Bitmap.Config.ARGB_8888)) {
        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            drawnY = top;
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
            drawnMatrices.add(new Matrix(matrix));
        }
    };

    /**
     * Steps until the position is at start (where a wrap puts it), then checks that it moves
     * steadily towards end, never past it, and wraps back to start.
     */
    private static void assertCycles(Runnable step, Supplier<Float> position, float start, float end) {
        int steps = 0;
        // Exact float equality is intended here, because a wrap sets the position exactly to
        // start; the cap of 1000 steps fails the test instead of looping forever.
        while (position.get() != start) {
            step.run();
            assertTrue("never reached " + start, ++steps < 1000);
        }
        float distance = 0;
        for (int i = 0; i < 1000; i++) {
            step.run();
            if (position.get() == start) {
                return;
            }
            // Distance from start must grow on every step and stay short of the whole span: from
            // 120 towards -20, every position must lie less than 140 from 120.
            float now = Math.abs(position.get() - start);
            assertTrue(now > distance);
            assertTrue(now < Math.abs(end - start));
            distance = now;
        }
        fail("never wrapped");
    }

    @Test
    public void particlesMoveAndWrapAtTheBounds() {
        // bounds: height 100, width 50, pictures 20 x 20
        Bubble bubble = new Bubble(picture, picture, picture, 100, 50, null, true);
        assertCycles(() -> bubble.handleFalling(false), bubble::getY, 120, -20);
        assertCycles(() -> bubble.handleFalling(true), bubble::getY, -20, 120);
        Leaves leaf = new Leaves(picture, 100, 50);
        assertCycles(() -> leaf.handleFalling(true), leaf::getY, -20, 120);
        assertCycles(() -> leaf.handleFalling(false), leaf::getY, 120, -20);
        LeavesAnother other = new LeavesAnother(picture, 100, 50);
        assertCycles(() -> other.handleFalling(true), other::getY, -20, 120);
        Cloud cloud = new Cloud(picture, 100, 50);
        assertCycles(() -> cloud.handleFalling(true), cloud::getX, -20, 70);
        assertCycles(() -> cloud.handleFalling(false), cloud::getX, 50, -20);
        // The cloud must stay in the top third of the height, below 100 / 3 ≈ 33.3.
        assertTrue(cloud.getY() < 100 / 3f);
        Rain rain = new Rain(picture, 100, 50);
        // Rain's position is read by drawing it and taking the top edge that the plain drawBitmap
        // override recorded.
        Supplier<Float> rainY = () -> {
            rain.drawLeaf(canvas, null);
            return drawnY;
        };
        assertCycles(() -> rain.handleFalling(true), rainY, -20, 120);
        assertCycles(() -> rain.handleFalling(false), rainY, 120, -20);
    }

    private static void assertBounces(Supplier<Float> x, Supplier<Float> y, BiConsumer<Float, Float> touch,
                                      BooleanSupplier touched) {
        float x0 = x.get();
        float y0 = y.get();
        // the finger is right of and below the centre: the element moves left and up
        touch.accept(x0 + 11, y0 + 11);
        // The first push is 8 on each axis. The second is 8 × 0.9 = 7.2, and the 20th is 8 ×
        // 0.9^19 ≈ 1.08. After that the next value, ≈ 0.97, falls below 1.
        assertEquals(x0 - 8, x.get(), 0.001f);
        assertEquals(y0 - 8, y.get(), 0.001f);
        touch.accept(x0 + 11, y0 + 11);
        assertEquals(x0 - 8 - 7.2f, x.get(), 0.001f);
        // 8 shrinks by a tenth a step; below 1, after 20 steps, the bounce ends and resets
        for (int i = 2; i < 20; i++) {
            // Touches 3 to 20 must each find the element still touched; after the 20th, touched
            // must be false.
            assertTrue(touched.getAsBoolean());
            touch.accept(x0 + 11, y0 + 11);
        }
        assertFalse(touched.getAsBoolean());
        float x1 = x.get();
        // With the finger now 100 to the left, a full push of 8 to the right shows that the bounce
        // has reset.
        touch.accept(x1 - 100, y.get());
        assertEquals(x1 + 8, x.get(), 0.001f);
    }

    @Test
    public void touchedParticlesBounceAwayUntilTheBounceDiesOut() {
        Leaves leaf = new Leaves(picture, 100, 50);
        // handleTouched is only exercised on an element already marked as touched.
        leaf.setTouched(true);
        assertBounces(leaf::getX, leaf::getY, leaf::handleTouched, leaf::isTouched);
        LeavesAnother other = new LeavesAnother(picture, 100, 50);
        other.setTouched(true);
        assertBounces(other::getX, other::getY, other::handleTouched, other::isTouched);
        Cloud cloud = new Cloud(picture, 100, 50);
        cloud.setTouched(true);
        assertBounces(cloud::getX, cloud::getY, cloud::handleTouched, cloud::isTouched);
    }

    @Test
    public void leavesAnotherTurnsAsItIsDrawn() {
        LeavesAnother leaf = new LeavesAnother(picture, 100, 50);
        leaf.drawLeaf(canvas, null);
        leaf.drawLeaf(canvas, null);
        float[] first = new float[9];
        float[] second = new float[9];
        // JUnit makes a new test instance for each test, so the list starts empty and holds
        // exactly these two draws.
        drawnMatrices.get(0).getValues(first);
        drawnMatrices.get(1).getValues(second);
        // rotated by -5 and then -15 degrees: the cosines on the diagonal differ
        assertEquals(Math.cos(Math.toRadians(5)), first[Matrix.MSCALE_X], 0.001);
        assertEquals(Math.cos(Math.toRadians(15)), second[Matrix.MSCALE_X], 0.001);
        // The cosine is the same for either sign of the angle, so the skew entries, which carry
        // the sines, show that the two turns really differ.
        assertNotEquals(first[Matrix.MSKEW_X], second[Matrix.MSKEW_X], 0.001);
    }
}
