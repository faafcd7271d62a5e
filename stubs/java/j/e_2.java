// Stand-in for androidx.appsearch.app.DocumentClassFactory (obfuscated j.e_2): converts a document class to and
// from its GenericDocument. The other names of it (appsearch.DocumentConverter, ...) extend this one.
package j;

import androidx.appsearch.exceptions.AppSearchException;

import java.util.List;

public interface e_2<T> {
    String getSchemaName();

    d_2 getSchema() throws AppSearchException;

    GenericDocument toGenericDocument(T document) throws AppSearchException;

    T fromGenericDocument(i_2 genericDocument, g_2 context) throws AppSearchException;

    List<Class<?>> getDependencyDocumentClasses() throws AppSearchException;
}
