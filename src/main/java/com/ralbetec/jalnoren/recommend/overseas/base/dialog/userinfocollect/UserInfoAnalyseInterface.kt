/*
 * Declares an empty interface with no members, so implementing it requires nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.userinfocollect

interface UserInfoAnalyseInterface {
}
