/*
 * Declares ModuleValueCallBack, a generic interface over type T that declares no methods.
 */
package com.jalnoren.learnenglish.component.service;

public interface ModuleValueCallBack<T> {
}
