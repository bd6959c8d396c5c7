package com.dradatro.android.deeplinking.engine.data;

import app.core.Label;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Contains all data for a given method.
 */
public class DeepLinkMethod {

    /**
     * The method this instance was generated from.
     */
    public Method method;

    /**
     * The URL for this method.
     */
    public String url;

    /**
     * The allowed schemes for this method.
     */
    public List<DeepLinkScheme> schemes;

    /**
     * The allowed login type.
     */
    public DeepLinkLoginType loginType;

    /**
     * List of all parameters.
     */
    public List<DeepLinkParam> params;


    private static final String REGEX_NUMBER = "([0-9]*)";
    private static final String REGEX_STRING = "([,a-zA-Z0-9_-]*)";

    /**
     * Constructor.
     */
    public DeepLinkMethod(Method method, String url, List<DeepLinkScheme> schemes, DeepLinkLoginType loginType) {
        this.method = method;
        this.url = url;
        this.schemes = schemes;
        this.loginType = loginType;

        // pre-allocate
        this.params = new ArrayList<DeepLinkParam>(2);
    }


    /**
     * Returns every URL placeholder as DeepLinkParam.
     */
    public List<DeepLinkParam> getUrlParams() {
        return getParams(DeepLinkParam.TYPE_URL_PARAM);
    }

    /**
     * Returns the query params.
     */
    public List<DeepLinkParam> getQueryParams() {
        return getParams(DeepLinkParam.TYPE_QUERY_PARAM);
    }

    /**
     * Returns all params of given type.
     * <p/>
     * {@link DeepLinkParam#TYPE_QUERY_PARAM}
     * or {@link DeepLinkParam#TYPE_URL_PARAM}
     */
    public List<DeepLinkParam> getParams(int type) {
        List<DeepLinkParam> result = new ArrayList<>(params.size());
        for (DeepLinkParam param : params) {
            if (param.type == type) {
                result.add(param);
            }
        }
        return result;
    }

    /**
     * Splits the URL by slashes and creates a list of String and DeepLinkParamPlaceHolder.
     */
    public List<Object> getUrlParts() {
        String[] parts = url.split("/");

        List<Object> result = new ArrayList<>(parts.length);
        for (String part : parts) {
            if (part.startsWith("{") && part.endsWith("}")) {
                result.add(new Label(part.substring(1, part.length() - 1)));
            } else {
                result.add(part);
            }
        }
        return result;
    }

    /**
     * Creates a regular expression to compare against our URLs.
     */
    public Pattern generateUrlMatchPattern() {
        StringBuilder sb = new StringBuilder();
        for (Object part : getUrlParts()) {
            if (part instanceof String) {
                sb.append(Pattern.quote((String) part)).append("/");
            } else if (part instanceof Label) {
                DeepLinkParam param = findDeepLinkParam(((Label) part).text, DeepLinkParam.TYPE_URL_PARAM);
                if (param == null) {
                    return null;
                } else {
                    if (param.methodParameterClass.equals(String.class)) {
                        sb.append(REGEX_STRING);
                    } else if (param.methodParameterClass.equals(Integer.class) || param.methodParameterClass.equals(Long.class)) {
                        sb.append(REGEX_NUMBER);
                    } else {
                        throw new IllegalArgumentException("Only String, Integer and Long are supported for method parameters!");
                    }
                    sb.append("/");
                }
            }
        }
        return Pattern.compile(sb.toString());
    }

    /**
     * Searches all parameters for the given name (case-insensitive) and type.
     */
    public DeepLinkParam findDeepLinkParam(String name, int type) {
        for (DeepLinkParam param : params) {
            if (param.type == type && param.name.equalsIgnoreCase(name)) {
                return param;
            }
        }
        return null;
    }

}
