/*
 * Base request type with an empty nested Builder; neither has members.
 */
package com.jalnoren.soundevaluation.request;

/**
 * Describe：请求参数Bean  使用builder设模式
 */
public class Request {

    public static class Builder {


    }
}
