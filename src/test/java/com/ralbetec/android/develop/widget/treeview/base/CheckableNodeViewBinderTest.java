/*
 * Checks that an anonymous CheckableNodeViewBinder built over a plain View exposes that same View
 * as itemView. The three overrides return fixed values and an empty bindNode only so the abstract
 * class can be instantiated.
 */
package com.ralbetec.android.develop.widget.treeview.base;

import static org.junit.Assert.assertSame;

import android.view.View;

import com.ralbetec.android.develop.widget.treeview.TreeNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CheckableNodeViewBinderTest {

    @Test
    public void aCheckableBinderHoldsTheRowItWasCreatedOver() {
        View row = new View(RuntimeEnvironment.getApplication());
        CheckableNodeViewBinder binder = new CheckableNodeViewBinder(row) {
            @Override
            public int getCheckViewId() {
                return 1;
            }

            @Override
            public int getLayoutId() {
                return 0;
            }

            @Override
            public void bindNode(TreeNode treeNode) {
            }
        };
        // assertSame compares identity, so a different View object in itemView would fail even if
        // it looked alike.
        assertSame(row, binder.itemView);
    }
}
