// Stand-in: androidx.appsearch.app.GenericDocument under its real member names (and the invented ones some adapters
// call). The one document class is j.i_2, which implements this; appsearch.GenericDocument, AppRefreshHelper and
// DocumentData are further names of it.
package j;

public interface GenericDocument {
    static i_2 fromDocumentClass(Object document) {
        return i_2.e(document);
    }

    String getNamespace();

    String getId();

    String getSchemaType();

    String[] getPropertyStringArray(String name);

    long getPropertyLong(String name);

    long[] getPropertyLongArray(String name);

    double getPropertyDouble(String name);

    double[] getPropertyDoubleArray(String name);

    boolean getPropertyBoolean(String name);

    boolean[] getPropertyBooleanArray(String name);

    byte[][] getPropertyBytesArray(String name);

    GenericDocument getPropertyDocument(String name);

    GenericDocument[] getPropertyDocumentArray(String name);

    <T> T toDocumentClass(Class<T> documentClass, DeserializationContext context);

    /** GenericDocument.Builder under the real setter names; build() gives the one document class. */
    class Builder<B> extends i_2.a_2 {
        public Builder(String namespace, String id, String schemaType) {
            super(namespace, id, schemaType);
        }

        public i_2 build() { return a(); }

        public Builder<B> setPropertyString(String name, String... values) { j(name, values); return this; }

        public Builder<B> setPropertyLong(String name, long... values) { i(name, values); return this; }

        public Builder<B> setPropertyDouble(String name, double... values) { h(name, values); return this; }

        public Builder<B> setPropertyBoolean(String name, boolean... values) { e(name, values); return this; }

        public Builder<B> setPropertyBytes(String name, byte[]... values) { f(name, values); return this; }

        public Builder<B> setPropertyDocument(String name, GenericDocument... values) {
            i_2[] docs = new i_2[values.length];
            // Each value must be an i_2 or the cast throws ClassCastException, whereas the
            // library's setter takes any GenericDocument.
            for (int k = 0; k < values.length; k++) docs[k] = (i_2) values[k];
            g(name, docs);
            return this;
        }

        public Builder<B> putPropertyString(String name, String... values) { return setPropertyString(name, values); }

        public Builder<B> putPropertyLong(String name, long... values) { return setPropertyLong(name, values); }

        public Builder<B> putPropertyBoolean(String name, boolean... values) { return setPropertyBoolean(name, values); }

        public Builder<B> putPropertyDocument(String name, GenericDocument... values) { return setPropertyDocument(name, values); }
    }
}
