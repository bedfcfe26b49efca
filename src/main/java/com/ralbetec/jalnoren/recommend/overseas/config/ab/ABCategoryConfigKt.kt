package com.ralbetec.jalnoren.recommend.overseas.config.ab
