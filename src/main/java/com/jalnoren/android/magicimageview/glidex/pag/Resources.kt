package com.jalnoren.android.magicimageview.glidex.pag
