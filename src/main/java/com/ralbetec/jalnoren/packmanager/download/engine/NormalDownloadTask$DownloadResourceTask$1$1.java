package com.ralbetec.jalnoren.packmanager.download.engine;
