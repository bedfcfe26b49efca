package com.jalnoren.android.magicimageview.glidex.core
