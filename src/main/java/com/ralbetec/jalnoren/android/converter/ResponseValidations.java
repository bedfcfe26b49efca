/*
 * Lazily created singleton that holds registered response validations in a concurrent map. The
 * holder class defers creation until the first getInstance call, and JVM class initialization
 * builds the instance once.
 */
package com.ralbetec.jalnoren.android.converter;

import com.ralbetec.jalnoren.network.BaseResponse;

import java.util.concurrent.ConcurrentHashMap;

public class ResponseValidations {

    private final ConcurrentHashMap validations = new ConcurrentHashMap(4);

    private ResponseValidations() {

    }

    private static class Holder {
        private static final ResponseValidations INSTANCE = new ResponseValidations();

        static ResponseValidations getInstance() {
            return INSTANCE;
        }
    }

    public static ResponseValidations getInstance() {
        return Holder.getInstance();
    }

    public void validateAll(BaseResponse response) {
        // With an empty map, no checks run. Each stored value must implement IResponseValidation,
        // or the cast throws ClassCastException.
        for (Object validation : validations.values()) {
            IResponseValidation responseValidation = (IResponseValidation)validation;
            responseValidation.validate(response);
        }
    }

}
