segment 1 of the stub HLS clip
