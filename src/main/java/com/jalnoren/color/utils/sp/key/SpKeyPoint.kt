package com.jalnoren.color.utils.sp.key
