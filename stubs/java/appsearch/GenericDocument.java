// Stand-in: another name of androidx.appsearch.app.GenericDocument (the class is j.i_2).
package appsearch;

import j.i_2;

public interface GenericDocument extends j.GenericDocument {
    static i_2 fromDocumentClass(Object document) {
        return i_2.e(document);
    }

    @Override
    GenericDocument getPropertyDocument(String name);

    @Override
    GenericDocument[] getPropertyDocumentArray(String name);

    <T> T toDocumentClass(Class<T> documentClass, ConverterRegistry context);

    <T> T toDocumentClass(Class<T> documentClass, DocumentClassMappingContext context);

    <T> T toDocumentClass(Class<T> documentClass, DocumentContext context);

    class Builder<B> extends j.GenericDocument.Builder<B> {
        public Builder(String namespace, String id, String schemaType) {
            super(namespace, id, schemaType);
        }
    }
}
