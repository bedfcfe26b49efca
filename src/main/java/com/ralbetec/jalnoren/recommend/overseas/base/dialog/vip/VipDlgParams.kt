/*
 * Dialog parameters, turned into JSON by VipDialogHelper before VipDialog receives them.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip

data class VipDlgParams(val resource:String?,val showIndex:Int =3,val videoId:Int =0,val videoAlbumId:Int=0, val packageGameId: String? = "")
