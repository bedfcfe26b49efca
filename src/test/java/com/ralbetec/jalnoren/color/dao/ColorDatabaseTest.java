/*
 * Runs the creation DAO's suspend functions from Java by handing each lambda's continuation to
 * runBlocking, which blocks until the call completes. One row is written with update, its like
 * count changed, read back in three ways, then deleted and looked up again.
 */
package com.ralbetec.jalnoren.color.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.color.data.entity.PublishedCreationEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** A finished picture is saved to the colouring database, its like count updated, and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ColorDatabaseTest {

    @Test
    public void creationIsSavedUpdatedAndReadBack() throws InterruptedException {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        CreationDao dao = ColorDatabase.Companion.getInstanceLazy().creationDao();
        // Only the ninth argument, 0L here, is expected to change: updateLikeNum's 5L replaces it
        // in the copy compared below.
        PublishedCreationEntity saved = new PublishedCreationEntity("c1", 3, "theme7", "draw2",
                "/works/c1.png", "https://cdn.example/c1.png", 800, 600, 0L, 1000L, 86400L, 0);

        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.update(saved, cont));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.updateLikeNum("c1", 5L, cont));

        // removeById yields the stored row here, and the row stays: getById and getAll still find
        // it afterwards.
        PublishedCreationEntity read = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> dao.removeById("c1", cont));
        assertEquals(saved.copy("c1", 3, "theme7", "draw2", "/works/c1.png", "https://cdn.example/c1.png",
                800, 600, 5L, 1000L, 86400L, 0), read);
        assertEquals("/works/c1.png", BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> dao.getById("c1", cont)));
        // getAll yields an Integer, 1 with the single row saved.
        assertEquals(Integer.valueOf(1), BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> dao.getAll(cont)));

        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.deleteById("c1", cont));
        // After deleteById the same lookup yields null.
        assertNull(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.removeById("c1", cont)));
    }
}
