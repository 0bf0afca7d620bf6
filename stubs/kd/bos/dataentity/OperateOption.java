package kd.bos.dataentity;

import java.util.HashMap;
import java.util.Map;

/**
 * Platform stand-in: the named options of one operation run.
 */
public class OperateOption {

    private final Map<String, String> variables = new HashMap<>();

    public void setVariableValue(String name, String value) {
        variables.put(name, value);
    }
}
