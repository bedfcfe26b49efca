segment 2 of the stub HLS clip
