/*
 * Keeps creators keyed by tag; the first registration for a tag wins and later ones are ignored.
 */
package com.jalnoren.android.magicimageview

class IMagicDyViewCreatorFactory {

    private val creators = mutableMapOf<String, IMagicDyViewCreator>()

    fun register(tag: String, creator: IMagicDyViewCreator) {
        if (!creators.contains(tag)) {
            creators[tag] = creator
        }
    }

    fun getCreators() = creators

}
