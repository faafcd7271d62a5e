// Stand-in: another name of androidx.appsearch.app.GenericDocument (the class is j.i_2).
package appsearch;

import j.i_2;

public interface DocumentData extends j.GenericDocument {
    static i_2 fromDocumentClass(Object document) {
        return i_2.e(document);
    }

    @Override
    DocumentData getPropertyDocument(String name);

    @Override
    DocumentData[] getPropertyDocumentArray(String name);

    <T> T toDocumentClass(Class<T> documentClass, ConversionContext context);

    class Builder extends j.GenericDocument.Builder<Builder> {
        public Builder(String namespace, String id, String schemaType) {
            super(namespace, id, schemaType);
        }
    }
}
