// Stand-in: another name of androidx.appsearch.app.GenericDocument (the class is j.i_2), with the getter and
// setter names the photos, phone, email and files adapters call.
package appsearch;

import j.i_2;

public interface AppRefreshHelper extends j.GenericDocument {
    static i_2 fromDocumentClass(Object document) {
        return i_2.e(document);
    }

    static i_2 toDocument(Object document) {
        return i_2.e(document);
    }

    String[] getStringValues(String name);

    String[] getStringPropertyArray(String name);

    boolean[] getBooleanValues(String name);

    boolean[] getBooleanPropertyArray(String name);

    long getLongValue(String name);

    long getLongProperty(String name);

    long[] getLongPropertyArray(String name);

    double[] getDoubleValues(String name);

    AppRefreshHelper getDocumentValue(String name);

    AppRefreshHelper getDocumentProperty(String name);

    @Override
    AppRefreshHelper getPropertyDocument(String name);

    <T> T toDocumentClass(Class<T> documentClass, MappingContext context);

    <T> T toDocumentClass(Class<T> documentClass, DocumentMap context);

    <T> T toDocumentClass(Class<T> documentClass, DocumentContext context);

    class Builder extends j.GenericDocument.Builder<Builder> {
        public Builder(String namespace, String id, String schemaType) {
            super(namespace, id, schemaType);
        }

        public Builder setString(String name, String... values) { j(name, values); return this; }

        public Builder setLong(String name, long... values) { i(name, values); return this; }

        public Builder setDouble(String name, double... values) { h(name, values); return this; }

        public Builder setBoolean(String name, boolean... values) { e(name, values); return this; }

        public Builder setDocument(String name, j.GenericDocument... values) { setPropertyDocument(name, values); return this; }
    }
}
