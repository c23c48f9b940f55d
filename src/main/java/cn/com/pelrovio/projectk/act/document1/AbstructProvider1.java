/*
 * Contract for objects that hand out a list of items of any element type.
 */
package cn.com.pelrovio.projectk.act.document1;

import java.util.List;

public interface AbstructProvider1 {
    List<?> getList();

}
