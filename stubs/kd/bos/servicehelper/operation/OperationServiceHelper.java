package kd.bos.servicehelper.operation;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DataEntityBase;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.operate.OperationResult;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

/**
 * Platform stand-in: runs an operation of an entity through the plug-in registered for it in
 * epic-operations.properties, in the platform's order: validators, then the events around one
 * transaction that holds the operation's own work (save: store the objects; delete: delete them).
 */
public class OperationServiceHelper {

    public static OperationResult executeOperate(String operationKey, String entity, DynamicObject[] objects,
                                                 OperateOption option) {
        List<String> messages = new ArrayList<>();
        AbstractOperationServicePlugIn plugIn = newPlugIn(entity + "." + operationKey);
        plugIn.setOption(option);
        // Any operation but save works on the stored rows.
        List<DynamicObject> dataEntities = new ArrayList<>();
        for (DynamicObject object : objects) {
            DynamicObject stored = "save".equals(operationKey) ? object : ORM.load(entity, object.getPkValue());
            if (stored == null) {
                messages.add("数据不存在：" + object.getPkValue());
            } else {
                dataEntities.add(stored);
            }
        }

        plugIn.onPreparePropertys(new PreparePropertysEventArgs());
        AddValidatorsEventArgs validatorsArgs = new AddValidatorsEventArgs();
        plugIn.onAddValidators(validatorsArgs);
        ExtendedDataEntity[] extendedDataEntities = dataEntities.stream().map(ExtendedDataEntity::new)
                .toArray(ExtendedDataEntity[]::new);
        for (AbstractValidator validator : validatorsArgs.getValidators()) {
            validator.initialize(entity, operationKey, extendedDataEntities);
            validator.preparePropertys();
            validator.validate();
            dataEntities.removeAll(validator.getValidateResult().getFailed());
            messages.addAll(validator.getValidateResult().getMessages());
        }
        DynamicObject[] data = dataEntities.toArray(new DynamicObject[0]);
        if (data.length == 0) {
            return new OperationResult(false, messages, data);
        }

        plugIn.beforeExecuteOperationTransaction(new BeforeOperationArgs(operationKey, data));
        if ("save".equals(operationKey)) {
            Arrays.stream(data).forEach(SaveServiceHelper::assignIds);
        }
        Connection connection = DB.getConnection();
        try {
            connection.setAutoCommit(false);
            plugIn.beginOperationTransaction(new BeginOperationTransactionArgs(operationKey, data));
            if ("save".equals(operationKey)) {
                SaveServiceHelper.save(data);
            } else if ("delete".equals(operationKey)) {
                List<Object> ids = Arrays.stream(data).map(DataEntityBase::getPkValue).collect(Collectors.toList());
                DeleteServiceHelper.delete(entity, new QFilter("id", "in", ids).toArray());
            }
            plugIn.endOperationTransaction(new EndOperationTransactionArgs(operationKey, data));
            connection.commit();
        } catch (RuntimeException | SQLException e) {
            messages.add(e.getMessage());
            return new OperationResult(false, messages, new DynamicObject[0]);
        } finally {
            endTransaction(connection);
        }
        plugIn.afterExecuteOperationTransaction(new AfterOperationArgs(operationKey, data));
        return new OperationResult(messages.isEmpty(), messages, data);
    }

    /**
     * Plug-ins are looked up here by "entity.operation" in epic-operations.properties, and one is
     * created anew for each run. On the platform, an operation plug-in is instead registered on
     * that operation in the entity's metadata.
     */
    private static AbstractOperationServicePlugIn newPlugIn(String operation) {
        Properties registry = new Properties();
        try (InputStream in = OperationServiceHelper.class.getResourceAsStream("/epic-operations.properties")) {
            registry.load(in);
            String plugIn = registry.getProperty(operation);
            if (plugIn == null) {
                throw new IllegalArgumentException("未注册的操作：" + operation);
            }
            return (AbstractOperationServicePlugIn) Class.forName(plugIn).newInstance();
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Rolls back what is not committed and goes back to auto-commit.
     */
    private static void endTransaction(Connection connection) {
        try {
            connection.rollback();
            connection.setAutoCommit(true);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
