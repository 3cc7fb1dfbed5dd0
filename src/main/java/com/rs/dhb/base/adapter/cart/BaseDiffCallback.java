package com.rs.dhb.base.adapter.cart;

/**
 * Item comparison hooks in the style of DiffUtil, with T as the row type.
 */
public abstract class BaseDiffCallback<T> {

    /**
     * Decides whether two objects represent the same item.
     *
     * @param oldItem The item in the old list
     * @param newItem The item in the new list
     * @return True if the two items represent the same object or false if they are different.
     */
    public abstract boolean areItemsTheSame(T oldItem, T newItem);

    /**
     * Decides whether the contents of two items are the same.
     */
    public abstract boolean areContentsTheSame(T oldItem, T newItem);

    /**
     * Payload describing the change between two items; none by default.
     */
    public Object getChangePayload(T oldItem, T newItem) {
        // Null means no partial payload, so a changed item is rebound in full.
        return null;
    }

}
