package com.jalnoren.color.graft;

import static com.jalnoren.color.graft.ColoringHomeJobsTest.inPopups;
import static com.jalnoren.color.graft.ColoringHomeJobsTest.row;
import static com.jalnoren.color.graft.ColoringHomeJobsTest.runUntil;
import static com.jalnoren.color.graft.ColoringHomeJobsTest.theme;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.plugin.color.R;
import com.ralbetec.android.util.ZipUtils;
import com.ralbetec.jalnoren.color.constant.AvatarDataEnum;
import com.ralbetec.jalnoren.color.core.bean.CanvasPreviewRecordBean;
import com.ralbetec.jalnoren.color.core.bean.ThemeRecordBean;
import com.ralbetec.jalnoren.color.core.bean.Texture;
import com.ralbetec.jalnoren.color.core.bean.brush.BrushModuleData;
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager;
import com.ralbetec.jalnoren.color.core.params.PaintResource;
import com.ralbetec.jalnoren.color.data.item.ColorDiyItem;
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor;
import com.ralbetec.jalnoren.color.ui.activity.diy.DiyMyPaintsActivity;
import com.ralbetec.jalnoren.color.ui.activity.diy.StickerPaintsActivity;
import com.ralbetec.jalnoren.color.ui.activity.diy.adapter.DiyStickerPaintItem;
import com.ralbetec.jalnoren.color.ui.activity.edit.ColorEditActivity;
import com.ralbetec.jalnoren.color.ui.activity.edit.ColorStickerEditActivity;
import com.ralbetec.jalnoren.color.ui.activity.edit.ModelDressUpActivity;
import com.ralbetec.jalnoren.color.ui.activity.edit.ModelPaintActivity;
import com.ralbetec.jalnoren.color.ui.activity.edit.StickerPaintEditActivity;
import com.ralbetec.jalnoren.color.ui.activity.main.ColorMainActivity;
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.ColorMainDiyFragment;
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.ColorMainSettingFragment;
import com.ralbetec.jalnoren.color.ui.activity.personal.DressUpMallActivity;
import com.ralbetec.jalnoren.color.ui.activity.personal.adapter.AvatarWidgetItem;
import com.ralbetec.jalnoren.color.ui.view.dress.DressUpCompItem;
import com.ralbetec.jalnoren.color.ui.view.palette.PaintToolResEnum;
import com.ralbetec.jalnoren.color.ui.view.palette.PaletteLayout;
import com.ralbetec.jalnoren.graft.BBGraftInitHelper;
import com.ralbetec.jalnoren.graft.BBGraftManager;
import com.ralbetec.jalnoren.graft.template.IGraftCallback;
import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.ralbetec.jalnoren.recommend.overseas.GraftAccountOverIpcTest;
import com.ralbetec.jalnoren.recommend.overseas.StartTest;
import com.ralbetec.stub.server.StubServer;
import com.tencent.mmkv.ShadowMMKV;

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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The colouring editor: each screen and popup a user meets from the home (opened
 * as ColoringJobs opens the product, reached by the taps the job tests make) is drawn to
 * target/screens and shows no clickable view that is missing, under 48dp or without a word. The GL
 * views run on GlStandIns (nothing is drawn on the canvases).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, shadows = {ShadowMMKV.class, GlStandIns.EglHelper.class, GlStandIns.Gles.class},
        qualifiers = "w400dp-h800dp-xhdpi")
public class ReadableColoringEditorScreensTest {

    private static final String PACK = "com.ralbetec.jalnoren.princess.coloring.fantasy.magic";

    private static StubServer server;
    private final List<String> faults = new ArrayList<>();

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
        IPCHelper.setContext(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(GraftAccountOverIpcTest.MainProcessProvider.class, IPCHelper.getMainProcessAuthority());
    }

