/*
 * Request subtype whose final Builder extends Request.Builder; neither declares any member.
 */
package com.jalnoren.soundevaluation.request;

public class WordRequest extends Request {


    public static final class Builder extends Request.Builder {

    }
}
