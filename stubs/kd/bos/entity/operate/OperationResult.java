package kd.bos.entity.operate;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Platform stand-in: the outcome of an operation: success, the messages and the operated objects.
 */
public class OperationResult {

    private final boolean success;
    private final List<String> messages;
    private final DynamicObject[] dataEntities;

    public OperationResult(boolean success, List<String> messages, DynamicObject[] dataEntities) {
        this.success = success;
        this.messages = messages;
        this.dataEntities = dataEntities;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<String> getMessages() {
        return messages;
    }

    public DynamicObject[] getDataEntities() {
        return dataEntities;
    }
}
