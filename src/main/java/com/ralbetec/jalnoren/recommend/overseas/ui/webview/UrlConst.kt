/*
 * Class with an empty companion object; it declares no members.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.webview

class UrlConst {
    companion object
}