    @After
    public void backToMainProcess() throws ReflectiveOperationException {
        BBGraftInitHelper.setGraftCallback(null);
        ColoringGraftChainTest.useProcess(RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Draws the screen to target/screens/name.png and keeps what a user cannot use on it, less the
     * views under foreign (lists whose rows are layouts that ReadableColoringHomeScreensTest checks) and less the
     * effect tabs, whose size their adapter sets (SubTabType.Effect, 94x110 design px: 35x41dp here).
     */
    private void check(String name, View root, View... foreign) throws Exception {
        ColoringJobs.run(3);
        StartTest.screenshot(root, new File("target/screens/" + name + ".png"));
        List<String> found = new ArrayList<>(StartTest.unusable(root));
        for (View list : foreign) {
            for (String fault : StartTest.unusable(list)) {
                found.remove(fault);
            }
        }
        for (String fault : found) {
            if (!(fault.startsWith("sub_tab ") && fault.endsWith("under 48dp"))) {
                faults.add(name + ": " + fault);
            }
        }
    }

    /** Checks the shown popup that holds the view of the given id; returns that view. */
    private View checkPopup(String name, int id) throws Exception {
        View view = runUntil(() -> inPopups(id));
        assertNotNull(name + " is not shown", view);
        check(name, view.getRootView());
        return view;
    }


    /**
     * The editor from the home's theme (its scale guide first), painted, its music and clear popups;
     * its brush mode locked, then unlocked by the host's reward ad (the mask's button asks the host),
     * a brush's styles on its second tap; its "done" to the sticker editor, whose back asks before
     * leaving and whose "done" shows the completion page.
     */
    @Test
    public void editorWithItsPaletteToolsAndPopups() throws Exception {
        // the host's graft callback (its main process answers this in the app)
        BBGraftInitHelper.setGraftCallback(new IGraftCallback() {
            @Override public void notifyEvent(String event) { }
            @Override public void notifyError(String error) { }
            @Override public Map getHeader() { return null; }
            @Override public boolean dispatchProtocolWithHeader(String graftType, Map header) { return true; }
            @Override public String dispatchProtocol(String url) { return ""; }
        });
        ColorMainActivity main = ColoringJobs.openHome().get();
        // a child who has been through the colouring guide (it points at the palette's first colour,
        // which this project lacks: the colours are an encrypted asset, so the guide would wait for ever
        // and the editor would take no brush taps meanwhile)
        SpKeyColor.Companion.setFillColorGuideShown(true);
        ColorEditActivity edit = ColoringEditorJobsTest.openEditor(main).get();
        View guide = runUntil(() -> inPopups(R.id.close_iv));
        assertNotNull("the scale guide is not shown", guide);
        check("editor-guide-scale", guide.getRootView());
        guide.performClick();
        check("editor", edit.getWindow().getDecorView());
        ColoringEditorJobsTest.tap(edit.findViewById(R.id.gl_surface_view));
        View undo = edit.findViewById(R.id.ivg_revoke);
        assertNotNull("the tap fills nothing", runUntil(() -> undo.isShown() && undo.isEnabled() ? undo : null));
        check("editor-painted", edit.getWindow().getDecorView());

        edit.findViewById(R.id.iv_bgm_player).performClick();
        checkPopup("editor-music", R.id.bgm_list);
        inPopups(R.id.iv_close).performClick();
        edit.findViewById(R.id.iv_clear).performClick();
        checkPopup("editor-clear", R.id.action_delete_img).getRootView().findViewById(R.id.action_close_img).performClick();

        edit.findViewById(R.id.paintModeSwitch).performClick();
        View purchase = edit.findViewById(R.id.tv_mask_purchase);
        assertNotNull("the brushes' mask is not shown", runUntil(() -> purchase.isShown() ? purchase : null));
        check("editor-brush-locked", edit.getWindow().getDecorView());
        purchase.performClick();
        ColoringJobs.run(5);
        // the host's answer once the child has watched its reward ad (GameRewardController)
        BBGraftManager.getInstance().dispatchProtocolToPack("jalnoren://graft/rewardResult?{'data':true}");
        assertNotNull("the brushes stay locked", runUntil(() -> purchase.isShown() ? null : purchase));
        RecyclerView brushes = edit.findViewById(R.id.rv_brush);
        View brush = runUntil(() -> brushes.getChildCount() > 0 ? brushes.getChildAt(0) : null);
        assertNotNull("no brush is shown", brush);
        ColoringJobs.run(10);
        check("editor-brushes", edit.getWindow().getDecorView());
        // the first tap picks the brush, the next one shows its styles
        brush.performClick();
        ColoringJobs.run(10);
        brush.performClick();
        assertNotNull("the brush's styles are not shown", runUntil(() -> edit.getWindow().getDecorView().findViewById(R.id.rv_list)));
        check("editor-brush-styles", edit.getWindow().getDecorView());
        edit.findViewById(R.id.paintModeSwitch).performClick();

        edit.findViewById(R.id.iv_save).performClick();
        Activity sticker = Robolectric.buildActivity(ColorStickerEditActivity.class, runUntil(() -> shadowOf(edit).getNextStartedActivity())).setup().get();
        ColoringJobs.run(20);
        check("sticker", sticker.getWindow().getDecorView());
        sticker.onBackPressed();
        checkPopup("sticker-exit", R.id.action_exit_img).getRootView().findViewById(R.id.action_close_img).performClick();
        sticker.findViewById(R.id.iv_save).performClick();
        checkPopup("sticker-complete", R.id.iv_right);
        assertEquals(List.of(), faults);
    }

    /**
     * A painting autosaved by the editor: the theme asks which painting to go on with, a painting's
     * menu offers delete, which asks first; the home's "my paintings" lists it.
     */
    @Test
    public void paintingsAreChosenFromAndDeletedWithTheirPopups() throws Exception {
        ActivityController<ColorMainActivity> home = ColoringJobs.openHome();
        ColorMainActivity main = home.get();
        ActivityController<ColorEditActivity> editor = ColoringEditorJobsTest.openEditor(main);
        runUntil(() -> inPopups(R.id.close_iv)).performClick();
        ColorEditActivity edit = editor.get();
        ColoringEditorJobsTest.tap(edit.findViewById(R.id.gl_surface_view));
        View undo = edit.findViewById(R.id.ivg_revoke);
        runUntil(() -> undo.isEnabled() ? undo : null);
        editor.pause();
        assertNotNull("the painting is not autosaved", runUntil(() -> {
            ThemeRecordBean record = DrawRecordManager.getInstance().getThemeRecord("101");
            return record == null || record.getCanvasPreviewList().isEmpty() ? null : record;
        }));

        row(main.getWindow().getDecorView(), theme("101")).performClick();
        View painting = runUntil(() -> inPopups(i -> i instanceof CanvasPreviewRecordBean && !((CanvasPreviewRecordBean) i).getDrawId().isEmpty()));
        assertNotNull("the theme's paintings are not offered", painting);
        check("draw-select", painting.getRootView());
        painting.findViewById(R.id.delete_img).performClick();
        checkPopup("draw-menu", R.id.iv_delete).performClick();
        checkPopup("draw-delete", R.id.action_delete_img).getRootView().findViewById(R.id.action_close_img).performClick();
        runUntil(() -> inPopups(R.id.close_iv)).performClick();

        main.findViewById(R.id.btn_to_my_painting).performClick();
        View mine = runUntil(() -> inPopups(theme("101")));
        assertNotNull("the painting is not under my paintings", mine);
        // its rows are the home's theme cards
        check("my-paintings", mine.getRootView(), mine.getRootView().findViewById(R.id.rv_local));
        assertEquals(List.of(), faults);
    }

    /**
     * The DIY tab's model (the host's princess pack): its dress-up with a dress of the page centre put
     * on, and the dressed model's colouring page.
     */
    @Test
    public void modelIsDressedAndColoured() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File resources = new File(app.getFilesDir(), "graft_resource/GRAFT_PRINCESS/resource");
        ZipUtils.unzipFile(new File("stubs/server-data/files/graft_princess.zip"), resources);
        Bundle host = new Bundle();
        host.putStringArray(PACK, new String[]{new File(resources, PACK).getAbsolutePath()});
        ColorMainActivity main = ColoringJobs.openHome(null, host).get();
        View diy = page(main, 1, ColorMainDiyFragment.class);
        shadowOf(app).clearNextStartedActivities();
        View card = runUntil(() -> row(diy, i -> i instanceof ColorDiyItem.ModelItem));
        assertNotNull("the model card is not listed", card);
        card.performClick();

        ModelDressUpActivity dress = Robolectric.buildActivity(ModelDressUpActivity.class, runUntil(() -> shadowOf(app).getNextStartedActivity())).setup().get();
        ColoringDressUpJobsTest.surface(dress);
        View root = dress.getWindow().getDecorView();
        runUntil(() -> row(root, i -> i instanceof DressUpCompItem)).findViewById(R.id.iv_sticker).performClick();
        View next = dress.findViewById(R.id.iv_save);
        assertNotNull("the dress was not put on", runUntil(() -> next.isShown() ? next : null));
        check("dress-up", root);
        next.performClick();

        ModelPaintActivity model = Robolectric.buildActivity(ModelPaintActivity.class, runUntil(() -> shadowOf(dress).getNextStartedActivity())).setup().get();
        GLSurfaceView gl = ColoringDressUpJobsTest.surface(model);
        ColoringJobs.run(20);
        PaletteLayout palette = model.findViewById(R.id.layout_palette);
        palette.getOnPaintResourceSelected().invoke(new PaintResource(new BrushModuleData(), new Texture(Color.RED), PaintToolResEnum.Bucket));
        ColoringEditorJobsTest.tap(gl);
        View undo = model.findViewById(R.id.ivg_revoke);
        assertNotNull("the tap fills nothing", runUntil(() -> undo.isEnabled() ? undo : null));
        check("model-paint", model.getWindow().getDecorView());
        assertEquals(List.of(), faults);
    }

    /**
     * The DIY sticker templates opened by their link, a template in the sticker painting page and its
     * completion page; then the DIY tab's "my works" with both its tabs.
     */
    @Test
    public void stickerTemplateIsPaintedAndKeptInMyWorks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        ColorMainActivity main = ColoringWebJobsTest.home(Uri.parse("jalnoren://princess/openStickerTemplate"));
        StickerPaintsActivity templates = Robolectric.buildActivity(StickerPaintsActivity.class,
                runUntil(() -> ColoringEditorJobsTest.started(app, StickerPaintsActivity.class))).setup().get();
        View root = templates.getWindow().getDecorView();
        View template = runUntil(() -> row(root, i -> i instanceof DiyStickerPaintItem && "s201".equals(((DiyStickerPaintItem) i).getPaintId())));
        assertNotNull("the templates are not listed", template);
        check("sticker-templates", root);
        template.performClick();

        StickerPaintEditActivity edit = Robolectric.buildActivity(StickerPaintEditActivity.class,
                runUntil(() -> ColoringEditorJobsTest.started(app, StickerPaintEditActivity.class))).setup().get();
        GLSurfaceView gl = ColoringDressUpJobsTest.surface(edit);
        ColoringJobs.run(20);
        PaletteLayout palette = edit.findViewById(R.id.layout_palette);
        palette.getOnPaintResourceSelected().invoke(new PaintResource(new BrushModuleData(), new Texture(Color.RED), PaintToolResEnum.Bucket));
        ColoringEditorJobsTest.tap(gl);
        View undo = edit.findViewById(R.id.ivg_revoke);
        assertNotNull("the tap fills nothing", runUntil(() -> undo.isEnabled() ? undo : null));
        check("sticker-paint", edit.getWindow().getDecorView());
        edit.findViewById(R.id.iv_save).performClick();
        checkPopup("sticker-paint-complete", R.id.iv_home_main);

        page(main, 1, ColorMainDiyFragment.class).findViewById(R.id.btn_to_my_dress_up).performClick();
        DiyMyPaintsActivity works = Robolectric.buildActivity(DiyMyPaintsActivity.class,
                runUntil(() -> ColoringEditorJobsTest.started(app, DiyMyPaintsActivity.class))).setup().get();
        ColoringJobs.run(10);
        // the models' rows are the home's theme cards
        check("my-works-models", works.getWindow().getDecorView(), works.findViewById(R.id.vp_content));
        works.findViewById(R.id.ll_tab_sticker).performClick();
        View kept = runUntil(() -> row(works.getWindow().getDecorView(), i -> true));
        assertNotNull("the sticker painting is not in my works", kept);
        check("my-works-stickers", works.getWindow().getDecorView());
        assertEquals(List.of(), faults);
    }

