// Stand-in: another name of androidx.appsearch.app.DocumentClassFactory (j.e_2).
package j;

import androidx.appsearch.exceptions.AppSearchException;

public interface DocumentConverter<T> extends e_2<T> {
    @Override
    default T fromGenericDocument(i_2 document, g_2 context) throws AppSearchException {
        return fromGenericDocument((GenericDocument) document, (DeserializationContext) context);
    }

    T fromGenericDocument(GenericDocument document, DeserializationContext context) throws AppSearchException;
}
