/*
 * Declares a class with no body, members or constructor parameters.
 */
package com.ralbetec.jalnoren.color.core.helper

class ResTextureHelper