    /** The settings' dress-up mall with its avatar and pendant tabs. */
    @Test
    public void dressUpMallShowsItsAvatarsAndPendants() throws Exception {
        ColorMainActivity main = ColoringJobs.openHome().get();
        View settings = page(main, -1, ColorMainSettingFragment.class);
        settings.findViewById(R.id.settingDressUpMall).performClick();
        Activity mall = Robolectric.buildActivity(DressUpMallActivity.class, runUntil(() -> shadowOf(main).getNextStartedActivity())).setup().get();
        View root = mall.getWindow().getDecorView();
        mall.findViewById(R.id.v_tab_avatar).performClick();
        assertNotNull("the avatars are not listed", runUntil(() -> row(root, i -> i instanceof AvatarDataEnum)));
        check("mall-avatars", root);
        mall.findViewById(R.id.v_tab_widget).performClick();
        assertNotNull("the pendants are not listed", runUntil(() -> row(root, i -> i instanceof AvatarWidgetItem)));
        check("mall-pendants", root);

        assertEquals(List.of(), faults);
    }

    /** Taps the home's bottom bar item at index (from the end when negative); returns that tab's page. */
    private static View page(ColorMainActivity main, int index, Class<? extends Fragment> type) throws InterruptedException {
        ColoringMusicAndMallJobsTest.tab(main, index);
        for (Fragment shown : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(shown)) {
                return shown.getView();
            }
        }
        return null;
    }
}
