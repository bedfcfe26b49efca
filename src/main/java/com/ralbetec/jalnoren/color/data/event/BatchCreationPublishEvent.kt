package com.ralbetec.jalnoren.color.data.event

/**
 * Creations were published in one batch; categoryIds lists every category they went to (0 too).
 */
class BatchCreationPublishEvent(val categoryIds: List<Int>)
