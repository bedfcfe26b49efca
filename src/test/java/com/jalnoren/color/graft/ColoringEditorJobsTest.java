package com.jalnoren.color.graft;

import static com.jalnoren.color.graft.ColoringHomeJobsTest.inPopups;
import static com.jalnoren.color.graft.ColoringHomeJobsTest.row;
import static com.jalnoren.color.graft.ColoringHomeJobsTest.runUntil;
import static com.jalnoren.color.graft.ColoringHomeJobsTest.theme;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.color.core.bean.CanvasPreviewRecordBean;
import com.ralbetec.jalnoren.color.core.bean.Texture;
import com.ralbetec.jalnoren.color.core.bean.brush.BrushModuleData;
import com.ralbetec.jalnoren.color.core.bean.ThemeRecordBean;
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager;
import com.ralbetec.jalnoren.color.data.item.DrawCreationItem;
import com.ralbetec.jalnoren.color.data.item.PhotoFrameItem;
import com.ralbetec.jalnoren.color.data.item.StickerClassifyItem;
import com.ralbetec.jalnoren.color.data.item.StickerItem;
import com.ralbetec.jalnoren.color.core.params.PaintResource;
import com.ralbetec.jalnoren.color.helper.ThemePathHelper;
import com.ralbetec.jalnoren.color.ui.activity.edit.EditPageOpenParam;
import com.ralbetec.jalnoren.color.ui.activity.edit.ColorEditActivity;
import com.ralbetec.jalnoren.color.ui.activity.edit.ColorStickerEditActivity;
import com.ralbetec.jalnoren.color.ui.activity.edit.StickerOpenParam;
import com.ralbetec.jalnoren.color.ui.activity.edit.StickerPaintEditActivity;
import com.ralbetec.jalnoren.color.ui.activity.diy.StickerPaintsActivity;
import com.ralbetec.jalnoren.color.ui.popup.guide.EffectGuidePopup;
import com.ralbetec.jalnoren.color.ui.activity.diy.adapter.DiyStickerPaintItem;
import com.ralbetec.jalnoren.color.ui.activity.main.ColorMainActivity;
import com.ralbetec.jalnoren.color.ui.view.PhotoFrameLayout;
import com.ralbetec.jalnoren.color.ui.view.navigation.ColorNavigationBarLayout;
import com.ralbetec.jalnoren.color.ui.view.navigation.NavigationBarEnum;
import com.ralbetec.jalnoren.color.ui.view.palette.PaintToolResEnum;
import com.ralbetec.jalnoren.color.ui.view.palette.PaletteLayout;
import com.ralbetec.jalnoren.color.ui.view.sticker.StickerViewPagerAdapter;
import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.ralbetec.jalnoren.recommend.overseas.GraftAccountOverIpcTest;
import com.ralbetec.stub.server.StubServer;
import com.tencent.mmkv.ShadowMMKV;

import kotlin.Unit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The colouring editor opened from the home, in its own process so the theme's
 * package download starts afresh. Its GL view paints on stand-ins for the device's EGL and GL
 * driver (GlStandIns): the renderer runs, nothing is drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowMMKV.class, GlStandIns.EglHelper.class, GlStandIns.Gles.class})
