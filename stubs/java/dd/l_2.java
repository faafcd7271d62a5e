// Stand-in for the event bus library's subscriber annotation under its short package/name dd.l_2 (greenrobot's @Subscribe).
package dd;

import org.greenrobot.eventbus.ThreadMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface l_2 {
    ThreadMode threadMode() default ThreadMode.POSTING;
}
