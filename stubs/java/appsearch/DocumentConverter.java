// Stand-in: another name of androidx.appsearch.app.DocumentClassFactory (j.e_2). Its adapters implement one of
// the three fromGenericDocument forms below; each default passes on to the next, so the j.e_2 call reaches it.
package appsearch;

import androidx.appsearch.exceptions.AppSearchException;

import j.e_2;
import j.g_2;
import j.i_2;

public interface DocumentConverter<T> extends e_2<T> {
    @Override
    default T fromGenericDocument(i_2 document, g_2 context) throws AppSearchException {
        return fromGenericDocument((GenericDocument) document, (ConverterRegistry) context);
    }

    default T fromGenericDocument(GenericDocument document, ConverterRegistry context) throws AppSearchException {
        return fromGenericDocument((AppRefreshHelper) document, (MappingContext) context);
    }

    default T fromGenericDocument(AppRefreshHelper document, MappingContext context) throws AppSearchException {
        return fromGenericDocument(document, (DocumentMap) context);
    }

    default T fromGenericDocument(AppRefreshHelper document, DocumentMap context) throws AppSearchException {
        throw new AppSearchException("No fromGenericDocument in " + getClass().getName(), null);
    }
}
