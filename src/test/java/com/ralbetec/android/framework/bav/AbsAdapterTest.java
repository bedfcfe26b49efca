/*
 * Checks that an adapter that gets a header before its data still lets its scroll state be
 * restored. The RecyclerView is given a layout manager and the adapter first. A header row and
 * then one data row are added, and the adapter's restoration policy is read at the end.
 */
package com.ralbetec.android.framework.bav;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * A list's saved scroll state is held back until its real items are in, and then restored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AbsAdapterTest {

    /**
     * Minimal list item whose proxy class is itself; it serves as both the header and the data
     * row.
     */
    static final class Row implements IWidgetVhProxy {
        @Override
        public Class<?> getVhProxyClazz() {
            return Row.class;
        }
    }

    @Test
    public void aHeaderAddedBeforeTheDataStillLetsTheStateRestore() {
        Context context = RuntimeEnvironment.getApplication();
        BasicSingleAdapter<IVhProxy> adapter =
                new BasicSingleAdapter<>(Collections.emptyList(), Collections.emptyList(), null);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        adapter.addHeader(new Row(), 0);
        adapter.addData(Collections.singletonList(new Row()), -1);

        // ALLOW means RecyclerView may hand saved state to the layout manager now instead of
        // holding it back.
        assertEquals(RecyclerView.Adapter.StateRestorationPolicy.ALLOW, adapter.getStateRestorationPolicy());
    }
}
