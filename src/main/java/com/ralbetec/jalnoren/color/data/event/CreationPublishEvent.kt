package com.ralbetec.jalnoren.color.data.event

/**
 * A creation was published to the community in the given category.
 */
class CreationPublishEvent(val categoryId: Int)
