/*
 * Route-provider contract with no methods of its own, only nesting three empty interfaces.
 */
package com.jalnoren.service.coloring.api.verify;

import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteBaseProvider;

public interface IVerifyForm extends IARouteBaseProvider {

    interface IVerifyViewProvider {
    }

    interface OnVerifyIntentResult {
    }

    interface VerifyViewCallback {
    }

}
