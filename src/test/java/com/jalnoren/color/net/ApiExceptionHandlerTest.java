package com.jalnoren.color.net;

import static org.junit.Assert.assertEquals;

import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import io.reactivex.exceptions.CompositeException;

/**
 * A community request the server refused keeps the server's code and message, also when it
 * arrives wrapped by RxJava, so the pages can tell "Error_SetPendant" and the like apart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiExceptionHandlerTest {

    @Test
    public void serverRefusalKeepsItsCode() {
        ServerException refusal = new ServerException("Error_SetPendant", "pendant locked");
        ErrorEntity wrapped = ApiExceptionHandler.toErrorEntity(
                new CompositeException(Arrays.asList(refusal, new IllegalStateException("later"))));
        assertEquals("Error_SetPendant", wrapped.code);
        assertEquals("pendant locked", wrapped.message);
    }
}
