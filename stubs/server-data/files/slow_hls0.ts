segment 0 of the stub HLS clip
