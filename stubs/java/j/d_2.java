// Stand-in for androidx.appsearch.app.AppSearchSchema (obfuscated j.d_2) with its Builder (c_2), PropertyConfig
// (i_2) and the Boolean (b_2), Bytes (d_3), Document (e_2), Double (f_2), Long (h_2) and String (j_2) configs,
// each with its Builder a_2. ConfigBuilder holds the builder members under every name the adapters call
// (b = setCardinality, c = setIndexingType / setShouldIndexNestedProperties, d = setJoinableValueType,
// e = setTokenizerType, a = build); the other names of AppSearchSchema extend these classes.
package j;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class d_2 {
    private final String schemaType;
    private final List<i_2> properties;

    public d_2(String schemaType, List<i_2> properties) {
        this.schemaType = schemaType;
        this.properties = Collections.unmodifiableList(new ArrayList<>(properties));
    }

    @Override
    public String toString() {
        // A compact one-line form, not the library's indented schema listing.
        return "AppSearchSchema{" + schemaType + ", " + properties + "}";
    }

    /** PropertyConfig: name, data type, cardinality (1 repeated, 2 optional, 3 required) and type options. */
    public static class i_2 {
        final String name;
        final String dataType;
        final int cardinality;
        final int indexingType;
        final int joinableValueType;
        final int tokenizerType;
        final String schemaType;
        final boolean indexNested;

        public i_2(ConfigBuilder<?, ?> b) {
            name = b.name;
            dataType = b.dataType;
            cardinality = b.cardinality;
            indexingType = b.indexingType;
            joinableValueType = b.joinableValueType;
            tokenizerType = b.tokenizerType;
            schemaType = b.schemaType;
            indexNested = b.indexNested;
        }

        @Override
        public String toString() {
            return name + ":" + dataType + (schemaType == null ? "" : "<" + schemaType + ">") + "/" + cardinality;
        }
    }

    @SuppressWarnings("unchecked")
    public abstract static class ConfigBuilder<B extends ConfigBuilder<B, P>, P extends i_2> {
        final String name;
        final String dataType;
        final String schemaType;
        int cardinality = 2;
        int indexingType;
        int joinableValueType;
        int tokenizerType;
        boolean indexNested;

        protected ConfigBuilder(String name, String dataType, String schemaType) {
            this.name = name;
            this.dataType = dataType;
            this.schemaType = schemaType;
        }

        public abstract P a();

        public P build() { return a(); }

        /**
         * No range check: a cardinality outside 1 to 3 is stored as given, unlike the library,
         * whose setter throws IllegalArgumentException.
         */
        public B b(int cardinality) { this.cardinality = cardinality; return (B) this; }

        /**
         * Any indexing type is stored, where the library's setter rejects values outside its
         * constants.
         */
        public B c(int indexingType) { this.indexingType = indexingType; return (B) this; }

        /**
         * Offered on every config builder here, while the library has
         * setShouldIndexNestedProperties only on the document config's builder.
         */
        public B c(boolean indexNested) { this.indexNested = indexNested; return (B) this; }

        public B d(int joinableValueType) { this.joinableValueType = joinableValueType; return (B) this; }

        public B e(int tokenizerType) { this.tokenizerType = tokenizerType; return (B) this; }

        public B setCardinality(int cardinality) { return b(cardinality); }

        public B setIndexingType(int indexingType) { return c(indexingType); }

        public B setJoinableValueType(int joinableValueType) { return d(joinableValueType); }

        public B setTokenizerType(int tokenizerType) { return e(tokenizerType); }

        public B setShouldIndexNestedProperties(boolean indexNested) { return c(indexNested); }

        public B setIndexNestedProperties(boolean indexNested) { return c(indexNested); }

        public B setIndexNested(boolean indexNested) { return c(indexNested); }
    }

    /** AppSearchSchema.Builder: a = addProperty, b = build. */
    public static class c_2 {
        protected final String schemaType;
        protected final List<i_2> properties = new ArrayList<>();

        public c_2(String schemaType) { this.schemaType = schemaType; }

        /**
         * A second property with the same name is simply appended, where the library's addProperty
         * throws IllegalSchemaException.
         */
        public c_2 a(i_2 property) { properties.add(property); return this; }

        public d_2 b() { return new d_2(schemaType, properties); }
    }

    public static class b_2 extends i_2 {
        b_2(a_2 b) { super(b); }

        public static class a_2 extends ConfigBuilder<a_2, b_2> {
            public a_2(String name) { super(name, "boolean", null); }
            @Override public b_2 a() { return new b_2(this); }
        }
    }

    public static class d_3 extends i_2 {
        d_3(a_2 b) { super(b); }

        public static class a_2 extends ConfigBuilder<a_2, d_3> {
            public a_2(String name) { super(name, "bytes", null); }
            @Override public d_3 a() { return new d_3(this); }
        }
    }

    public static class e_2 extends i_2 {
        e_2(a_2 b) { super(b); }

        public static class a_2 extends ConfigBuilder<a_2, e_2> {
            public a_2(String name, String schemaType) { super(name, "document", schemaType); }
            @Override public e_2 a() { return new e_2(this); }
        }
    }

    public static class f_2 extends i_2 {
        f_2(a_2 b) { super(b); }

        public static class a_2 extends ConfigBuilder<a_2, f_2> {
            public a_2(String name) { super(name, "double", null); }
            @Override public f_2 a() { return new f_2(this); }
        }
    }

    public static class h_2 extends i_2 {
        h_2(a_2 b) { super(b); }

        public static class a_2 extends ConfigBuilder<a_2, h_2> {
            public a_2(String name) { super(name, "long", null); }
            @Override public h_2 a() { return new h_2(this); }
        }
    }

    public static class j_2 extends i_2 {
        j_2(a_2 b) { super(b); }

        public static class a_2 extends ConfigBuilder<a_2, j_2> {
            public a_2(String name) { super(name, "string", null); }
            @Override public j_2 a() { return new j_2(this); }
        }
    }
}
