/*
 * Lays out a ListView fed by ImageAdapter with the two built-in backgrounds and position 1 chosen.
 * Each row must show its picture name, be checked only at the chosen position, and carry a picture
 * decoded down to 120 pixels wide. A checked row view reused for another position must lose its
 * check.
 */
package com.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;

import com.common.Utility;
import com.pelvofen.ResourceInfo;
import com.tech.radhaswami.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageAdapterTest {

    @Test
    public void rowsShowEachPictureDownscaledWithTheChosenOneChecked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        activity.setContentView(list);
        List<ResourceInfo> pictures = Utility.getResources("background");
        // The last argument is the chosen position, which the loop below expects to be the only
        // checked row.
        ImageAdapter adapter = new ImageAdapter(activity, new CharSequence[0], R.layout.image_row, pictures, 1);
        list.setAdapter(adapter);
        // Measuring and laying out at a fixed 480 x 800 makes the ListView create its child rows;
        // before this getChildCount is 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(pictures.size(), list.getChildCount());
        for (int i = 0; i < pictures.size(); i++) {
            View row = list.getChildAt(i);
            CheckedTextView check = row.findViewById(R.id.check);
            assertEquals(pictures.get(i).getName(), check.getText().toString());
            assertEquals(i == 1, check.isChecked());
            // 480 x 800 is decoded at a quarter to fit 120 x 90: the smaller of 800/90 and 480/120
            ImageView image = row.findViewById(R.id.image);
            assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        }
        // the checked row's view, reused for another position while scrolling, is not checked there
        View reused = adapter.getView(0, list.getChildAt(1), list);
        // Passing row 1's view as convertView makes the adapter rebind it for position 0, as
        // during scrolling.
        assertFalse(((CheckedTextView) reused.findViewById(R.id.check)).isChecked());
    }
}
