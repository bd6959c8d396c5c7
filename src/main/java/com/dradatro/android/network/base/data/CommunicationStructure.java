package com.dradatro.android.network.base.data;

import com.dradatro.android.network.base.data.links.Links;

import java.util.List;

import app.core.SkipFieldOptions;

/**
 * Structure class for communication data.
 *
 * @param <D> Type of the data Resource
 * @param <I> Type of the included Resources
 * @param <M> Type for the Meta data class. Most likely {@link Meta} or derived of that.
 * @param <E> Type for the Error response. Most likely {@link CommunicationError} or derived of that.
 */
public abstract class CommunicationStructure<D extends Attributes, I extends Attributes, M extends Meta, E extends CommunicationError> {

	public static final String JSON_DATA = "data";
	public static final String JSON_INCLUDED = "included";
	public static final String JSON_LINKS = "links";
	public static final String JSON_META = "meta";
	public static final String JSON_ERRORS = "errors";
	public static final String JSON_JSON_API = "jsonapi";

	private List<Resource<D>> data;
	private List<Resource<I>> included;
	private M meta;
	private Links links;
	private List<E> errors;
	private JsonApi jsonapi;

	@SkipFieldOptions(serialize = false, deserialize = false)
	private boolean hasManyData = true;

	public CommunicationStructure() {

	}

	public CommunicationStructure(boolean hasManyData) {
		this.hasManyData = hasManyData;
	}

	public List<Resource<D>> getData() {
		return data;
	}

	public void setData(List<Resource<D>> data) {
		this.data = data;
	}

	public List<Resource<I>> getIncluded() {
		return included;
	}

	public void setIncluded(List<Resource<I>> included) {
		this.included = included;
	}

	public Links getLinks() {
		return links;
	}

	public void setLinks(Links links) {
		this.links = links;
	}

	public M getMeta() {
		return meta;
	}

	public void setMeta(M meta) {
		this.meta = meta;
	}

	public List<E> getErrors() {
		return errors;
	}

	public void setErrors(List<E> errors) {
		this.errors = errors;
	}

	public JsonApi getJsonApi() {
		return jsonapi;
	}

	public void setJsonApi(JsonApi jsonApi) {
		this.jsonapi = jsonApi;
	}

	public final boolean hasManyData() {
		return hasManyData;
	}

	@Override
	public String toString() {
		return "CommunicationStructure [data=" + data + ", included=" + included + ", meta=" + meta + ", links=" + links + ", errors=" + errors + "]";
	}
}
