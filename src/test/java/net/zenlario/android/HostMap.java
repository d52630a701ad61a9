/*
 * Stands in for the Maps SDK's renderer under Robolectric. It builds a GoogleMap around a dynamic
 * proxy of the delegate interface, so the app's map code runs without Play services. Each delegate
 * call other than Object's own methods reaches onMapCall, which does one of three things: stores
 * listener setters by method name with their parameter type, records addMarker's options and
 * returns a marker proxy answered by onMarkerCall, or answers any other call with a typed default
 * from defaultFor. Tests then trigger the app's callbacks through tapMarker, tapInfoWindow,
 * infoWindow and cameraIdle, which fetch the stored listener and invoke its callback reflectively.
 */
package net.zenlario.android;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's part of Google Maps, which needs Google Play services that Robolectric lacks: the map
 * renderer behind GoogleMap (a map that keeps the markers, listeners and camera the app gives it),
 * handed to the app's onMapReady as the Maps SDK would, and the taps a person makes on it.
 */
public final class HostMap {
    /** The markers the app added, in order. */
    public final List<MarkerOptions> markers = new ArrayList<>();
    /**
     * The marker proxies, in the same order as markers, so index n picks the delegate returned by
     * the n-th addMarker; the same proxy object is what the app's listeners receive.
     */
    private final List<Object> markerDelegates = new ArrayList<>();
    /** The listeners the app set, by the delegate method's name (setOnMarkerClickListener ...). */
    private final Map<String, Object> listeners = new HashMap<>();
    /**
     * The parameter type each setter declared; the callback to invoke is looked up on this type
     * rather than on the stored listener's own class.
     */
    private final Map<String, Class<?>> listenerTypes = new HashMap<>();
    /**
     * Identity-keyed because marker proxies answer equals and hashCode by identity; each key is a
     * marker delegate.
     */
    private final Map<Object, Object> markerTags = new java.util.IdentityHashMap<>();
    /**
     * Returned by getCameraPosition and used to centre the default VisibleRegion; tests may change
     * them before the app reads them.
     */
    public LatLng cameraTarget = new LatLng(39.74, -104.99);
    public float cameraZoom = 12f;
    public boolean myLocationEnabled;
    public final GoogleMap map;

    /**
     * The factories are filled first, so camera updates and bitmap descriptors the app builds have
     * a delegate to call; the GoogleMap then wraps a delegate proxy whose calls go to onMapCall.
     */
    public HostMap() throws Exception {
        setFactory(CameraUpdateFactory.class);
        setFactory(BitmapDescriptorFactory.class);
        map = new GoogleMap((IGoogleMapDelegate) proxy(IGoogleMapDelegate.class, this::onMapCall));
    }

