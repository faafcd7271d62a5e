// Stand-in: another name of androidx.appsearch.app.AppSearchSchema (j.d_2); its property configs are the ones of
// appsearch.AppSearchSchema.
package j;

import java.util.List;

public class AppSearchSchema extends appsearch.AppSearchSchema {
    AppSearchSchema(String schemaType, List<d_2.i_2> properties) {
        super(schemaType, properties);
    }

    public static class Builder extends d_2.c_2 {
        public Builder(String schemaType) { super(schemaType); }

        public Builder addProperty(d_2.i_2 property) { a(property); return this; }

        public AppSearchSchema build() { return new AppSearchSchema(schemaType, properties); }
    }
}
