/*
 * Drives SelectionAdapter only through the SelectionExtKt extension functions. Each test wraps the
 * adapter in a SelectionWrapperAdapter set on a RecyclerView and submits keyed rows with
 * submitListForced. It then changes and reads the selection state through the extensions. The
 * first test covers select all, unSelectAll2Normal and exitSelectionMode. The second passes a
 * callback and different wrapper arguments, and records each row's selection changes in order.
 */
package com.ralbetec.android.framework.bav.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.ralbetec.android.framework.bav.IVhProxy;
import com.ralbetec.android.framework.bav.selection.ext.SelectionExtKt;
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionCallback;
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionKeyProvider;
import com.ralbetec.jalnoren.recommend.overseas.base.offline.OfflineSelectionCallBack;
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.SelectionAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The recorder pages (history, favourites, forbidden list) manage their rows through the
 * selection extensions: "select all" takes every row for deletion, tapping it again clears the
 * selection while the page stays in manage mode, and leaving manage mode drops the selection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecorderSelectionTest {

    /**
     * Each row carries a fixed key from ISelectionKeyProvider; the second test's callback reads it
     * back to label events.
     */
    static final class Row implements IVhProxy, ISelectionKeyProvider {
        private final String key;

        Row(String key) {
            this.key = key;
        }

        @Override
        public Class<?> getVhProxyClazz() {
            return Row.class;
        }

        @Override
        public String getKey() {
            return key;
        }
    }

    @Test
    public void selectAllDeletesEveryRowAndTheToggleClearsInManageMode() {
        Context context = RuntimeEnvironment.getApplication();
        // A label string, empty lists and null callbacks; the cast on null picks the constructor
        // overload that takes an OfflineSelectionCallBack.
        SelectionAdapter<Row> adapter = new SelectionAdapter<>("历史记录页-视频tab",
                (OfflineSelectionCallBack<Row>) null, null, Collections.emptyList(),
                Collections.emptyList(), null, null, null);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // This wrapper gets 0, no callback and false.
        recyclerView.setAdapter(new SelectionWrapperAdapter(0, null, false, adapter));
        List<Row> rows = Arrays.asList(new Row("1_10_en"), new Row("2_10_en"), new Row("3_11_en"));
        // Rows are submitted only after the adapter is attached to the RecyclerView.
        adapter.submitListForced(rows, null, true);

        // Outside manage mode nothing can be selected.
        SelectionExtKt.selectAll(adapter);
        assertTrue(SelectionExtKt.getSelectedItems(adapter).isEmpty());

        SelectionExtKt.setInSelectionMode(adapter, true);
        SelectionExtKt.selectAll(adapter);
        assertTrue(SelectionExtKt.isAllSelected(adapter));
        // assertEquals on two lists also checks order, so the selection must come back in
        // submitted order.
        assertEquals(rows, SelectionExtKt.getSelelctedItems(adapter));

        // unSelectAll2Normal empties the selection but leaves the adapter selectable, unlike
        // exitSelectionMode below.
        SelectionExtKt.unSelectAll2Normal(adapter);
        assertTrue(SelectionExtKt.getSelectedList(adapter).isEmpty());
        assertTrue(SelectionExtKt.isSelectableMode(adapter));

        // Select all again so that leaving manage mode has a non-empty selection to drop.
        SelectionExtKt.selectAll(adapter);
        SelectionExtKt.exitSelectionMode(adapter, false);
        assertFalse(SelectionExtKt.isSelectionMode(adapter));
        assertTrue(SelectionExtKt.getSelectedItems(adapter).isEmpty());
    }

    @Test
    public void aSingleChoiceHandsTheOldRowItsDeselection() {
        Context context = RuntimeEnvironment.getApplication();
        SelectionAdapter<Row> adapter = new SelectionAdapter<>("历史记录页-视频tab",
                (OfflineSelectionCallBack<Row>) null, null, Collections.emptyList(),
                Collections.emptyList(), null, null, null);
        // Each per-row change is stored as its key plus "+" when selected or "-" when deselected.
        List<String> events = new ArrayList<>();
        ISelectionCallback<Row> callback = new ISelectionCallback<Row>() {
            @Override
            public void onSelectionChanged(int selectSize, boolean isSelectAll) {
            }

            @Override
            public void onItemSelectionStateChanged(IVhProxy data, boolean selected) {
                events.add(((Row) data).getKey() + (selected ? "+" : "-"));
            }

            @Override
            public void onSelectionModeChange(boolean isSelectionMode) {
            }
        };
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Here the wrapper gets 1, the callback and true, where the first test passed 0, null and
        // false.
        recyclerView.setAdapter(new SelectionWrapperAdapter(1, callback, true, adapter));
        List<Row> rows = Arrays.asList(new Row("1_10_en"), new Row("2_10_en"));
        adapter.submitListForced(rows, null, true);

        // selectItem takes the RecyclerView rather than the adapter.
        SelectionExtKt.selectItem(recyclerView, rows.get(0));
        SelectionExtKt.selectItem(recyclerView, rows.get(1));

        // Picking the second row first deselects the first, so the order is "1_10_en+",
        // "1_10_en-", "2_10_en+", and only the second row stays selected.
        assertEquals(Arrays.asList("1_10_en+", "1_10_en-", "2_10_en+"), events);
        assertEquals(Collections.singletonList(rows.get(1)), SelectionExtKt.getSelectedItems(adapter));
    }
}
