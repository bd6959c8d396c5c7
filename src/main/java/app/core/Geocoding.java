/*
 * Maps a geocoding JSON response onto plain objects for Gson: a status string and a list of
 * results. Each result has a formatted address and address components, and each component has a
 * long name, a short name and type tags.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Only a container for the three nested mapping types, each of which matches one level of the JSON
 * tree.
 */
public class Geocoding {

    public class GeocodeResponse {
        @SerializedName("status")
        public String status;

        @SerializedName("results")
        public List<GeocodeResult> results;
    }

    public class GeocodeResult {
        @SerializedName("formatted_address")
        public String formattedAddress;

        @SerializedName("address_components")
        public List<AddressComponent> addressComponents;
    }

    public class AddressComponent {
        @SerializedName("long_name")
        public String longName;

        @SerializedName("short_name")
        public String shortName;

        @SerializedName("types")
        public List<String> types;
    }

}
