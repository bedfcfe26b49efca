/*
 * Keeps IMagicDyViewCreator instances by tag in registration order; the first creator registered
 * for a tag wins and later ones are ignored.
 */
package com.ralbetec.android.bs2.uiwidgets.magiciv

class IMagicDyViewCreatorFactory {

    /**
     * 构造View的creator
     */
    private val creators: MutableMap<String, IMagicDyViewCreator> = LinkedHashMap()

    fun register(tag: String, creator: IMagicDyViewCreator) {
        // 仅当尚未注册该名称时才添加。
        if (!creators.containsKey(tag)) {
            creators[tag] = creator
        }
    }


    fun getCreators(): Map<String, IMagicDyViewCreator> {
        return creators
    }
}
