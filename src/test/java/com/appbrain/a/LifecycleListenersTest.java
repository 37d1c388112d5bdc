/*
 * Registers lifecycle listeners with package a three ways: directly on an activity, on a view
 * whose context wraps the activity, and on a view with the application context that is found
 * through its parent. Each recorder logs a() as resume, b() as pause and c() as destroy. The test
 * expects every listener to follow the activity's resume, pause and destroy, and a removed one to
 * get nothing after removal.
 */
package com.appbrain.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifecycleListenersTest {

    /**
     * The names logged here are the events that each call is expected to match in the assertions.
     */
    private static a.LifecycleListener recorder(List<String> calls) {
        return new a.LifecycleListener() {
            public void a() {
                calls.add("resume");
            }

            public void b() {
                calls.add("pause");
            }

            public void c() {
                calls.add("destroy");
            }
        };
    }

    @Test
    public void listenersFollowTheirActivityUntilRemovedOrDestroyed() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start();
        Activity activity = controller.get();
        FrameLayout content = new FrameLayout(activity);
        // one view's context wraps the activity, the other's is the application: found by its parent
        View wrapped = new View(new ContextWrapper(activity));
        View inApplication = new View(activity.getApplicationContext());
        content.addView(wrapped);
        content.addView(inApplication);
        activity.setContentView(content);
        List<String> direct = new ArrayList<>();
        List<String> byWrapped = new ArrayList<>();
        List<String> byParent = new ArrayList<>();
        a.LifecycleListener directListener = recorder(direct);
        // Registering on an activity returns the same listener object, which is later used to
        // remove it.
        assertSame(directListener, a.a(activity, directListener));
        a.a(wrapped, recorder(byWrapped));
        a.a(inApplication, recorder(byParent));

        // This first resume and pause cycle reaches all three listeners.
        controller.resume().pause();
        // Removes only the directly registered listener, so the second cycle and the destroy reach
        // just the two view-registered ones.
        a.a(directListener);
        controller.resume().pause().stop().destroy();
        assertEquals(List.of("resume", "pause"), direct);
        // stop leaves no entry: only resume, pause and destroy are recorded.
        List<String> whole = List.of("resume", "pause", "resume", "pause", "destroy");
        assertEquals(whole, byWrapped);
        assertEquals(whole, byParent);
    }
}
