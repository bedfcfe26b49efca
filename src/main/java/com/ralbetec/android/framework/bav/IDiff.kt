package com.ralbetec.android.framework.bav

/**
 * Implemented by the old item itself. The new item arrives as Any, so implementations must check
 * its type before comparing.
 */
interface IDiff {
    /**
     * Defines the equality check for two Items.
     *
     * @param newVhProxy The item in the new list.
     * @return True if the two items represent the same object or false if they are different.
     * @see DiffUtil.ItemCallback.areItemsTheSame
     */
    fun areItemsTheSame(newVhProxy: Any): Boolean

    /**
     * Called to check whether two items have the same data.
     * This information is used to detect if the contents of an item have changed.
     *
     * @param newVhProxy The item in the new list to check for content equality.
     *
     * @return True if the contents of the items are the same or false if they are different.
     * @see DiffUtil.ItemCallback.areContentsTheSame
     */
    fun areContentsTheSame(newVhProxy: Any): Boolean

    /**
     * When [areItemsTheSame] returns `true` for two items and
     * [areContentsTheSame] returns false for them, DiffUtil
     * calls this method to get a payload about the change.
     *
     * For example, if you are using DiffUtil with [RecyclerView.Adapter], you can return the
     * particular field that changed in the item and your
     * [RecyclerView.Adapter.onBindViewHolder]
     * can use that information to animate the RecyclerView
     *
     * Default implementation returns `null`.
     *
     * @param newVhProxy The item in the new list to check for content equality.
     * @return A payload object that represents the change between the two items.
     * @see DiffUtil.ItemCallback.getChangePayload
     */
    fun getChangePayload(newVhProxy: Any): Any? = null
}
