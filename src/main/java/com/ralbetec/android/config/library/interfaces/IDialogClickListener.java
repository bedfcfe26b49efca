/*
 * Interface with no methods, so implementing it adds no obligations.
 */
package com.ralbetec.android.config.library.interfaces;

public interface IDialogClickListener {

}
