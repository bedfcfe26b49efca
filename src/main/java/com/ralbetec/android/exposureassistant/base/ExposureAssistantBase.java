/*
 * Empty abstract base class with no members or behavior.
 */
package com.ralbetec.android.exposureassistant.base;

public abstract class ExposureAssistantBase {
}
