/*
 * Robolectric tests check that the generated resource indexes, the manifest, the LoadingImageView
 * attributes, the two ad layouts and the styles all resolve against the packaged resources at
 * runtime. Every test reads through the shared application context and its Resources, and no test
 * depends on another's state or run order.
 */
package com.gv.virtual.neighbor.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void everyConstantOfBothIndexesNamesItsResource() throws Exception {
        // The styleable class is skipped because its fields hold int arrays and attribute indexes
        // rather than resource ids, so getInt on them would throw or give a meaningless id.
        for (Class<?> r : new Class<?>[] {R.class, com.gv.virtual.neighbor.simulator.resources.R.class}) {
            for (Class<?> type : r.getClasses()) {
                if (type.getSimpleName().equals("styleable")) {
                    continue;
                }
                for (Field constant : type.getFields()) {
                    // The fields are static, so a null receiver is enough to read them.
                    int id = constant.getInt(null);
                    assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
                    assertEquals(constant.getName(), res.getResourceEntryName(id));
                }
            }
        }
    }

    @Test
    public void manifestLabelsTheApplicationAndNamesThePlayServicesVersion() throws Exception {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        // loadLabel resolves the manifest's application label, so this checks that the label
        // points at app_name.
        assertEquals(context.getString(R.string.app_name), info.loadLabel(pm).toString());
        assertEquals(res.getInteger(R.integer.google_play_services_version),
                info.metaData.getInt("com.google.android.gms.version"));
    }

    @Test
    public void loadingImageViewReadsItsAttributes() {
        TypedArray a = context.obtainStyledAttributes(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.circleCrop, "true")
                .addAttribute(R.attr.imageAspectRatio, "1.5")
                .addAttribute(R.attr.imageAspectRatioAdjust, "adjust_height")
                .build(), R.styleable.LoadingImageView);
        assertTrue(a.getBoolean(R.styleable.LoadingImageView_circleCrop, false));
        assertEquals(1.5f, a.getFloat(R.styleable.LoadingImageView_imageAspectRatio, 0f), 0f);
        // The enum name adjust_height is expected to be stored as the value 2.
        assertEquals(2, a.getInt(R.styleable.LoadingImageView_imageAspectRatioAdjust, 0));
    }

    @Test
    public void bothAdLayoutsInflateWithTheirViews() {
        // ad keeps the last inflated view after the loop, so the download button is checked only
        // on layout_consoli_full_ad_download, which must therefore stay last in the array.
        View ad = null;
        for (int layout : new int[] {R.layout.layout_consoli_full_ad, R.layout.layout_consoli_full_ad_download}) {
            ad = LayoutInflater.from(context).inflate(layout, null);
            assertNotNull(ad.findViewById(R.id.ad_image_view));
            assertEquals(R.drawable.frame_file, drawableResId(ad, R.id.iv_frame));
            assertEquals(R.drawable.close_button, drawableResId(ad, R.id.btn_close));
        }
        assertNotNull(ad.findViewById(R.id.btn_download));
    }

    private static int drawableResId(View ad, int id) {
        // This throws if the view is missing or is not an ImageView, and the shadow reports which
        // drawable resource the drawable was inflated from.
        return shadowOf(((ImageView) ad.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachStyleAppliesAsAThemeOnItsFrameworkParent() throws Exception {
        for (Field style : R.style.class.getFields()) {
            // A fresh theme per style keeps attributes from an earlier style from satisfying the
            // check.
            Resources.Theme theme = res.newTheme();
            theme.applyStyle(style.getInt(null), true);
            // windowNoTitle resolves only if the style or its parent chain defines it, and the
            // style name is the failure message.
            assertTrue(style.getName(), theme.resolveAttribute(android.R.attr.windowNoTitle, new TypedValue(), true));
        }
    }
}
