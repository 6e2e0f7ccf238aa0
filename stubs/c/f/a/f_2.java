// Stand-in for the obfuscated Gson name c.f.a.f_2 (com.google.gson.Gson, which is final): a thin wrapper
// that hands on to gson and names fields by their @c_2 key when they carry one.
package c.f.a;

import c.f.a.x.c_2;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public class f_2 {

    static final FieldNamingStrategy C2_NAMES = new FieldNamingStrategy() {
        @Override
        public String translateName(Field field) {
            c_2 name = field.getAnnotation(c_2.class);
            return name != null ? name.value() : FieldNamingPolicy.IDENTITY.translateName(field);
        }
    };

    private final Gson gson;

    public f_2() {
        this(new GsonBuilder());
    }

    f_2(GsonBuilder builder) {
        gson = builder.setFieldNamingStrategy(C2_NAMES).create();
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
