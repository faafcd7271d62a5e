// Stand-in: another name of androidx.appsearch.app.AppSearchSchema (j.d_2).
package appsearch;

import j.d_2;

import java.util.List;

public class TypeSchema extends d_2 {
    TypeSchema(String schemaType, List<d_2.i_2> properties) {
        super(schemaType, properties);
    }

    public static class Builder extends d_2.c_2 {
        public Builder(String schemaType) { super(schemaType); }

        public Builder addProperty(d_2.i_2 property) { a(property); return this; }

        public TypeSchema build() { return new TypeSchema(schemaType, properties); }
    }

    public static class StringField extends d_2.i_2 {
        StringField(d_2.ConfigBuilder<?, ?> b) { super(b); }

        public static class Builder extends d_2.ConfigBuilder<Builder, StringField> {
            public Builder(String name) { super(name, "string", null); }
            @Override public StringField a() { return new StringField(this); }
        }
    }

    public static class LongField extends d_2.i_2 {
        LongField(d_2.ConfigBuilder<?, ?> b) { super(b); }

        public static class Builder extends d_2.ConfigBuilder<Builder, LongField> {
            public Builder(String name) { super(name, "long", null); }
            @Override public LongField a() { return new LongField(this); }
        }
    }

    public static class BooleanField extends d_2.i_2 {
        BooleanField(d_2.ConfigBuilder<?, ?> b) { super(b); }

        public static class Builder extends d_2.ConfigBuilder<Builder, BooleanField> {
            public Builder(String name) { super(name, "boolean", null); }
            @Override public BooleanField a() { return new BooleanField(this); }
        }
    }

    public static class NestedField extends d_2.i_2 {
        NestedField(d_2.ConfigBuilder<?, ?> b) { super(b); }

        public static class Builder extends d_2.ConfigBuilder<Builder, NestedField> {
            public Builder(String name, String schemaType) { super(name, "document", schemaType); }
            @Override public NestedField a() { return new NestedField(this); }
        }
    }
}
