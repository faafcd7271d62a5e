// Stand-in: another name of androidx.appsearch.app.DocumentClassFactory (j.e_2); its adapters implement one of
// the two fromGenericDocument forms below.
package appsearch;

import androidx.appsearch.exceptions.AppSearchException;

import j.e_2;
import j.g_2;
import j.i_2;

public interface DocumentClassFactory<T> extends e_2<T> {
    @Override
    default T fromGenericDocument(i_2 document, g_2 context) throws AppSearchException {
        return fromGenericDocument((GenericDocument) document, (DocumentClassMappingContext) context);
    }

    default T fromGenericDocument(GenericDocument document, DocumentClassMappingContext context) throws AppSearchException {
        return fromGenericDocument(document, (DocumentContext) context);
    }

    default T fromGenericDocument(GenericDocument document, DocumentContext context) throws AppSearchException {
        // The library declares fromGenericDocument abstract; here an adapter that overrides no
        // form still compiles and throws only when called.
        throw new AppSearchException("No fromGenericDocument in " + getClass().getName(), null);
    }
}
