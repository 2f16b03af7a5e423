package com.dalrania.android.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import com.dalrania.android.R;
import com.dalrania.android.adapter.binding.BindingAdapter;
import com.dalrania.android.adapter.binding.BindingViewHolder;
import com.dalrania.android.adapter.binding.SimpleBindingAdapter;
import com.dalrania.android.databinding.MessageBinding;
import com.dalrania.android.modules.InstanceCache;
import com.dalrania.android.modules.about.AboutItem;
import com.dalrania.android.modules.base.loading.LoadingLayout;
import com.dalrania.android.modules.base.loading.StatusView;
import com.dalrania.android.nano.PSCProto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/** Shared views and helpers that the screens build on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class WidgetsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bindingAdapterInflatesEachPositionsOwnLayout() {
        BindingAdapter<Object> adapter = new BindingAdapter<Object>() {
            @Override
            public int getViewType(int position) {
                return position == 0 ? R.layout.about_item : R.layout.m_message_item;
            }

            @Override
            public int getVariableId() {
                return 4;
            }
        };
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), adapter.getItemViewType(1));
        assertTrue(((BindingViewHolder) holder).binding instanceof MessageBinding);
    }

    @Test
    public void loadingLayoutWithoutContentChildShowsContentStatus() {
        LoadingLayout layout = new LoadingLayout(app);
        layout.setStatus(StatusView.Status.Loading);
        layout.setStatus(StatusView.Status.Content);
        assertEquals(StatusView.Status.Content, layout.getStatus());
        assertEquals(View.GONE, layout.getChildAt(0).getVisibility());
    }

    @Test
    public void rippleStartsANewRippleAfterItsSpacing() throws Exception {
        RippleView ripple = new RippleView(app);
        ripple.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        Canvas canvas = new Canvas(Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888));
        // 10dp of spacing is 20px at xhdpi; one pixel a frame.
        for (int i = 0; i < 25; i++) {
            ripple.draw(canvas);
        }
        java.lang.reflect.Field ripples = RippleView.class.getDeclaredField("ripples");
        ripples.setAccessible(true);
        assertEquals(2, ((List<?>) ripples.get(ripple)).size());
    }

    @Test
    public void dividerIsDrawnInTheGapAboveTheItem() {
        GradientDrawable divider = new GradientDrawable();
        divider.setSize(400, 4);
        RecyclerView list = new RecyclerView(new ContextThemeWrapper(app, R.style.AppTheme));
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(new SimpleBindingAdapter<>(R.layout.about_item, 4, Arrays.asList(new AboutItem(), new AboutItem())));
        DividerItemDecoration decoration = new DividerItemDecoration(divider, false, false);
        list.addItemDecoration(decoration);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        decoration.onDrawOver(new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888)), list, new RecyclerView.State());
        assertEquals(list.getChildAt(0).getBottom(), divider.getBounds().top);
        assertEquals(list.getChildAt(1).getTop(), divider.getBounds().bottom);
    }

    /** External storage that is not there: no external cache directory. */
    @Implements(Environment.class)
    public static class ShadowNoExternalStorage extends ShadowEnvironment {
        @Implementation
        protected static File[] buildExternalStorageAppCacheDirs(String packageName) {
            return new File[0];
        }
    }

    @Test
    @Config(shadows = ShadowNoExternalStorage.class)
    public void screenshotIsCachedWhenExternalStorageIsMissing() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        PSCProto.ScreenshotInfo info = new PSCProto.ScreenshotInfo();
        info.instanceName = "no-storage";
        info.image = png.toByteArray();
        assertEquals("no-storage", InstanceCache.getInstance().saveScreenshot(info).instanceName);
        assertTrue(InstanceCache.getInstance().getScreenshot("no-storage", true) != null);
    }
}
