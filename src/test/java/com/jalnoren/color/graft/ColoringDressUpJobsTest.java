package com.jalnoren.color.graft;

import static com.jalnoren.color.graft.ColoringHomeJobsTest.row;
import static com.jalnoren.color.graft.ColoringHomeJobsTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jalnoren.plugin.color.R;
import com.ralbetec.android.util.ZipUtils;
import com.ralbetec.jalnoren.color.core.bean.CanvasPreviewRecordBean;
import com.ralbetec.jalnoren.color.core.bean.Texture;
import com.ralbetec.jalnoren.color.core.bean.brush.BrushModuleData;
import com.ralbetec.jalnoren.color.core.dress.data.ModelDressUpPreviewRecord;
import com.ralbetec.jalnoren.color.core.dress.data.ModelDressUpRecord;
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager;
import com.ralbetec.jalnoren.color.core.params.PaintResource;
import com.ralbetec.jalnoren.color.data.item.ColorDiyItem;
import com.ralbetec.jalnoren.color.ui.activity.edit.ColorStickerEditActivity;
import com.ralbetec.jalnoren.color.ui.activity.edit.ModelDressUpActivity;
import com.ralbetec.jalnoren.color.ui.activity.edit.ModelPaintActivity;
import com.ralbetec.jalnoren.color.ui.activity.main.ColorMainActivity;
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.ColorMainDiyFragment;
import com.ralbetec.jalnoren.color.ui.popup.diy.ModelDiyDressUpPopup;
import com.ralbetec.jalnoren.color.ui.popup.diy.adapter.ModelDressUpItem;
import com.ralbetec.jalnoren.color.ui.view.dress.DressUpCompItem;
import com.ralbetec.jalnoren.color.ui.view.navigation.ColorNavigationBarLayout;
import com.ralbetec.jalnoren.color.ui.view.palette.PaintToolResEnum;
import com.ralbetec.jalnoren.color.ui.view.palette.PaletteLayout;
import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.ralbetec.jalnoren.recommend.overseas.GraftAccountOverIpcTest;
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
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/**
 * The model dress-up: the product opened with the host's princess resource pack (the model), the
 * DIY tab's model card, a dress from the page centre, colouring the dressed model (back to the
 * dress-up and on again with the same painting) and its sticker page, into my DIY works. The GL
 * views run on GlStandIns (nothing is drawn).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowMMKV.class, GlStandIns.EglHelper.class, GlStandIns.Gles.class})
public class ColoringDressUpJobsTest {

    // The pack's package name; it is the Bundle key under which the pack's path is handed to the
    // home.
    private static final String PACK = "com.ralbetec.jalnoren.princess.coloring.fantasy.magic";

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
        // the main process's IPC provider, which takes the graft process's calls to the host (VIP)
        IPCHelper.setContext(RuntimeEnvironment.getApplication());
        // Registers the provider under the main-process authority, so calls made to that authority
        // reach it in the test.
        Robolectric.setupContentProvider(GraftAccountOverIpcTest.MainProcessProvider.class, IPCHelper.getMainProcessAuthority());
    }

    @After
    public void backToMainProcess() throws ReflectiveOperationException {
        ColoringGraftChainTest.useProcess(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void modelIsDressedColouredAndKeptInMyDiyWorks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the host's installed pack (unzipped as its resource installer does) handed over as AggApp.openGraft does
        File resources = new File(app.getFilesDir(), "graft_resource/GRAFT_PRINCESS/resource");
        // The zip is read from a path relative to the working directory and unzipped where the
        // host keeps installed packs.
        ZipUtils.unzipFile(new File("stubs/server-data/files/graft_princess.zip"), resources);
        Bundle host = new Bundle();
        // The value is a single absolute path, the pack's directory under the unzipped resources.
        host.putStringArray(PACK, new String[]{new File(resources, PACK).getAbsolutePath()});
        // No link is given; the pack arrives only through the host Bundle.
        ColorMainActivity main = ColoringJobs.openHome(null, host).get();
        ColoringJobs.run(10);
        ColorNavigationBarLayout bar = ColoringJobs.find(main.getWindow().getDecorView(), ColorNavigationBarLayout.class);
        // The second tab of the bar is clicked; the loop below then looks for the DIY fragment
        // among the shown fragments.
        bar.getChildAt(1).performClick();
        ColoringJobs.run(10);
        View diy = null;
        for (Fragment shown : main.getSupportFragmentManager().getFragments()) {
            // Keeps the view of the last ColorMainDiyFragment found; diy stays null if there is
            // none.
            diy = shown instanceof ColorMainDiyFragment ? shown.getView() : diy;
        }
        // Copied into a local that is never reassigned, because diy changes in the loop and so
        // cannot be used inside the lambda.
        View page = diy;
        // Cleared so the next started activity is the one the model card opens.
        shadowOf(app).clearNextStartedActivities();
        runUntil(() -> row(page, i -> i instanceof ColorDiyItem.ModelItem)).performClick();

        // dress-up: the page centre's dress is downloaded and put on; "next" saves the dressed model
        Intent open = runUntil(() -> shadowOf(app).getNextStartedActivity());
        assertNotNull("the dress-up did not open", open);
        // Built with the card's intent so the dress-up gets the model it was opened for.
        ModelDressUpActivity dress = Robolectric.buildActivity(ModelDressUpActivity.class, open).setup().get();
        surface(dress);
        View root = dress.getWindow().getDecorView();
        // The iv_sticker of the first dress row is clicked once the row is listed, which starts
        // its download.
        runUntil(() -> row(root, i -> i instanceof DressUpCompItem)).findViewById(R.id.iv_sticker).performClick();
        View next = dress.findViewById(R.id.iv_save);
        // Next becomes visible only once the dress is put on, so polling isShown waits for the
        // download.
        assertNotNull("the dress was not put on", runUntil(() -> next.isShown() ? next : null));
        next.performClick();

        // its clothes coloured with the bucket; "done" opens the sticker page, whose "done" keeps it
        Intent paint = runUntil(() -> shadowOf(dress).getNextStartedActivity());
        assertNotNull("the colouring did not open", paint);
        ModelPaintActivity model = Robolectric.buildActivity(ModelPaintActivity.class, paint).setup().get();
        GLSurfaceView gl = surface(model);
        ColoringJobs.run(20);
        PaletteLayout palette = model.findViewById(R.id.layout_palette);
        // The red bucket is handed to the palette's callback directly, as a pick on the palette
        // would hand it on.
        palette.getOnPaintResourceSelected().invoke(new PaintResource(new BrushModuleData(), new Texture(Color.RED), PaintToolResEnum.Bucket));
        View undo = model.findViewById(R.id.ivg_revoke);
        // A fill is what enables undo, so the enabled undo button is the sign that the tap filled
        // an area.
        ColoringEditorJobsTest.tap(gl);
        assertNotNull("the tap fills nothing", runUntil(() -> undo.isEnabled() ? undo : null));

        // back keeps the colouring and reopens the dress-up on the same model; the dress put on again, "next" goes on with the same painting
        model.findViewById(R.id.iv_back).performClick();
        Intent back = runUntil(() -> shadowOf(model).getNextStartedActivity());
        assertNotNull("back did not reopen the dress-up", back);
        // Built from the intent that back started, so it must carry the same model for a dress row
        // to show again.
        ModelDressUpActivity again = Robolectric.buildActivity(ModelDressUpActivity.class, back).setup().get();
        surface(again);
        View reopened = again.getWindow().getDecorView();
        View dressAgain = runUntil(() -> row(reopened, i -> i instanceof DressUpCompItem));
        assertNotNull("the dress-up closed: it did not reopen the model", dressAgain);
        dressAgain.findViewById(R.id.iv_sticker).performClick();
        View onward = again.findViewById(R.id.iv_save);
        assertNotNull("the dress was not put on again", runUntil(() -> onward.isShown() ? onward : null));
        onward.performClick();
        Intent same = runUntil(() -> shadowOf(again).getNextStartedActivity());
        assertNotNull("the colouring did not open again", same);
        ModelPaintActivity goOn = Robolectric.buildActivity(ModelPaintActivity.class, same).setup().get();
        // Both colouring pages must share the paint draw id, so going on after back continues the
        // same painting.
        assertEquals("not the same painting", model.getPaintParam().getPaintDrawId(), goOn.getPaintParam().getPaintDrawId());
        surface(goOn);
        ColoringJobs.run(20);
        goOn.findViewById(R.id.iv_save).performClick();
        Intent sticker = runUntil(() -> shadowOf(goOn).getNextStartedActivity());
        assertNotNull("the sticker page did not open", sticker);
        Activity done = Robolectric.buildActivity(ColorStickerEditActivity.class, sticker).setup().get();
        ColoringJobs.run(20);
        // Done on the sticker page is the last step; the record check below polls until it has
        // been saved.
        done.findViewById(R.id.iv_save).performClick();

        // Polls until model001 has a dress-up preview, then follows its first preview's model draw
        // id to that painting's last preview and its sticker path; a null at any step keeps the
        // polling going.
        assertNotNull("the dressed and coloured model is not in my DIY works", runUntil(() -> {
            ModelDressUpRecord dressed = DrawRecordManager.getInstance().getModelDressUpRecord("model001");
            if (dressed == null || dressed.getPreviewList().isEmpty()) {
                return null;
            }
            CanvasPreviewRecordBean painted = DrawRecordManager.getInstance().getThemeRecordByModelDrawId(dressed.getPreviewList().get(0).getModelDrawId()).getLastPreviewRecord();
            return painted == null ? null : painted.getStickerPreviewPath();
        }));
    }

    /** The model dress-ups popup lists the dress-up record it is shown with. */
    @Test
    public void dressUpPopupListsItsRecord() throws Exception {
        ColorMainActivity main = ColoringJobs.openHome().get();
        // The item must hold this very object, as the check below compares by identity.
        ModelDressUpPreviewRecord dressed = new ModelDressUpPreviewRecord("model001", "m1", "", "", 0L, null);
        new ModelDiyDressUpPopup(main, new ModelDressUpRecord("model001", List.of(dressed))).show();
        assertNotNull("the dress-up is not listed", runUntil(() -> ColoringHomeJobsTest.inPopups(
                i -> i instanceof ModelDressUpItem && ((ModelDressUpItem) i).getDressUpPreview() == dressed)));
    }

    /** The page's GL view, once laid out, given the window's surface as the device hands it. */
    static GLSurfaceView surface(Activity page) throws InterruptedException {
        // Waits until the view is laid out, because surfaceChanged is given its width and height.
        GLSurfaceView gl = runUntil(() -> {
            GLSurfaceView view = page.findViewById(R.id.gl_surface_view);
            return view != null && view.getWidth() > 0 ? view : null;
        });
        assertNotNull("the page's canvas is not shown", gl);
        // Created first and then changed, the order in which a device hands a surface to the view,
        // with an RGBA_8888 format and the laid-out size.
        gl.surfaceCreated(gl.getHolder());
        gl.surfaceChanged(gl.getHolder(), PixelFormat.RGBA_8888, gl.getWidth(), gl.getHeight());
        return gl;
    }
}
