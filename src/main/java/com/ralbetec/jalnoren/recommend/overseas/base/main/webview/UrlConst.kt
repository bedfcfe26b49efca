/*
 * Empty class whose bare companion object can host extension constants.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.main.webview

class UrlConst {
    companion object
}
