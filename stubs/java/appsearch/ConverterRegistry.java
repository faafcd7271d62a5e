// Stand-in: another name of androidx.appsearch.app.DocumentClassMappingContext (j.g_2 implements it).
package appsearch;

public interface ConverterRegistry {
}
