// Stand-in for androidx.recyclerview:recyclerview-selection, which no registry here serves: maps
// adapter positions to selection keys and back.
package androidx.recyclerview.selection;

public abstract class ItemKeyProvider<K> {
    /** Keys are available for every item of the adapter. */
    public static final int SCOPE_MAPPED = 0;
    /** Keys are available only for items that are laid out. */
    public static final int SCOPE_CACHED = 1;

    protected ItemKeyProvider(int scope) {
        if (scope != SCOPE_MAPPED && scope != SCOPE_CACHED) {
            throw new IllegalArgumentException("Unknown scope " + scope);
        }
    }

    public abstract K getKey(int position);

    public abstract int getPosition(K key);
}