    /** The phone's position (a GPS fix), with the location permission granted. */
    public static void placePhone(double latitude, double longitude) {
        // The permission, the location service and the GPS provider are all enabled before
        // simulateLocation delivers the fix, so the app's permission and provider checks pass.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager lm =
                (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        org.robolectric.shadows.ShadowLocationManager shadow = org.robolectric.Shadows.shadowOf(lm);
        shadow.setLocationEnabled(true);
        shadow.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setAccuracy(10);
        here.setTime(System.currentTimeMillis());
        shadow.simulateLocation(here);
    }

    /** A tap on the marker for options (the n-th added). */
    public boolean tapMarker(int index) throws Exception {
        // The marker proxy is handed to the app's click listener; a null or false return counts as
        // not handled.
        Object result = callListener("setOnMarkerClickListener", markerDelegates.get(index));
        return Boolean.TRUE.equals(result);
    }

    /** A tap on the open info window of the n-th marker. */
    public void tapInfoWindow(int index) throws Exception {
        callListener("setOnInfoWindowClickListener", markerDelegates.get(index));
    }

    /** What the map shows when it opens the n-th marker's info window: the app's adapter's view. */
    public android.view.View infoWindow(int index) throws Exception {
        Object adapter = listeners.get("setInfoWindowAdapter");
        if (adapter == null) {
            throw new AssertionError("the app set no info window adapter");
        }
        // Each one-argument callback of the adapter's type is tried in getDeclaredMethods order;
        // the first whose IObjectWrapper result unwraps to a View is returned, and null when none
        // does.
        for (Method method : listenerTypes.get("setInfoWindowAdapter").getDeclaredMethods()) {
            if (method.getParameterCount() == 1) {
                method.setAccessible(true);
                Object wrapped = method.invoke(adapter, markerDelegates.get(index));
                Object view = wrapped == null ? null
                        : com.google.android.gms.dynamic.ObjectWrapper.unwrap((com.google.android.gms.dynamic.IObjectWrapper) wrapped);
                if (view instanceof android.view.View) {
                    return (android.view.View) view;
                }
            }
        }
        return null;
    }

    /** The camera stops moving. */
    public void cameraIdle() throws Exception {
        callListener("setOnCameraIdleListener");
    }

    public boolean hasListener(String setter) {
        return listeners.get(setter) != null;
    }

    /**
     * Takes the first declared method with args.length parameters, skipping asBinder, as the
     * callback; cameraIdle therefore calls the no-argument one.
     */
    private Object callListener(String setter, Object... args) throws Exception {
        Object listener = listeners.get(setter);
        if (listener == null) {
            throw new AssertionError("the app set no " + setter);
        }
        for (Method method : listenerTypes.get(setter).getDeclaredMethods()) {
            if (method.getParameterCount() == args.length && !method.getName().equals("asBinder")) {
                method.setAccessible(true);
                return method.invoke(listener, args);
            }
        }
        throw new AssertionError("no callback in " + listener);
    }

    /**
     * Any one-argument setOn method, and setInfoWindowAdapter, is stored under its own name and
     * replaces an earlier listener; storing null makes hasListener false and callListener fail.
     */
    private Object onMapCall(Object proxy, Method method, Object[] args) throws Exception {
        String name = method.getName();
        if ((name.startsWith("setOn") || name.equals("setInfoWindowAdapter")) && args != null && args.length == 1) {
            listeners.put(name, args[0]);
            listenerTypes.put(name, method.getParameterTypes()[0]);
            return null;
        }
        switch (name) {
            case "addMarker": {
                MarkerOptions options = (MarkerOptions) args[0];
                markers.add(options);
                // Each marker gets its own proxy whose handler closes over this options object, so
                // the marker's getters answer from what the app passed to addMarker.
                Object delegate = proxy(method.getReturnType(), (p, m, a) -> onMarkerCall(p, m, a, options));
                markerDelegates.add(delegate);
                return delegate;
            }
            case "getCameraPosition":
                // Tilt and bearing are always 0.
                return new CameraPosition(cameraTarget, cameraZoom, 0, 0);
            case "setMyLocationEnabled":
                myLocationEnabled = (Boolean) args[0];
                return null;
            case "isMyLocationEnabled":
                return myLocationEnabled;
            case "setMapStyle":
                // Reports the style as applied.
                return true;
            default:
                return defaultFor(method);
        }
    }

    /**
     * Checks run in order: tag calls first, then by return type. Any other one-argument boolean
     * method answers whether its argument is this same proxy, and any no-argument int method
     * answers the identity hash. LatLng and String getters answer from the options.
     */
    private Object onMarkerCall(Object proxy, Method method, Object[] args, MarkerOptions options) {
        Class<?> type = method.getReturnType();
        // Marker.setTag / getTag (the served SDK's zzz / zzi): the marker keeps the app's tag.
        if (method.getName().equals("zzz") && args != null && args.length == 1) {
            // Keyed by the marker proxy, so setting a tag again replaces the earlier one and each
            // marker keeps its own.
            markerTags.put(proxy, args[0]);
            return null;
        }
        if (method.getName().equals("zzi") && (args == null || args.length == 0)) {
            return markerTags.get(proxy);
        }
        if (type == boolean.class && args != null && args.length == 1) {
            return proxy == args[0];
        }
        if (type == int.class && (args == null || args.length == 0)) {
            return System.identityHashCode(proxy);
        }
        if (type == LatLng.class) {
            return options.getPosition();
        }
        if (type == String.class) {
            return options.getTitle();
        }
        return defaultFor(method);
    }

    /**
     * Answers zero-like values for primitives. An interface return type gets another proxy
     * answered the same way, so calls chained on returned objects get defaults too; any other
     * class gets null.
     */
    private Object defaultFor(Method method) {
        Class<?> type = method.getReturnType();
        if (type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == VisibleRegion.class) {
            // A square one degree each way around cameraTarget: with the default target (39.74,
            // -104.99) it spans latitude 38.74 to 40.74 and longitude -105.99 to -103.99. The
            // corners are passed as south-west, south-east, north-west, north-east, then the
            // bounds.
            LatLngBounds bounds = new LatLngBounds(new LatLng(cameraTarget.latitude - 1, cameraTarget.longitude - 1),
                    new LatLng(cameraTarget.latitude + 1, cameraTarget.longitude + 1));
            return new VisibleRegion(bounds.southwest, new LatLng(bounds.southwest.latitude, bounds.northeast.longitude),
                    new LatLng(bounds.northeast.latitude, bounds.southwest.longitude), bounds.northeast, bounds);
        }
        if (type.isInterface()) {
            return proxy(type, (p, m, a) -> defaultFor(m));
        }
        return null;
    }

    /**
     * Object's equals, hashCode and toString are answered here by identity and a fixed name, so
     * the proxies can serve as map keys and be compared; all other calls go to the handler.
     */
    private static Object proxy(Class<?> type, InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                switch (m.getName()) {
                    case "equals":
                        return p == a[0];
                    case "hashCode":
                        return System.identityHashCode(p);
                    default:
                        return type.getSimpleName() + "@host";
                }
            }
            return handler.invoke(p, m, a);
        });
    }

    /** The Maps SDK's factories get their delegate from Play services: here, delegates that make plain wrappers. */
    private void setFactory(Class<?> factory) throws Exception {
        // Every static field whose type is an interface is overwritten, whatever it held, with a
        // proxy answering defaultFor; each new HostMap overwrites them again.
        for (Field field : factory.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType().isInterface()) {
                field.setAccessible(true);
                field.set(null, proxy(field.getType(), (p, m, a) -> defaultFor(m)));
            }
        }
    }
}
