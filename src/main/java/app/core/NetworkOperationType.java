/*
 * The request an upload item needs: create, change or delete the resource on the server.
 */
package app.core;

public enum NetworkOperationType {
    Post,
    Patch,
    Delete
}
