package com.ralbetec.android.marketchannel
