// Stand-in: another name of androidx.appsearch.app.AppSearchSchema (j.d_2), with its real member names.
package appsearch;

import j.d_2;

import java.util.List;

public class AppSearchSchema extends d_2 {
    protected AppSearchSchema(String schemaType, List<d_2.i_2> properties) {
        super(schemaType, properties);
    }

    public static class Builder extends d_2.c_2 {
        public Builder(String schemaType) { super(schemaType); }

        public Builder addProperty(d_2.i_2 property) { a(property); return this; }

        public AppSearchSchema build() { return new AppSearchSchema(schemaType, properties); }
    }

    /**
     * In AppSearch, PropertyConfig is abstract, and a property is built only through a typed
     * subclass such as StringPropertyConfig; this stub also lets a PropertyConfig be built
     * directly through its own Builder.
     */
    public static class PropertyConfig extends d_2.i_2 {
        public static final int CARDINALITY_REPEATED = 1;
        public static final int CARDINALITY_OPTIONAL = 2;
        public static final int CARDINALITY_REQUIRED = 3;

        PropertyConfig(d_2.ConfigBuilder<?, ?> b) { super(b); }

        /** A property of no stated data type. */
        public static class Builder extends d_2.ConfigBuilder<Builder, PropertyConfig> {
            public Builder(String name) { super(name, "property", null); }
            @Override public PropertyConfig a() { return new PropertyConfig(this); }
        }
    }

    public static class StringPropertyConfig extends PropertyConfig {
        public static final int INDEXING_TYPE_NONE = 0;
        public static final int TOKENIZER_TYPE_NONE = 0;
        public static final int JOINABLE_VALUE_TYPE_NONE = 0;

        StringPropertyConfig(d_2.ConfigBuilder<?, ?> b) { super(b); }

        public static class Builder extends d_2.ConfigBuilder<Builder, StringPropertyConfig> {
            public Builder(String name) { super(name, "string", null); }
            @Override public StringPropertyConfig a() { return new StringPropertyConfig(this); }
        }
    }

    public static class LongPropertyConfig extends PropertyConfig {
        public static final int INDEXING_TYPE_NONE = 0;

        LongPropertyConfig(d_2.ConfigBuilder<?, ?> b) { super(b); }

        public static class Builder extends d_2.ConfigBuilder<Builder, LongPropertyConfig> {
            public Builder(String name) { super(name, "long", null); }
            @Override public LongPropertyConfig a() { return new LongPropertyConfig(this); }
        }
    }

    public static class DoublePropertyConfig extends PropertyConfig {
        DoublePropertyConfig(d_2.ConfigBuilder<?, ?> b) { super(b); }

        public static class Builder extends d_2.ConfigBuilder<Builder, DoublePropertyConfig> {
            public Builder(String name) { super(name, "double", null); }
            @Override public DoublePropertyConfig a() { return new DoublePropertyConfig(this); }
        }
    }

    public static class BooleanPropertyConfig extends PropertyConfig {
        BooleanPropertyConfig(d_2.ConfigBuilder<?, ?> b) { super(b); }

        public static class Builder extends d_2.ConfigBuilder<Builder, BooleanPropertyConfig> {
            public Builder(String name) { super(name, "boolean", null); }
            @Override public BooleanPropertyConfig a() { return new BooleanPropertyConfig(this); }
        }
    }

    public static class BytesPropertyConfig extends PropertyConfig {
        BytesPropertyConfig(d_2.ConfigBuilder<?, ?> b) { super(b); }

        public static class Builder extends d_2.ConfigBuilder<Builder, BytesPropertyConfig> {
            public Builder(String name) { super(name, "bytes", null); }
            @Override public BytesPropertyConfig a() { return new BytesPropertyConfig(this); }
        }
    }

    public static class DocumentPropertyConfig extends PropertyConfig {
        DocumentPropertyConfig(d_2.ConfigBuilder<?, ?> b) { super(b); }

        public static class Builder extends d_2.ConfigBuilder<Builder, DocumentPropertyConfig> {
            public Builder(String name, String schemaType) { super(name, "document", schemaType); }
            @Override public DocumentPropertyConfig a() { return new DocumentPropertyConfig(this); }
        }
    }
}
