package com.ralbetec.jalnoren.color.constant

enum class AvatarDataEnum(val id: Int, val path: String, val filter: Boolean = false) {
    /**
     * Ids must stay unique, because findById returns the first match in declaration order.
     */
    A_0001(1, "avatar/avatar_0_1.webp", true),
    A_0002(2, "avatar/avatar_0_2.webp", true),
    A_1001(1001, "avatar/avatar_1_1.webp"),
    A_1002(1002, "avatar/avatar_1_2.webp"),
    A_1003(1003, "avatar/avatar_1_3.webp"),
    A_1004(1004, "avatar/avatar_1_4.webp"),
    A_2001(2001, "avatar/avatar_2_1.webp"),
    A_2002(2002, "avatar/avatar_2_2.webp"),
    A_2003(2003, "avatar/avatar_2_3.webp"),
    A_2004(2004, "avatar/avatar_2_4.webp"),
    A_3001(3001, "avatar/avatar_3_1.webp"),
    A_3002(3002, "avatar/avatar_3_2.webp"),
    A_4001(4001, "avatar/avatar_4_1.webp"),
    A_4002(4002, "avatar/avatar_4_2.webp"),
    A_5001(5001, "avatar/avatar_5_1.webp"),
    A_5002(5002, "avatar/avatar_5_2.webp"),
    A_6001(6001, "avatar/avatar_6_1.webp"),
    A_6002(6002, "avatar/avatar_6_2.webp");

    fun getAssetPath(): String {
        return "file:///android_asset/$path"
    }

    companion object {
        /**
         * Unknown ids fall back to A_1001, so this never returns null.
         */
        fun findById(id: Int): AvatarDataEnum {
            return values().find { it.id == id } ?: A_1001
        }

        /**
         * Drops filter=true entries (A_0001, A_0002) and is built once, on first access.
         */
        val avatarDataList: List<AvatarDataEnum> by lazy {
            values().filter { !it.filter }
        }
    }
}
