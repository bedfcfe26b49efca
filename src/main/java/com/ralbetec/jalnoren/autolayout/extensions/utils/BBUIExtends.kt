package com.ralbetec.jalnoren.autolayout.extensions.utils
