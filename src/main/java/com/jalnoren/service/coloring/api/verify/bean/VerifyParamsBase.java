/*
 * Empty abstract base class declaring no fields or methods.
 */
package com.jalnoren.service.coloring.api.verify.bean;

public abstract class VerifyParamsBase {
}
