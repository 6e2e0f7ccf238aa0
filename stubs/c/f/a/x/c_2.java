// Stand-in for the obfuscated Gson name c.f.a.x.c_2 (@SerializedName). The c.f.a.f_2 mapper reads it through
// a FieldNamingStrategy, so the annotated JSON keys reach Gson.
package c.f.a.x;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface c_2 {
    String value();
}