public class ColoringEditorJobsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ColoringJobs.startServer();
    }

    @AfterClass
    public static void stopServer() {
        ColoringJobs.stopServer(server);
    }

    @Before
    public void mainProcessProvider() {
        // the main process's IPC provider, which takes the graft process's calls to the host
        IPCHelper.setContext(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(GraftAccountOverIpcTest.MainProcessProvider.class, IPCHelper.getMainProcessAuthority());
    }

    @After
    public void backToMainProcess() throws ReflectiveOperationException {
        ColoringGraftChainTest.useProcess(RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * A free theme opens the editor, which gets the picture's package from the server and shows its
     * canvas; once the GL view has its surface a tap with the bucket fills an area, undo takes it
     * back, and after another fill leaving the page autosaves the painting into "my paintings".
     */
    @Test
    public void pictureIsColouredAndAutosavedIntoMyPaintings() throws Exception {
        ColorMainActivity main = ColoringJobs.openHome().get();
        ActivityController<ColorEditActivity> editor = openEditor(main);
        ColorEditActivity edit = editor.get();
        assertTrue(new File(ThemePathHelper.getThemeDataPath("101"), "color.png").isFile());

        View undo = edit.findViewById(R.id.ivg_revoke);
        tapCanvas(edit);
        assertNotNull("the tap fills nothing", runUntil(() -> undo.isShown() && undo.isEnabled() ? undo : null));
        undo.performClick();
        assertNotNull("undo takes nothing back", runUntil(() -> undo.isEnabled() ? null : undo));
        tapCanvas(edit);
        runUntil(() -> undo.isEnabled() ? undo : null);

        editor.pause();
        runUntil(() -> previews("101"));
        assertEquals(List.of(EditPageOpenParam.CREATOR.fromIntent(edit.getIntent()).getDrawId()), previews("101"));
    }

    /** A finger dragged across the canvas and lifted moves the canvas and fills nothing. */
    @Test
    public void dragAcrossTheCanvasFillsNothing() throws Exception {
        ColorEditActivity edit = openEditor(ColoringJobs.openHome().get()).get();
        GLSurfaceView gl = edit.findViewById(R.id.gl_surface_view);
        float x = gl.getWidth() / 2f;
        float y = gl.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        gl.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        gl.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_MOVE, x + 100, y, 0));
        gl.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x + 100, y, 0));
        ColoringJobs.run(30);
        assertFalse("the drag filled an area", edit.findViewById(R.id.ivg_revoke).isEnabled());
    }

    /**
     * A coloured picture's "done" renders it and opens the sticker editor with it; a frame
     * of the page centre's, downloaded on its pick, is put on the picture; that editor's "done"
     * saves the painting with its frame and shows the completion page, whose share button shares
     * the picture.
     */
    @Test
    public void finishedPictureGoesToTheStickerEditorAndIsShared() throws Exception {
        ColorMainActivity main = ColoringJobs.openHome().get();
        ColorEditActivity edit = openEditor(main).get();
        View undo = edit.findViewById(R.id.ivg_revoke);
        tapCanvas(edit);
        assertNotNull("the tap fills nothing", runUntil(() -> undo.isEnabled() ? undo : null));
        edit.findViewById(R.id.iv_save).performClick();

        Intent open = runUntil(() -> shadowOf(edit).getNextStartedActivity());
        assertEquals(ColorStickerEditActivity.class.getName(), open.getComponent().getClassName());
        StickerOpenParam param = open.getParcelableExtra(StickerOpenParam.class.getName());
        assertTrue(new File(param.getPaintImagePath()).isFile());
        Activity sticker = Robolectric.buildActivity(ColorStickerEditActivity.class, open).setup().get();
        ColoringJobs.run(20);
        // the palette's pages turned to the frames, as their tab does
        View palette = sticker.findViewById(R.id.layout_palette);
        ViewPager2 pages = ColoringJobs.find(palette, ViewPager2.class);
        List<StickerClassifyItem> classifies = runUntil(() -> pages.getAdapter().getItemCount() > 0 ? ((StickerViewPagerAdapter) pages.getAdapter()).getData() : null);
        pages.setCurrentItem(classifies.indexOf(classifies.stream().filter(c -> "frame".equals(c.getName())).findFirst().get()), false);
        runUntil(() -> row(palette, i -> i instanceof StickerItem && ((StickerItem) i).getSticker() instanceof PhotoFrameItem
                && "f301".equals(((PhotoFrameItem) ((StickerItem) i).getSticker()).getName()))).performClick();
        PhotoFrameLayout frame = sticker.findViewById(R.id.photoFrameLayout);
        assertNotNull("the frame is not put on the picture", runUntil(() -> "f301".equals(frame.getLastFrameName()) ? frame : null));
        // the frame is put on once its download is done: its picture is on disk by then
        assertTrue(frame.getLastFramePath(), new File(frame.getLastFramePath()).isFile());
        sticker.findViewById(R.id.iv_save).performClick();
        runUntil(() -> inPopups(R.id.iv_right)).performClick();
        CanvasPreviewRecordBean framed = runUntil(() -> DrawRecordManager.getInstance().getThemeRecord("101").getCanvasPreviewList().stream()
                .filter(p -> p.getDrawId().equals(param.getDrawId()) && p.getPhotoFramePath() != null && new File(p.getPhotoFramePath()).isFile()).findFirst().orElse(null));
        assertNotNull("the saved painting " + param.getDrawId() + " has no frame: " + DrawRecordManager.getInstance().getThemeRecord("101").getCanvasPreviewList(), framed);
        Intent share = runUntil(() -> shadowOf(sticker).getNextStartedActivity());
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
    }

    /**
     * Batch publish: a coloured picture finished in the sticker editor is offered by the
     * community's add-creation popup; chosen and published there, the popup tells of the success and
     * the community server lists the painting with its uploaded picture.
     */
    @Test
    public void finishedPaintingIsPublishedInABatchToTheCommunity() throws Exception {
        ColorMainActivity main = ColoringJobs.openHome().get();
        ColorEditActivity edit = openEditor(main).get();
        View undo = edit.findViewById(R.id.ivg_revoke);
        tapCanvas(edit);
        runUntil(() -> undo.isEnabled() ? undo : null);
        edit.findViewById(R.id.iv_save).performClick();
        Activity sticker = Robolectric.buildActivity(ColorStickerEditActivity.class, runUntil(() -> shadowOf(edit).getNextStartedActivity())).setup().get();
        ColoringJobs.run(20);
        sticker.findViewById(R.id.iv_save).performClick();
        assertNotNull("the finished painting is not kept as a creation",
                runUntil(() -> DrawRecordManager.getInstance().getCreationItemList().isEmpty() ? null : main));

        ColorNavigationBarLayout bar = ColoringJobs.find(main.getWindow().getDecorView(), ColorNavigationBarLayout.class);
        bar.getChildAt(NavigationBarEnum.Community.ordinal()).performClick();
        runUntil(() -> shown(main.findViewById(R.id.iv_add_creation))).performClick();
        View painting = runUntil(() -> inPopups(i -> i instanceof DrawCreationItem && "101".equals(((DrawCreationItem) i).getThemeId())));
        assertNotNull("the painting is not offered for publishing", painting);
        painting.performClick();
        inPopups(R.id.publishButton).performClick();
        String done = main.getString(R.string.color_publish_creation_share_success);
        assertNotNull("the batch is not published", runUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()) ? done : null));
        JsonObject paint;
        try (InputStream in = new URL(server.baseUrl() + "/BabyColour/Paint/AllList?pageSize=12").openStream()) {
            paint = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("Data").getAsJsonArray("paintList").get(0).getAsJsonObject();
        }
        assertEquals("101", paint.get("paintID").getAsString());
        try (InputStream cover = new URL(paint.get("coverUrl").getAsString()).openStream()) {
            assertTrue("the uploaded picture is not served", cover.readAllBytes().length > 0);
        }
    }

    /**
     * The DIY sticker link opens the sticker templates from the page centre; a template is
     * downloaded and opened in the sticker editor, painted, and its "done" puts it in my DIY works.
     */
    @Test
    public void diyStickerTemplateIsPaintedIntoMyDiyWorks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        ColoringWebJobsTest.home(Uri.parse("jalnoren://princess/openStickerTemplate"));
        Intent list = runUntil(() -> started(app, StickerPaintsActivity.class));
        assertNotNull("the sticker templates did not open", list);
        StickerPaintsActivity templates = Robolectric.buildActivity(StickerPaintsActivity.class, list).setup().get();
        View root = templates.getWindow().getDecorView();
        runUntil(() -> row(root, i -> i instanceof DiyStickerPaintItem && "s201".equals(((DiyStickerPaintItem) i).getPaintId()))).performClick();
        Intent open = runUntil(() -> started(app, StickerPaintEditActivity.class));
        assertNotNull("the template did not open in the sticker editor", open);
        StickerPaintEditActivity edit = Robolectric.buildActivity(StickerPaintEditActivity.class, open).setup().get();
        GLSurfaceView gl = edit.findViewById(R.id.gl_surface_view);
        runUntil(() -> gl.getWidth() > 0 ? gl : null);
        gl.surfaceCreated(gl.getHolder());
        gl.surfaceChanged(gl.getHolder(), PixelFormat.RGBA_8888, gl.getWidth(), gl.getHeight());
        ColoringJobs.run(20);
        PaletteLayout palette = edit.findViewById(R.id.layout_palette);
        palette.getOnPaintResourceSelected().invoke(new PaintResource(new BrushModuleData(), new Texture(Color.RED), PaintToolResEnum.Bucket));
        View undo = edit.findViewById(R.id.ivg_revoke);
        tap(gl);
        assertNotNull("the tap fills nothing", runUntil(() -> undo.isEnabled() ? undo : null));
        edit.findViewById(R.id.iv_save).performClick();
        assertNotNull("the sticker is not in my DIY works", runUntil(() -> {
            ThemeRecordBean record = DrawRecordManager.getInstance().getThemeRecordByPaintId("s201");
            return record == null ? null : record.getLastPreviewRecord();
        }));
    }

    private static View shown(View view) {
        return view != null && view.isShown() ? view : null;
    }

    /** The last started activity of the given class, or null. */
    static Intent started(Application app, Class<?> type) {
        Intent found = null;
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            found = type.getName().equals(next.getComponent().getClassName()) ? next : found;
        }
        return found;
    }

    /** The effect guide shows over the view it is given. */
    @Test
    public void effectGuideShowsOverItsTarget() throws Exception {
        ColorMainActivity main = ColoringJobs.openHome().get();
        new EffectGuidePopup(main, main.findViewById(R.id.btn_to_my_painting), () -> Unit.INSTANCE).show();
        assertNotNull("the guide is not shown", runUntil(() -> inPopups(R.id.finger_iv)));
    }

    /** Home -> theme 101 (a new painting of it) -> the editor with its canvas shown, its GL view given the window's surface and the picture loaded. */
    static ActivityController<ColorEditActivity> openEditor(ColorMainActivity main) throws Exception {
        View root = main.getWindow().getDecorView();
        runUntil(() -> row(root, theme("101"))).performClick();
        // once the theme has paintings the home asks which to go on with: a new one
        Intent open = runUntil(() -> {
            View fresh = inPopups(i -> i instanceof CanvasPreviewRecordBean && ((CanvasPreviewRecordBean) i).getDrawId().isEmpty());
            if (fresh != null) {
                fresh.findViewById(R.id.theme_img).performClick();
            }
            return shadowOf(main).getNextStartedActivity();
        });
        ActivityController<ColorEditActivity> editor = Robolectric.buildActivity(ColorEditActivity.class, open).setup();
        ColorEditActivity edit = editor.get();
        View canvas = edit.findViewById(R.id.content_layout);
        assertNotNull("the canvas is not shown", runUntil(() -> canvas.getVisibility() == View.VISIBLE ? canvas : null));
        // the window's surface, as the device hands it to the GL view
        GLSurfaceView gl = edit.findViewById(R.id.gl_surface_view);
        gl.surfaceCreated(gl.getHolder());
        gl.surfaceChanged(gl.getHolder(), PixelFormat.RGBA_8888, gl.getWidth(), gl.getHeight());
        View loading = edit.findViewById(R.id.loading_view);
        assertNotNull("the picture is not loaded", runUntil(() -> loading.getVisibility() == View.GONE ? loading : null));
        // the palette's pick, handed on as the palette does (its colours are an encrypted asset this project lacks)
        PaletteLayout palette = edit.findViewById(R.id.layout_palette);
        palette.getOnPaintResourceSelected().invoke(new PaintResource(new BrushModuleData(), new Texture(Color.RED), PaintToolResEnum.Bucket));
        return editor;
    }

    /** A finger's tap in the middle of the canvas. */
    private static void tapCanvas(ColorEditActivity edit) {
        tap(edit.findViewById(R.id.gl_surface_view));
    }

    /** A finger's tap in the middle of a GL view. */
    static void tap(GLSurfaceView gl) {
        long now = SystemClock.uptimeMillis();
        gl.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, gl.getWidth() / 2f, gl.getHeight() / 2f, 0));
        gl.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, gl.getWidth() / 2f, gl.getHeight() / 2f, 0));
    }

    /** The draw ids of the theme's paintings under "my paintings", or null when there are none. */
    private static List<String> previews(String themeId) {
        ThemeRecordBean record = DrawRecordManager.getInstance().getThemeRecord(themeId);
        List<String> ids = new ArrayList<>();
        for (CanvasPreviewRecordBean preview : record == null ? List.<CanvasPreviewRecordBean>of() : record.getCanvasPreviewList()) {
            ids.add(preview.getDrawId());
        }
        return ids.isEmpty() ? null : ids;
    }
}
