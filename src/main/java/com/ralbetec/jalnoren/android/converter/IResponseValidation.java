/*
 * Check that ResponseValidations.validateAll applies to each decoded BaseResponse.
 */
package com.ralbetec.jalnoren.android.converter;

import com.ralbetec.jalnoren.network.BaseResponse;

public interface IResponseValidation {
    void validate(BaseResponse response);
}
