package com.ralbetec.jalnoren.recommend.overseas.config.packagegame
