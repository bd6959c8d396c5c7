/*
 * Routes an incoming Uri to a method of the target object, chosen through annotations.
 * collectRoutes walks the target's class and its superclasses up to Activity and builds one route
 * for each MethodTag method, holding its pattern, schemes, login type and annotated parameters.
 * handleDeepLink filters the routes by scheme and matches host plus path against each pattern. It
 * converts captured and query values into the parameters, consults the listener, then invokes the
 * method by reflection. Routes copy the class-wide schemes and login type when they are collected,
 * so the setters must be called before handling.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.dradatro.android.deeplinking.engine.data.DeepLinkLoginType;
import com.dradatro.android.deeplinking.engine.data.DeepLinkMethod;
import com.dradatro.android.deeplinking.engine.data.DeepLinkParam;
import com.dradatro.android.deeplinking.engine.data.DeepLinkScheme;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeepLinkHandler {
    private Context context;
    private Object target;
    private DeepLinkCallback listener;
    /**
     * Class-wide defaults, used by any annotated method without its own DeepLinkLogin or
     * DeepLinkSchemes annotation; both stay null until the setters are called.
     */
    private DeepLinkLoginType loginType;
    private List<DeepLinkScheme> schemes;

    public DeepLinkHandler(Context context, Object target, DeepLinkCallback listener) {
        this.context = context;
        this.target = target;
        this.listener = listener;
    }

    private List<DeepLinkMethod> getAnnotatedRoutes() {
        return collectRoutes(target.getClass());
    }

    /**
     * Depth-first: the routes of clazz come before those of its superclasses, so in handleDeepLink
     * a matching subclass method wins over an inherited one. Recursion ends at Activity or when
     * getSuperclass returns null.
     */
    private List<DeepLinkMethod> collectRoutes(Class<?> clazz) {
        List<DeepLinkMethod> routes = new ArrayList<>();

        // abort on Activity being the super class
        if (clazz.equals(Activity.class))
            return routes;

        // process all methods that are annotated with @MethodTag
        for (Method method : clazz.getDeclaredMethods()) {
            MethodTag methodTag = method.getAnnotation(MethodTag.class);
            TraceName traceName = method.getAnnotation(TraceName.class);
            // A method with only TraceName and no MethodTag yields no route.
            if (methodTag != null) {
                List<DeepLinkScheme> schemes = this.schemes;

                // use provided schemes to this method, or the ones from the class
                DeepLinkSchemes schemesAnnotation = method.getAnnotation(DeepLinkSchemes.class);
                if (schemesAnnotation != null) {
                    // A method-level DeepLinkSchemes replaces the class-wide list entirely rather
                    // than adding to it.
                    schemes = Arrays.asList(schemesAnnotation.schemes());
                }

                // use the login type provided for this method, else the class default login type
                DeepLinkLoginType loginType = this.loginType;
                DeepLinkLogin loginAnnotation = method.getAnnotation(DeepLinkLogin.class);
                if (loginAnnotation != null) {
                    loginType = loginAnnotation.loginType();
                }

                // The pattern text is the tag name, plus the trace name after a slash when
                // present: name "user" and trace "id" give "user/id".
                String pattern = methodTag.name();
                if (traceName != null) {
                    pattern += "/" + traceName.value();
                }

                // create a new route from this annotation
                DeepLinkMethod route = new DeepLinkMethod(method, pattern, schemes, loginType);
                Class[] parameterTypes = method.getParameterTypes();
                Annotation[][] parameterAnnotationsArray = method.getParameterAnnotations();

                // Index i is the declared position of the parameter, stored so that values can
                // later be ordered to match the method signature.
                for (int i = 0; i < parameterAnnotationsArray.length; i++) {
                    Annotation[] parameterAnnotations = parameterAnnotationsArray[i];
                    for (Annotation parameterAnnotation : parameterAnnotations) {
                        String name = "";
                        int type = -1;

                        // ParamName2 parameters get type 0, the type handleDeepLink looks up for
                        // path labels, and ParamName parameters get type 1. A parameter with
                        // neither annotation gets no entry.
                        if (parameterAnnotation instanceof ParamName2) {
                            name = ((ParamName2) parameterAnnotation).value();
                            type = 0;
                        } else if (parameterAnnotation instanceof ParamName) {
                            name = ((ParamName) parameterAnnotation).value();
                            type = 1;
                        }
                        if (type != -1) {
                            route.params.add(new DeepLinkParam(type, parameterTypes[i], name, i));
                        }
                    }
                }

                routes.add(route);
            }
        }

        // collect routes from super class
        Class<?> superClazz = clazz.getSuperclass();
        if (superClazz != null) {
            routes.addAll(collectRoutes(superClazz));
        }

        return routes;
    }

    /**
     * Returns true only when a route matched and its method was invoked without an exception. A
     * null uri goes to the listener's handleUri and counts as handled when a listener exists.
     */
    public boolean handleDeepLink(Uri uri) throws ParseException {
        if (uri == null) {
            if (listener != null) {
                listener.handleUri(uri);
                return true;
            }
            return false;
        }

        // Routes are rebuilt on every call, so parameter values written while handling one link
        // never carry into the next.
        final List<DeepLinkMethod> annotatedRoutes = getAnnotatedRoutes();
        final DeepLinkScheme scheme = DeepLinkScheme.parse(context, uri.getScheme());

        for (DeepLinkMethod route : annotatedRoutes) {
            // scheme filter
            if (!route.schemes.contains(scheme)) {
                continue;
            }

            // get regex pattern matcher
            final Pattern pattern = route.generateUrlMatchPattern();
            if (pattern == null) {
                continue;
            }

            final String host = uri.getHost();
            final String path = uri.getPath();
            // Builds host plus path: host "profile" and path "/42" give "profile/42", which
            // becomes "profile/42/" after the slash step. With no host, path "/a" becomes "/a/"
            // and then "a/".
            String target = "";

            // append host to target if not null
            if (host != null) {
                target += uri.getHost();
            }

            // append path to target if not null
            if (path != null) {
                target += uri.getPath();
            }

            // ensure ending slash for every target
            if (!target.endsWith("/")) {
                target += "/";
            }

            // remove default prefix slash
            if (target.charAt(0) == '/') {
                target = target.substring(1);
            }

            final Matcher matcher = pattern.matcher(target);
            if (matcher.matches()) {
                // Each Label consumes the next capture group in order, starting at group 1, so the
                // pattern's groups must line up with the Label entries. Other label objects
                // consume no group.
                int groupIndex = 1;
                for (Object label : route.getUrlParts()) {
                    if (label instanceof Label) {
                        final DeepLinkParam parameter = route.findDeepLinkParam(((Label) label).text, 0);
                        // A missing or unparsable path value aborts with a ParseException. The
                        // query loop below, by contrast, ignores failed conversions and leaves
                        // those parameters as they were.
                        if (!convertParameter(parameter, matcher.group(groupIndex++))) {
                            throw new ParseException("Couldn't convert parameter '" + parameter.name + "'", 0);
                        }
                    }
                }

                for (DeepLinkParam parameter : route.getQueryParams()) {
                    final String query = uri.getQueryParameter(parameter.name);
                    convertParameter(parameter, query);
                }

                if (listener != null) {
                    // ask the listener if we can open this route
                    if (!listener.canHandleUri(uri, route)) {
                        return false;
                    }

                    // if the route needs a login, hand the uri over to the listener instead of opening it
                    if (route.loginType != null
                            && route.loginType != DeepLinkLoginType.NOT_REQUIRED
                            && !listener.hasPendingUri()
                            && (route.loginType == DeepLinkLoginType.REQUIRED || listener.isOpen())) {
                        listener.navigateTo(uri.toString());
                        return false;
                    }
                }

                boolean success = invokeRoute(route);

                if (listener != null) {
                    // openUri learns whether the invocation succeeded. The first matching route
                    // ends the search.
                    listener.openUri(uri, route, success);
                }

                return success;
            }
        }

        // Reached when no route matched: the listener may still handle the uri, but the result is
        // false.
        if (listener != null) {
            listener.handleUri(uri);
        }

        return false;
    }

    /**
     * Any exception from reflection or from the invoked method is logged and reported as false.
     */
    private boolean invokeRoute(DeepLinkMethod route) {
        try {
            // order all parameters
            Collections.sort(route.params);

            // create array of parameters
            Object[] params = new Object[route.params.size()];
            // The array follows the sorted list, and invoke passes it positionally, so the natural
            // order of DeepLinkParam must follow the declared parameter positions.
            for (int i = 0; i < params.length; i++) {
                params[i] = route.params.get(i).value;
            }

            // invoke annotated method
            route.method.invoke(target, params);

            return true;
        } catch (Exception e) {
            Logger.error("DeepLinkEngine", "invokeDeepLinkMethod", e);
        }

        return false;
    }

    /**
     * Sets parameter.value from text by the declared boxed type: String as given, Integer and Long
     * parsed, Boolean true only for "true" in any case; e.g. "42" for Integer gives 42. Null text
     * returns false and leaves the value alone. A type outside these four leaves the value
     * unchanged but still returns true.
     */
    private boolean convertParameter(DeepLinkParam parameter, String query) {
        if (query == null) {
            return false;
        }

        try {
            if (parameter.methodParameterClass.equals(String.class)) {
                parameter.value = query;
            } else if (parameter.methodParameterClass.equals(Integer.class)) {
                parameter.value = Integer.parseInt(query);
            } else if (parameter.methodParameterClass.equals(Long.class)) {
                parameter.value = Long.parseLong(query);
            } else if (parameter.methodParameterClass.equals(Boolean.class)) {
                parameter.value = Boolean.parseBoolean(query);
            }

            return true;
        } catch (Exception ignored) {
            // conversion errors are reported as a failed conversion
        }

        return false;
    }

    public void setLoginType(DeepLinkLoginType loginType) {
        this.loginType = loginType;
    }

    public void setSchemes(DeepLinkScheme[] schemes) {
        // Arrays.asList gives a fixed-size list backed by the given array, so later writes to that
        // array show through.
        this.schemes = Arrays.asList(schemes);
    }
}
