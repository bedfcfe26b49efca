/*
 * Glide resource for a PAGFileDrawable that hands size and recycling to the resource it was built
 * from.
 */
package com.jalnoren.android.magicimageview.glidex.pag

import com.jalnoren.android.magicimageview.drawable.PAGFileDrawable
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.drawable.DrawableResource

class PAGFileResource(
    pagFileDrawable: PAGFileDrawable,
    private val entityRes: Resource<*>,
): DrawableResource<PAGFileDrawable>(pagFileDrawable) {

    /**
     * Recycling releases the source resource, not the drawable itself.
     */
    override fun recycle() {
        entityRes.recycle()
    }

    override fun getSize(): Int = entityRes.size

    override fun getResourceClass(): Class<PAGFileDrawable> = PAGFileDrawable::class.java
}
