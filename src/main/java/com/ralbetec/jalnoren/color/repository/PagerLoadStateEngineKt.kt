package com.ralbetec.jalnoren.color.repository
