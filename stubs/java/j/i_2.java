// Stand-in for androidx.appsearch.app.GenericDocument (obfuscated j.i_2); the other names of it (j.GenericDocument,
// appsearch.GenericDocument, AppRefreshHelper, DocumentData) are interfaces this one class implements.
package j;

import androidx.appsearch.exceptions.AppSearchException;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class i_2 implements appsearch.GenericDocument, appsearch.AppRefreshHelper, appsearch.DocumentData {
    /** The empty document. */
    public static final i_2 b = new i_2("", "", "", new LinkedHashMap<>());

    private static final Map<Class<?>, e_2<?>> FACTORIES = new ConcurrentHashMap<>();

    /**
     * Only the namespace, id, schema type and properties are kept here, while AppSearch documents
     * also carry a score, a creation timestamp and a time-to-live, which this stub has no fields
     * or getters for.
     */
    private final String namespace;
    private final String id;
    private final String schemaType;
    /** Property name -> String[], long[], double[], boolean[], byte[][] or i_2[]. */
    private final Map<String, Object> properties;

    i_2(String namespace, String id, String schemaType, Map<String, Object> properties) {
        this.namespace = namespace;
        this.id = id;
        this.schemaType = schemaType;
        this.properties = properties;
    }

    /** The generated factory of a document class: {@code <package>.$$__AppSearch__<SimpleName>}. */
    @SuppressWarnings("unchecked")
    static <T> e_2<T> factory(Class<T> documentClass) {
        return (e_2<T>) FACTORIES.computeIfAbsent(documentClass, c -> {
            String name = c.getName();
            int dot = name.lastIndexOf('.');
            String factory = name.substring(0, dot + 1) + "$$__AppSearch__" + name.substring(dot + 1);
            try {
                return (e_2<?>) Class.forName(factory).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No document class factory for " + name, e);
            }
        });
    }

    /** fromDocumentClass */
    @SuppressWarnings("unchecked")
    public static i_2 e(Object document) {
        // AppSearch declares the checked AppSearchException on fromDocumentClass, but this stub
        // rethrows it as an unchecked IllegalArgumentException. A document class with no generated
        // factory class also ends in IllegalArgumentException here.
        try {
            return (i_2) ((e_2<Object>) factory(document.getClass())).toGenericDocument(document);
        } catch (AppSearchException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** getNamespace */
    public String i() { return namespace; }

    /** getId */
    public String h() { return id; }

    /** getSchemaType */
    public String y() { return schemaType; }

    /** getPropertyNames */
    public java.util.Set<String> getPropertyNames() { return java.util.Collections.unmodifiableSet(properties.keySet()); }

    /** getProperty: the stored array, or null. */
    public Object k(String name) { return properties.get(name); }

    public String[] w(String name) { return typed(name, String[].class); }

    public long[] t(String name) { return typed(name, long[].class); }

    public double[] r(String name) { return typed(name, double[].class); }

    public boolean[] m(String name) { return typed(name, boolean[].class); }

    public byte[][] n(String name) { return typed(name, byte[][].class); }

    public i_2[] p(String name) { return typed(name, i_2[].class); }

    public long s(String name) { long[] v = t(name); return v == null || v.length == 0 ? 0L : v[0]; }

    public double q(String name) { double[] v = r(name); return v == null || v.length == 0 ? 0.0 : v[0]; }

    public boolean l(String name) { boolean[] v = m(name); return v != null && v.length > 0 && v[0]; }

    public i_2 o(String name) { i_2[] v = p(name); return v == null || v.length == 0 ? null : v[0]; }

    private <A> A typed(String name, Class<A> type) {
        Object value = properties.get(name);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    /** toDocumentClass(class, context) */
    public <T> T D(Class<T> documentClass, g_2 context) {
        try {
            return factory(documentClass).fromGenericDocument(this, context);
        } catch (AppSearchException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** toDocumentClass(class) */
    public <T> T C(Class<T> documentClass) {
        return D(documentClass, new g_2());
    }

    // The real and other member names of GenericDocument (j.GenericDocument and its other names).
    @Override public String getNamespace() { return namespace; }
    @Override public String getId() { return id; }
    @Override public String getSchemaType() { return schemaType; }
    @Override public String[] getPropertyStringArray(String name) { return w(name); }
    @Override public String[] getStringValues(String name) { return w(name); }
    @Override public String[] getStringPropertyArray(String name) { return w(name); }
    @Override public long getPropertyLong(String name) { return s(name); }
    @Override public long getLongValue(String name) { return s(name); }
    @Override public long getLongProperty(String name) { return s(name); }
    @Override public long[] getPropertyLongArray(String name) { return t(name); }
    @Override public long[] getLongPropertyArray(String name) { return t(name); }
    @Override public double getPropertyDouble(String name) { return q(name); }
    @Override public double[] getPropertyDoubleArray(String name) { return r(name); }
    @Override public double[] getDoubleValues(String name) { return r(name); }
    @Override public boolean getPropertyBoolean(String name) { return l(name); }
    @Override public boolean[] getPropertyBooleanArray(String name) { return m(name); }
    @Override public boolean[] getBooleanValues(String name) { return m(name); }
    @Override public boolean[] getBooleanPropertyArray(String name) { return m(name); }
    @Override public byte[][] getPropertyBytesArray(String name) { return n(name); }
    @Override public i_2 getPropertyDocument(String name) { return o(name); }
    @Override public i_2 getDocumentValue(String name) { return o(name); }
    @Override public i_2 getDocumentProperty(String name) { return o(name); }
    @Override public i_2[] getPropertyDocumentArray(String name) { return p(name); }
    @Override public <T> T toDocumentClass(Class<T> c, DeserializationContext x) { return D(c, (g_2) x); }
    @Override public <T> T toDocumentClass(Class<T> c, appsearch.ConverterRegistry x) { return D(c, (g_2) x); }
    @Override public <T> T toDocumentClass(Class<T> c, appsearch.DocumentClassMappingContext x) { return D(c, (g_2) x); }
    @Override public <T> T toDocumentClass(Class<T> c, appsearch.DocumentContext x) { return D(c, (g_2) x); }
    @Override public <T> T toDocumentClass(Class<T> c, appsearch.MappingContext x) { return D(c, (g_2) x); }
    @Override public <T> T toDocumentClass(Class<T> c, appsearch.DocumentMap x) { return D(c, (g_2) x); }
    @Override public <T> T toDocumentClass(Class<T> c, appsearch.ConversionContext x) { return D(c, (g_2) x); }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof i_2)) return false;
        i_2 o = (i_2) other;
        if (!namespace.equals(o.namespace) || !id.equals(o.id) || !schemaType.equals(o.schemaType)
                || !properties.keySet().equals(o.properties.keySet())) return false;
        for (Map.Entry<String, Object> e : properties.entrySet()) {
            if (!Arrays.deepEquals(new Object[] {e.getValue()}, new Object[] {o.properties.get(e.getKey())})) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return (namespace + id + schemaType).hashCode() * 31 + properties.keySet().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{ namespace: \"").append(namespace).append("\", id: \"").append(id)
                .append("\", schemaType: \"").append(schemaType).append("\", properties: {");
        for (Map.Entry<String, Object> e : properties.entrySet()) {
            String value = Arrays.deepToString(new Object[] {e.getValue()});
            sb.append(' ').append(e.getKey()).append(": ").append(value, 1, value.length() - 1);
        }
        return sb.append(" } }").toString();
    }

    /** GenericDocument.Builder: ctor (namespace, id, schemaType), a() build. */
    public static class a_2 {
        private String namespace;
        private String id;
        private String schemaType;
        private final Map<String, Object> properties = new LinkedHashMap<>();

        public a_2(String namespace, String id, String schemaType) {
            this.namespace = namespace;
            this.id = id;
            this.schemaType = schemaType;
        }

        public i_2 a() {
            return new i_2(namespace, id, schemaType, new LinkedHashMap<>(properties));
        }

        /** setNamespace */
        public a_2 b(String namespace) { this.namespace = namespace; return this; }

        /** setId */
        public a_2 c(String id) { this.id = id; return this; }

        /** setSchemaType */
        public a_2 k(String schemaType) { this.schemaType = schemaType; return this; }

        public a_2 e(String name, boolean... values) { return put(name, values); }

        public a_2 f(String name, byte[]... values) { return put(name, values); }

        public a_2 g(String name, i_2... values) { return put(name, values); }

        public a_2 h(String name, double... values) { return put(name, values); }

        public a_2 i(String name, long... values) { return put(name, values); }

        public a_2 j(String name, String... values) { return put(name, values); }

        private a_2 put(String name, Object values) {
            // This stub rejects only a null array, with IllegalArgumentException. Unlike the
            // AppSearch builder, it accepts null elements inside the String, byte[] or document
            // arrays without complaint.
            if (values == null) throw new IllegalArgumentException("The value of " + name + " is null");
            int n = Array.getLength(values);
            Object copy = Array.newInstance(values.getClass().getComponentType(), n);
            System.arraycopy(values, 0, copy, 0, n);
            properties.put(name, copy);
            return this;
        }
    }
}
