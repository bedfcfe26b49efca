package com.ralbetec.android.productprivacy.base.dialog;

public interface IDialogFactory {
}
