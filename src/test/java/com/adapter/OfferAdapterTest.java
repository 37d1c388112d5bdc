/*
 * Serves a 12 x 8 green PNG from a local HTTP server and shows two offers through OfferAdapter in
 * a RecyclerView, only the first with a preview URL. The test checks the row names, that Picasso
 * loads the preview into the first row, and that a row click reports its position and offer. It
 * then checks that addOffer reports an insertion at the end and that setOfferList replaces every
 * row. The server is created in the test and stopped after it.
 */
package com.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvofen.Creative;
import com.pelvofen.Offer;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;
import com.tech.radhaswami.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfferAdapterTest {

    private HttpServer server;

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Creatives are set only when a preview URL is given, so an offer built with null has none to
     * load.
     */
    private static Offer offer(String name, String previewUrl) {
        Offer offer = new Offer();
        offer.setName(name);
        if (previewUrl != null) {
            Creative creative = new Creative();
            creative.setPreviewUrl(previewUrl);
            offer.setCreatives(List.of(creative));
        }
        return offer;
    }

    /**
     * Measures and lays out at 480 x 800 so the RecyclerView binds rows for the adapter's current
     * contents, then reads each attached row's name text in order.
     */
    private static List<String> shownNames(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    @Test
    public void rowsBindOffersLoadPreviewsAndReportClicks() throws Exception {
        Bitmap preview = Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888);
        preview.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        preview.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/preview.png", exchange -> {
            // The declared length equals the PNG size, so the client reads the whole body.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/preview.png";

        // Registers Picasso's provider under this app's authority so the shared Picasso instance
        // gets a context inside the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.tech.radhaswami.com.squareup.picasso");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rows = new RecyclerView(activity);
        rows.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(rows);
        List<Offer> offers = new ArrayList<>(Arrays.asList(offer("First", url), offer("No creatives", null)));
        OfferAdapter adapter = new OfferAdapter(activity, offers);
        rows.setAdapter(adapter);
        List<Object> clicks = new ArrayList<>();
        adapter.setOnItemClickListener((view, position, offer) -> {
            clicks.add(position);
            clicks.add(offer);
        });
        assertEquals(List.of("First", "No creatives"), shownNames(rows));

        ImageView image = rows.getChildAt(0).findViewById(R.id.image);
        // The download runs on another thread and its result arrives through the main looper. Each
        // round advances that looper by 50 ms and sleeps 20 ms of real time, stopping once a
        // drawable appears or after 200 rounds.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        // 12 is the served picture's width, so it reached the view at its own size.
        assertEquals(12, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        rows.getChildAt(1).performClick();
        // The listener adds the position and then the offer, so one click yields exactly these two
        // entries.
        assertEquals(List.of(1, offers.get(1)), clicks);

        List<Integer> inserted = new ArrayList<>();
        // Only the start of each inserted range is recorded.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });
        adapter.addOffer(offer("Added", null));
        // One insertion at position 2, just after the two existing offers.
        assertEquals(List.of(2), inserted);
        assertEquals(List.of("First", "No creatives", "Added"), shownNames(rows));
        // Only the new row may remain, so the adapter must report the whole list as changed, not
        // an insertion.
        adapter.setOfferList(new ArrayList<>(List.of(offer("Replaced", null))));
        assertEquals(List.of("Replaced"), shownNames(rows));
    }
}
