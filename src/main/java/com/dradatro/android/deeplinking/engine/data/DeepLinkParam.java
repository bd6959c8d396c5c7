package com.dradatro.android.deeplinking.engine.data;

/**
 * Represents the parameters of a method
 */
public class DeepLinkParam implements Comparable<DeepLinkParam> {

    public static final int TYPE_URL_PARAM = 0;
    public static final int TYPE_QUERY_PARAM = 1;

    /**
     * type of the param, either {@link #TYPE_URL_PARAM} or {@link #TYPE_QUERY_PARAM}
     */
    public int type;

    /**
     * The class of the method parameter.
     */
    public Class methodParameterClass;

    /**
     * The real name of the param.
     * <p/>
     * In case of a url param it is the text in the curly braces.
     * In case of a query param it is keyname.
     */
    public String name;

    /**
     * Position of the parameter, used for ordering.
     */
    public int position;

    /**
     * Final value for the param.
     * <p/>
     * Only String, Integer and Long are supported.
     */
    public Object value;

    public DeepLinkParam(int type, Class methodParameterClass, String name, int position) {
        this.type = type;
        this.methodParameterClass = methodParameterClass;
        this.name = name;
        this.position = position;
    }

    public boolean isUrlParam() {
        return type == TYPE_URL_PARAM;
    }

    @Override
    public int compareTo(DeepLinkParam another) {
        return this.position > another.position ? 1 : (this.position < another.position ? -1 : 0);
    }

}
