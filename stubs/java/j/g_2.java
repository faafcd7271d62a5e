// Stand-in for androidx.appsearch.app.DocumentClassMappingContext (obfuscated j.g_2); its other names are the
// interfaces it implements.
package j;

public class g_2 implements DeserializationContext, appsearch.ConverterRegistry, appsearch.DocumentClassMappingContext,
        appsearch.DocumentContext, appsearch.MappingContext, appsearch.DocumentMap, appsearch.ConversionContext {
}
