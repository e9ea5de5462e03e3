/*
 * Inflates under the app theme each layout that has an XML file in src/main/res/layout, and calls
 * the static inflate(LayoutInflater, ViewGroup, boolean) of each class whose source file ends in
 * Binding.java in the two listed packages. Failures are collected as text so that one run reports
 * all of them, and then both success counts are checked.
 */
package com.talsadex.patient.databinding;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.talsadex.patient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/** Every layout of src/main/res/layout and every binding class's inflate() inflate under the app's theme. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    private static final String[] BINDING_PACKAGES = {"com.talsadex.patient.databinding", "com.talsadex.squarecamerarecorder.databinding"};

    private static LayoutInflater inflater() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.MyTheme);
        return activity.getLayoutInflater();
    }

    @Test
    public void everyLayoutAndBindingInflates() throws Exception {
        LayoutInflater inflater = inflater();
        List<String> failures = new ArrayList<>();
        int layouts = 0;
        for (Field f : R.layout.class.getFields()) {
            String name = f.getName();
            // R.layout can also hold ids whose XML is not in this module's layout folder. Those
            // are skipped. The path is resolved against the working directory.
            if (!new File("src/main/res/layout/" + name + ".xml").exists()) {
                continue;
            }
            try {
                // Passing a parent with attachToRoot false lets the root's layout_* attributes be
                // read without adding the view to that parent.
                View v = inflater.inflate(f.getInt(null), new FrameLayout(inflater.getContext()), false);
                // The view is measured at exactly 1080 px wide and at most 1920 px tall, then laid
                // out, so errors that appear only during measure or layout also count as failures.
                v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                v.layout(0, 0, 1080, v.getMeasuredHeight());
                if (name.equals("activity_lead_generation_map")) {
                    // from() throws unless the bottom_sheet view is a CoordinatorLayout child with
                    // a BottomSheetBehavior, so this also checks the map screen's sheet.
                    BottomSheetBehavior.from(v.findViewById(R.id.bottom_sheet));
                }
                layouts++;
            } catch (Throwable t) {
                failures.add("layout " + name + ": " + chain(t));
            }
        }
        int bindings = 0;
        for (String pkg : BINDING_PACKAGES) {
            for (String file : new File("src/main/java/" + pkg.replace('.', '/')).list()) {
                if (!file.endsWith("Binding.java")) {
                    continue;
                }
                String type = pkg + "." + file.substring(0, file.length() - 5);
                // the map screen's fragment id may be added to an activity once only
                LayoutInflater in = type.endsWith("ActivityLeadGenerationMapBinding") ? inflater() : inflater;
                try {
                    Class.forName(type).getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                            .invoke(null, in, new FrameLayout(in.getContext()), false);
                    bindings++;
                } catch (InvocationTargetException e) {
                    failures.add("binding " + type + ": " + chain(e.getCause()));
                }
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
        // Fixed counts make a layout or binding that is skipped or no longer found fail the test
        // as well.
        assertEquals(144, layouts);
        assertEquals(135, bindings);
    }

    /**
     * Joins up to six links of the cause chain, each with its first three stack frames, into one
     * line.
     */
    private static String chain(Throwable t) {
        StringBuilder sb = new StringBuilder();
        for (int depth = 0; t != null && depth < 6; depth++, t = t.getCause()) {
            sb.append(" <- ").append(t);
            StackTraceElement[] st = t.getStackTrace();
            for (int i = 0; i < Math.min(3, st.length); i++) {
                sb.append(" @").append(st[i]);
            }
        }
        return sb.toString();
    }
}
