package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;

/**
 * Platform stand-in: the base of a validator. The operation hands it the objects; each error
 * message it adds leaves its object out of the operation.
 */
public abstract class AbstractValidator {

    private String entityKey;
    private String operateKey;
    private ExtendedDataEntity[] dataEntities;
    private final ValidateResult validateResult = new ValidateResult();

    public void initialize(String entityKey, String operateKey, ExtendedDataEntity[] dataEntities) {
        this.entityKey = entityKey;
        this.operateKey = operateKey;
        this.dataEntities = dataEntities;
    }

    public abstract void validate();

    public Set<String> preparePropertys() {
        return new HashSet<>();
    }

    public ExtendedDataEntity[] getDataEntities() {
        return dataEntities;
    }

    public String getEntityKey() {
        return entityKey;
    }

    public String getOperateKey() {
        return operateKey;
    }

    public ValidateResult getValidateResult() {
        return validateResult;
    }

    public void addErrorMessage(ExtendedDataEntity dataEntity, String message) {
        String number = dataEntity.getDataEntity().getString("number");
        validateResult.failed.add(dataEntity.getDataEntity());
        validateResult.messages.add(number == null || number.isEmpty() ? message : number + ": " + message);
    }

    /**
     * The objects that failed and the messages given.
     */
    public static class ValidateResult {

        private final Set<DynamicObject> failed = new HashSet<>();
        private final List<String> messages = new ArrayList<>();

        public boolean isSuccess() {
            return failed.isEmpty();
        }

        public Set<DynamicObject> getFailed() {
            return failed;
        }

        public List<String> getMessages() {
            return messages;
        }
    }
}
