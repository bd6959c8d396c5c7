package app.core;

import java.util.List;

/**
 * A repository interface for access to storage.
 *
 * @param <T> The object to store.
 * @param <S> The query for an object.
 */
public interface Repository<T, S> {

    /**
     * Persists the given item into storage.
     *
     * @param item The item to persist.
     */
    void save(T item);

    /**
     * Retrieves all matching items for the specified query.
     *
     * @param query The search query.
     * @return Returns a list of all matching items.
     */
    List<T> findAll(S query);

    /**
     * Deletes all items for the given query.
     *
     * @param query The deletion query.
     */
    void delete(S query);

    /**
     * Checks if there is no stored item.
     *
     * @return Returns {@code true} if there is no item, else returns {@code false}.
     */
    boolean isEmpty();
}
