/*
 * Exposes the nutrition endpoints through the shared RtNetworkWrapper machinery. The constructor
 * hands NutritionCommunication.class and the configuration to the superclass, then takes the
 * endpoint implementation from getCommunication() once and stores it. Each endpoint method checks
 * its reference arguments with Preconditions2 and forwards to that stored endpoint. get() reaches
 * the registered instance through Companion, which looks it up with RtNetworkWrapper.get by class.
 * Header languages and the GsonBuilder are read from, or written to, the communication object
 * rather than kept here.
 */
package com.dradatro.android.network.nutrition;

import android.support.annotation.VisibleForTesting;

import com.google.gson.GsonBuilder;
import com.dradatro.android.network.nutrition.communication.FoodDetailResponseStructure;
import com.dradatro.android.network.nutrition.communication.FoodSuggestionsResponseStructure;
import com.dradatro.android.network.nutrition.communication.SearchResponseStructure;

import app.core.BitmapTask;
import core.ConstructorMarker;
import app.core.NetworkConfiguration;
import app.core.NutritionCommunication;
import app.core.Preconditions2;
import core.RtNetworkWrapper;
import app.core.StringSet;

public final class RtNetworkNutrition extends RtNetworkWrapper<NutritionCommunication> implements NutritionEndpoint {
    /**
     * Static holder for instance lookup, built with a null marker that the public Factory
     * constructor ignores.
     */
    public static final Factory Companion = new Factory(null);
    private final NutritionEndpoint endpoint;

    /**
     * Plain delegation so Factory can reach the wrapper lookup; the result is untyped and is cast
     * by the caller.
     */
    public static final RtNetworkWrapper getWrapper(Class c) {
        return RtNetworkWrapper.get(c);
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(ConstructorMarker marker) {
            this();
        }

        /**
         * Looks up the wrapper registered for this class and casts it; a wrapper of another type
         * would throw ClassCastException here.
         */
        public final RtNetworkNutrition getInstance() {
            RtNetworkWrapper wrapper = RtNetworkNutrition.getWrapper(RtNetworkNutrition.class);
            Preconditions2.checkExpressionValueIsNotNull(wrapper, "RtNetworkWrapper.get(RtN\u2026orkNutrition::class.java)");
            return (RtNetworkNutrition) wrapper;
        }
    }

    /**
     * super must run before getCommunication() is used, as Java requires; the endpoint taken
     * afterwards stays fixed for the life of this object.
     */
    public RtNetworkNutrition(NetworkConfiguration configuration) {
        super(NutritionCommunication.class, configuration);
        Preconditions2.checkParameterIsNotNull(configuration, "configuration");
        NutritionCommunication communication = getCommunication();
        Preconditions2.checkExpressionValueIsNotNull(communication, "communication");
        NutritionEndpoint endpoint = communication.getCommunicationInterface();
        Preconditions2.checkExpressionValueIsNotNull(endpoint, "communication.communicationInterface");
        this.endpoint = endpoint;
    }

    public static final RtNetworkNutrition get() {
        return Companion.getInstance();
    }

    /**
     * Nothing is cached here; each call asks the communication object for its current set.
     */
    public final StringSet getHeaderLanguages() {
        NutritionCommunication communication = getCommunication();
        Preconditions2.checkExpressionValueIsNotNull(communication, "communication");
        StringSet languages = communication.getHeaderLanguages();
        Preconditions2.checkExpressionValueIsNotNull(languages, "communication.headerLanguages");
        return languages;
    }

    /**
     * Replaces the set on the communication object; the endpoint methods in this class still take
     * their languages as an explicit argument.
     */
    public final void setHeaderLanguages(StringSet headerLanguages) {
        Preconditions2.checkParameterIsNotNull(headerLanguages, "headerLanguages");
        NutritionCommunication communication = getCommunication();
        Preconditions2.checkExpressionValueIsNotNull(communication, "communication");
        communication.setHeaderLanguages(headerLanguages);
    }

    /**
     * Exposed for tests; returns the communication object's GsonBuilder.
     */
    @VisibleForTesting
    public final GsonBuilder getGsonBuilder() {
        NutritionCommunication communication = getCommunication();
        Preconditions2.checkExpressionValueIsNotNull(communication, "communication");
        GsonBuilder builder = communication.getGsonBuilder();
        Preconditions2.checkExpressionValueIsNotNull(builder, "communication.gsonBuilder");
        return builder;
    }

    @Override
    public BitmapTask<SearchResponseStructure> searchFoodV1(String query, String region, int pageSize) {
        Preconditions2.checkParameterIsNotNull(query, "query");
        Preconditions2.checkParameterIsNotNull(region, "region");
        return this.endpoint.searchFoodV1(query, region, pageSize);
    }

    @Override
    public BitmapTask<SearchResponseStructure> searchFood(String url) {
        Preconditions2.checkParameterIsNotNull(url, "url");
        return this.endpoint.searchFood(url);
    }

    @Override
    public BitmapTask<FoodDetailResponseStructure> getFoodV1(String servingId, String regions, String languages) {
        Preconditions2.checkParameterIsNotNull(servingId, "servingId");
        Preconditions2.checkParameterIsNotNull(regions, "regions");
        Preconditions2.checkParameterIsNotNull(languages, "languages");
        return this.endpoint.getFoodV1(servingId, regions, languages);
    }

    @Override
    public BitmapTask<FoodDetailResponseStructure> getFood(String url) {
        Preconditions2.checkParameterIsNotNull(url, "url");
        return this.endpoint.getFood(url);
    }

    @Override
    public BitmapTask<FoodDetailResponseStructure> getFoodByBarcodeV1(String barcode, String regions, String languages) {
        Preconditions2.checkParameterIsNotNull(barcode, "barcode");
        Preconditions2.checkParameterIsNotNull(regions, "regions");
        Preconditions2.checkParameterIsNotNull(languages, "languages");
        return this.endpoint.getFoodByBarcodeV1(barcode, regions, languages);
    }

    @Override
    public BitmapTask<FoodSuggestionsResponseStructure> getFoodSuggestionsV1(long userId, String mealType, String languages) {
        Preconditions2.checkParameterIsNotNull(mealType, "mealType");
        Preconditions2.checkParameterIsNotNull(languages, "languages");
        return this.endpoint.getFoodSuggestionsV1(userId, mealType, languages);
    }
}
