// Stand-in: another name of androidx.appsearch.app.DocumentClassMappingContext (j.g_2 implements it).
package j;

public interface DeserializationContext {
}
