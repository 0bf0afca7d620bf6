package kd.bos.entity.plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Platform stand-in: the properties a plug-in asks to be loaded; the stand-in loads every column.
 */
public class PreparePropertysEventArgs {

    private final List<String> fieldKeys = new ArrayList<>();

    public List<String> getFieldKeys() {
        return fieldKeys;
    }
}
