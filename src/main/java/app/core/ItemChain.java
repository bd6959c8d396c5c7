/*
 * One link in a chain of content deserializers, tagged with an int code and an item type;
 * deserialize passes the result and purchase straight to the next link, and the chain ends quietly
 * at a null successor.
 */
package app.core;

class ItemChain implements ContentDeserializer {

    /**
     * Shared terminal entry with code -1, UNKNOWN type and no successor, so deserializing through
     * it does nothing.
     */
    static final ItemChain EMPTY = new ItemChain( -1, ItemType.UNKNOWN, null );
    final int code;
    final ItemType itemType;
    final ContentDeserializer next;

    ItemChain( int code, ItemType itemType, ContentDeserializer next ) {
        // Only the type is mandatory; a null next simply ends the chain.
        if ( itemType == null ) {
            throw new IllegalArgumentException( "itemType cannot be null" );
        } else {
            this.code = code;
            this.itemType = itemType;
            this.next = next;
        }
    }

    /**
     * Forwards the result and purchase to the next deserializer, if there is one.
     */
    @Override
    public void deserialize( IabResult iabResult, Purchase purchase ) {
        if ( this.next != null ) {
            this.next.deserialize( iabResult, purchase );
        }

    }
}
