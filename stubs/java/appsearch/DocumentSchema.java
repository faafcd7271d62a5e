// Stand-in: another name of androidx.appsearch.app.AppSearchSchema (j.d_2).
package appsearch;

import j.d_2;

import java.util.List;

public class DocumentSchema extends d_2 {
    DocumentSchema(String schemaType, List<d_2.i_2> properties) {
        super(schemaType, properties);
    }

    public static class Builder extends d_2.c_2 {
        public Builder(String schemaType) { super(schemaType); }

        public Builder addProperty(d_2.i_2 property) { a(property); return this; }

        public DocumentSchema build() { return new DocumentSchema(schemaType, properties); }
    }

    public static class StringProperty extends d_2.i_2 {
        StringProperty(d_2.ConfigBuilder<?, ?> b) { super(b); }

        public static class Builder extends d_2.ConfigBuilder<Builder, StringProperty> {
            public Builder(String name) { super(name, "string", null); }
            @Override public StringProperty a() { return new StringProperty(this); }
        }
    }

    public static class LongProperty extends d_2.i_2 {
        LongProperty(d_2.ConfigBuilder<?, ?> b) { super(b); }

        public static class Builder extends d_2.ConfigBuilder<Builder, LongProperty> {
            public Builder(String name) { super(name, "long", null); }
            @Override public LongProperty a() { return new LongProperty(this); }
        }
    }

    public static class DoubleProperty extends d_2.i_2 {
        DoubleProperty(d_2.ConfigBuilder<?, ?> b) { super(b); }

        public static class Builder extends d_2.ConfigBuilder<Builder, DoubleProperty> {
            public Builder(String name) { super(name, "double", null); }
            @Override public DoubleProperty a() { return new DoubleProperty(this); }
        }
    }

    public static class BooleanProperty extends d_2.i_2 {
        BooleanProperty(d_2.ConfigBuilder<?, ?> b) { super(b); }

        public static class Builder extends d_2.ConfigBuilder<Builder, BooleanProperty> {
            public Builder(String name) { super(name, "boolean", null); }
            @Override public BooleanProperty a() { return new BooleanProperty(this); }
        }
    }

    public static class DocumentProperty extends d_2.i_2 {
        DocumentProperty(d_2.ConfigBuilder<?, ?> b) { super(b); }

        public static class Builder extends d_2.ConfigBuilder<Builder, DocumentProperty> {
            public Builder(String name, String schemaType) { super(name, "document", schemaType); }
            @Override public DocumentProperty a() { return new DocumentProperty(this); }
        }
    }
}
