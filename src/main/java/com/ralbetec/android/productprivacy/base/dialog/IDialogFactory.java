package com.ralbetec.android.productprivacy.base.dialog;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.business2.taskchains.ITask;
import com.ralbetec.android.productprivacy.base.interfaces.OnDlgClickCancelListener;

import java.util.List;

/**
 * Makes the first-launch dialogs (privacy, then permissions) as tasks of one chain.
 */
public interface IDialogFactory {

    IDialogFactory setOnDlgClickCancelListener(OnDlgClickCancelListener cancelListener);

    List<ITask> createTasks(FragmentActivity activity);

    void release();
}
