/*
 * Holds one response or request body as two typed lists, the primary data and the included
 * resources, each with its own flag saying whether that part holds many entries. JSON_DATA and
 * JSON_INCLUDED give the keys for the two parts, and the final accessors keep subclasses from
 * changing how they are read or stored.
 */
package at.dradatro.server.comm.resources.data.jsonapi.v1;

import com.dradatro.android.network.base.a.c;

import java.util.List;

public class CommunicationStructure<D extends BaseResource, I extends BaseResource> {

    public static final String JSON_DATA = "data";
    public static final String JSON_INCLUDED = "included";

    private List<D> data;

    @c(a = false, b = false)
    private boolean hasManyData = true;
    private List<I> included;
    @c(a = false, b = false)
    private boolean hasManyIncluded = true;

    public CommunicationStructure() {
    }

    /**
     * The no-argument constructor leaves both flags at true; this one lets a caller mark either
     * part as not holding many entries.
     */
    public CommunicationStructure(boolean hasManyData, boolean hasManyIncluded) {
        this.hasManyData = hasManyData;
        this.hasManyIncluded = hasManyIncluded;
    }

    public final List<D> getData() {
        return data;
    }

    public final void setData(List<D> data) {
        this.data = data;
    }

    public final List<I> getIncluded() {
        return included;
    }

    public final void setIncluded(List<I> included) {
        this.included = included;
    }

    public final boolean hasManyData() {
        return hasManyData;
    }

    public final boolean hasManyIncluded() {
        return hasManyIncluded;
    }

    @Override
    public String toString() {
        // Only the two lists are printed; the hasMany flags are left out.
        return "BaseCommunicationStructure [data=" + data + ", included=" + included + "]";
    }

}
