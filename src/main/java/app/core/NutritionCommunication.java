/*
 * Configures HTTP communication for the nutrition endpoint: it maps JSON resource type strings to
 * attribute classes, registers document deserializers for search, food detail and suggestion
 * responses, and adds an Accept-Language header built from a set of language codes. The language
 * set starts with the default locale's language and can be read, changed in place or replaced; the
 * interceptor reads the field on every request, so changes apply to requests sent afterwards. The
 * overridden BaseCommunication hooks supply a 10 MiB cache size, a null cache name and the log
 * tag.
 */
package app.core;

import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;
import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Meta;
import com.dradatro.android.network.nutrition.NutritionEndpoint;
import com.dradatro.android.network.nutrition.communication.FoodDetailResponseStructure;
import com.dradatro.android.network.nutrition.communication.FoodSuggestionsResponseStructure;
import com.dradatro.android.network.nutrition.communication.SearchResponseStructure;
import com.dradatro.android.network.nutrition.communication.attributes.FoodAttributes;
import com.dradatro.android.network.nutrition.communication.attributes.FoodSearchResultAttributes;
import com.dradatro.android.network.nutrition.communication.attributes.FoodSuggestionAttributes;
import com.dradatro.android.network.nutrition.communication.attributes.FoodSuggestionsMeta;
import com.dradatro.android.network.nutrition.communication.attributes.SearchResultMeta;
import com.dradatro.android.network.nutrition.communication.attributes.ServingAttributes;

import java.util.Locale;

public class NutritionCommunication extends BaseCommunication<NutritionEndpoint>
{
    /**
     * One static adapter shared by every instance; type matching is exact and case-sensitive, so
     * "Food" with a capital F matches nothing.
     */
    private static final ResourceAdapter RESOURCE_ADAPTER = new ResourceAdapter()
    {
        @Override
        protected Class<? extends Attributes> getAttributesClass(final String typeRaw)
        {
            if (typeRaw.equals("food"))
            {
                return FoodAttributes.class;
            }
            else if (typeRaw.equals("food_search_result"))
            {
                return FoodSearchResultAttributes.class;
            }
            else if (typeRaw.equals("serving"))
            {
                return ServingAttributes.class;
            }
            else if (typeRaw.equals("food_tracking_suggestion"))
            {
                return FoodSuggestionAttributes.class;
            }

            // Any type string not listed above gets null as its attributes class.
            return null;
        }
    };

    /**
     * Kept from configureGson only so tests can read it; stays null until configureGson has run.
     */
    private GsonBuilder gsonBuilder;

    private StringSet languages = new StringSet();

    /**
     * Create a new instance of {@link NutritionCommunication}.
     *
     * @param configuration           the instance of {@link NetworkConfiguration}.
     */
    public NutritionCommunication(final NetworkConfiguration configuration)
    {
        super(NutritionEndpoint.class, configuration);

        // Seeds the set once at construction with the locale's language code, e.g. "de" for a
        // German default locale; a later change of default locale does not update it.
        languages.add(Locale.getDefault().getLanguage());
    }

    @Override
    protected long getCacheSize()
    {
        // 10 * 1024 * 1024 = 10,485,760 bytes.
        return 10 * 1024 * 1024;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public GsonBuilder getGsonBuilder()
    {
        return gsonBuilder;
    }

    @Override
    protected ResourceAdapter createResourceAdapter()
    {
        return RESOURCE_ADAPTER;
    }

    @Nullable
    @Override
    protected String getCacheName()
    {
        return null;
    }

    @Override
    protected String getLogTag()
    {
        return "NutritionCommunication";
    }

    @Override
    protected void configureHttpClient(final HttpClient.Builder builder)
    {
        // Sends the configured languages unless the request already sets its own Accept-Language header
        builder.addInterceptor(chain ->
        {
            final HttpRequest.Builder requestBuilder = chain.request().newBuilder();

            // The header is added only when the request has no Accept-Language value of its own,
            // so a value set by the caller is not overridden or duplicated.
            if (chain.request().headers("Accept-Language").isEmpty())
            {
                // joinNonEmpty is evaluated per request, so the header reflects whatever languages
                // the set holds when the request is sent.
                requestBuilder.addHeader("Accept-Language", languages.joinNonEmpty());
            }

            // The modified request is built through OkHttp3Instrumentation and then passed on down
            // the chain.
            return chain.proceed(OkHttp3Instrumentation.build(requestBuilder));
        });
    }

    @Override
    protected void configureGson(final GsonBuilder gsonBuilder)
    {
        this.gsonBuilder = gsonBuilder;

        // Search and suggestion documents override the meta class with SearchResultMeta and
        // FoodSuggestionsMeta, while food detail uses the deserializer's default meta class.
        gsonBuilder.registerTypeAdapter(SearchResponseStructure.class, new DocumentDeserializer<SearchResponseStructure>(SearchResponseStructure.class)
        {
            @Override
            protected Class<? extends Meta> getDocumentMetaClass()
            {
                return SearchResultMeta.class;
            }
        });
        gsonBuilder.registerTypeAdapter(FoodDetailResponseStructure.class, new DocumentDeserializer<>(FoodDetailResponseStructure.class));
        gsonBuilder.registerTypeAdapter(FoodSuggestionsResponseStructure.class, new DocumentDeserializer<FoodSuggestionsResponseStructure>(FoodSuggestionsResponseStructure.class)
        {
            @Override
            protected Class<? extends Meta> getDocumentMetaClass()
            {
                return FoodSuggestionsMeta.class;
            }
        });
    }

    /**
     * Returns the live set, so adding to it changes the header of later requests without calling
     * setLanguages.
     */
    public StringSet getLanguages()
    {
        return languages;
    }

    /**
     * Replaces the whole set; because the interceptor reads the field each time, the new set
     * applies from the next request on.
     */
    public void setLanguages(final StringSet languages)
    {
        this.languages = languages;
    }
}
